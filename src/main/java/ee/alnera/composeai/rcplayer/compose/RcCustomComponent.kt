package ee.alnera.composeai.rcplayer.compose

import ee.alnera.composeai.rcplayer.protocol.RcCustomProperty
import ee.alnera.composeai.rcplayer.runtime.RcPlayerState

/**
 * Read-model and output helper for one custom component.
 *
 * The component code remains an opaque [config]; callers bind it to a Composable and use
 * typed accessors for its properties.
 */
public class RcCustomComponent internal constructor(
    public val config: String,
    public val componentId: Int,
    public val properties: List<RcCustomProperty>,
    private val state: RcPlayerState,
    private val invalidate: () -> Unit,
) {
    /** Returns the first property with [type], if the custom component declares it. */
    public fun property(type: Int): RcCustomProperty? = properties.firstOrNull { it.type == type }

    /** Whether the custom component declares [type]. */
    public fun hasProperty(type: Int): Boolean = property(type) != null

    /** Returns a dynamic float property (data type 1), resolved through the player state. */
    public fun float(type: Int, default: Float = 0f): Float {
        // A property declared with another data type counts as absent, so the default is returned
        // rather than a mistyped value.
        val p = property(type)?.takeIf { it.dataType == 1 } ?: return default
        return state.resolve(p.floatValue)
    }

    /** Returns an integer or enum property (data type 0). */
    public fun integer(type: Int, default: Int = 0): Int {
        val p = property(type)?.takeIf { it.dataType == 0 }
            ?: return default
        return p.intValue
    }

    /** Resolves a text-string property (data type 2) through the declared text register. */
    public fun text(type: Int, default: String = ""): String {
        val p = property(type)?.takeIf { it.dataType == 2 }
            ?: return default
        // A register that holds no text also falls back to the default, so an empty string is only
        // returned when it was stored.
        return state.text(p.intValue) ?: default
    }

    /** Writes [value] to the float register referenced by a float output property (data type 3). */
    public fun returnFloat(type: Int, value: Float): Boolean {
        val p = property(type)?.takeIf { it.dataType == 3 }
            ?: return false
        // An output with no register reference cannot be written, so the call reports false
        // instead of guessing a target.
        val id = p.floatValue.referencedId ?: return false
        state.setFloat(id, value)
        // Invalidation runs only after the register is written, so a redraw reads the new value.
        invalidate()
        return true
    }

    /** Writes [value] to the text register named by a text output property (data type 4). */
    public fun returnText(type: Int, value: String): Boolean {
        val p = property(type)?.takeIf { it.dataType == 4 }
            ?: return false
        // Unlike float outputs, the text register id is the property's int value itself, not a
        // reference.
        state.setText(p.intValue, value)
        invalidate()
        return true
    }
}
