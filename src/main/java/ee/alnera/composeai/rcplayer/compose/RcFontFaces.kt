/*
 * Turns raw font faces into a Compose FontFamily, one Font per face, optionally with variable-font
 * axis settings. Families are cached by their axis name/value pairs, and null comes back when
 * there are no faces or when font creation throws.
 */
package ee.alnera.composeai.rcplayer.compose

import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontVariation
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.platform.Font

public class RcFontFaces(
    private val faces: List<RcFontFace>,
) {
    public constructor(face: RcFontFace) : this(listOf(face))

    /**
     * Keys follow the order of the settings, so the same axes listed in a different order are
     * cached separately.
     */
    private val instances = mutableMapOf<List<Pair<String, Float>>, FontFamily>()

    internal val identities: List<String>
        get() = faces.map(RcFontFace::identity)

    /**
     * Makes each variation instance's identity unique; for example, wght at 700 gives
     * "#wght=700.0".
     */
    private fun List<Pair<String, Float>>.instanceSuffix(): String =
        joinToString(prefix = "#", separator = ",") { (axis, value) -> "$axis=$value" }

    public fun family(settings: FontVariation.Settings? = null): FontFamily? {
        if (faces.isEmpty()) return null
        val settingsList = settings?.settings.orEmpty()
        val key = settingsList.map { it.axisName to it.toVariationValue(null) }
        instances[key]?.let { return it }
        // Failures are not cached, so a later call with the same settings retries.
        val family = runCatching {
            FontFamily(
                faces.map { face ->
                    val weight = FontWeight(face.weight)
                    val style = if (face.italic) FontStyle.Italic else FontStyle.Normal
                    // Without settings, the plain face identity is kept.
                    if (settingsList.isEmpty()) {
                        Font(face.identity, face.data, weight, style)
                    } else {
                        Font(
                            identity = face.identity + key.instanceSuffix(),
                            data = face.data,
                            weight = weight,
                            style = style,
                            variationSettings = settings!!,
                        )
                    }
                },
            )
        }.getOrNull() ?: return null
        instances[key] = family
        return family
    }
}
