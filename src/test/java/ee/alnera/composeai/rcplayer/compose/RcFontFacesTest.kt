package ee.alnera.composeai.rcplayer.compose

import androidx.compose.foundation.text.BasicText
import androidx.compose.ui.test.junit4.ComposeContentTestRule
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontVariation
import java.io.File
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test

/** Font faces give one cached family per axis list, built from the font bytes. */
public class RcFontFacesTest {
    /** Runs the compositions that lay text out. */
    @get:Rule
    public val rule: ComposeContentTestRule = createComposeRule()

    /** Faces of one DejaVu font file, which `.ci/run` makes sure the machine has. */
    private fun faces(file: String) =
        RcFontFaces(RcFontFace(file, File("/usr/share/fonts/truetype/dejavu/$file").readBytes()))

    /**
     * Equal settings share a family, other settings get another, no faces give null, and text
     * laid out with a family takes the font's own glyph widths.
     */
    @Test
    public fun buildsOneCachedFamilyPerAxisList() {
        val faces = faces("DejaVuSans.ttf")
        val plain = faces.family()
        // The same instance on a second call shows the family is cached, not rebuilt.
        assertSame(plain, faces.family())
        val bold = faces.family(FontVariation.Settings(FontVariation.weight(700)))
        // A fresh but equal Settings reaches the same cached family, so the cache compares
        // settings by value.
        assertSame(bold, faces.family(FontVariation.Settings(FontVariation.weight(700))))
        assertNotSame(plain, bold)
        // No faces give null rather than an empty family.
        assertNull(RcFontFaces(emptyList()).family())

        val widths = mutableMapOf<String, Int>()
        // The mono family comes from its own faces, so the widths compare two fonts, not two
        // settings.
        val families = mapOf("DejaVuSans.ttf" to plain, "DejaVuSansMono.ttf" to faces("DejaVuSansMono.ttf").family())
        rule.setContent {
            families.forEach { (file, family) ->
                BasicText(
                    "iiiiiiii",
                    style = TextStyle(fontFamily = family),
                    onTextLayout = { widths[file] = it.size.width },
                )
            }
        }
        rule.waitForIdle()
        // A monospaced "i" is as wide as any glyph, so the same text is wider in the mono face.
        assertTrue(widths.toString(), widths.getValue("DejaVuSansMono.ttf") > widths.getValue("DejaVuSans.ttf"))
    }
}
