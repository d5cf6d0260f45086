package ee.alnera.composeai.rcplayer.runtime

import ee.alnera.composeai.rcplayer.protocol.RcFloatValue

/**
 * The registers and published values of a playing document: float and text registers by id,
 * named values by name, and content sizes by component id.
 */
public class RcPlayerState {
    /**
     * Registers are only added or overwritten here. Once a referenced register is set, resolve
     * never returns the literal for it again.
     */
    private val floats = mutableMapOf<Int, Float>()
    private val texts = mutableMapOf<Int, String>()
    private val named = mutableMapOf<String, RcNamedValue>()
    /**
     * The read-only views return these live maps, so a caller sees later writes and must copy them
     * to keep a snapshot.
     */
    private val contentWidths = mutableMapOf<Int, Float>()
    private val contentHeights = mutableMapOf<Int, Float>()

    /** Named values currently set, as a read-only view. */
    public val namedValues: Map<String, RcNamedValue> get() = named

    /** Published content widths by component id, as a read-only view. */
    public val componentContentWidths: Map<Int, Float> get() = contentWidths

    /** Published content heights by component id, as a read-only view. */
    public val componentContentHeights: Map<Int, Float> get() = contentHeights

    /**
     * A literal gives its value; a reference gives its register's value, or the literal while the
     * register was never set.
     */
    public fun resolve(value: RcFloatValue): Float = value.referencedId?.let(floats::get) ?: value.value

    /** The text held by register [id], or null when it was never set. */
    public fun text(id: Int): String? = texts[id]

    /** Sets float register [id]. */
    public fun setFloat(id: Int, value: Float) {
        // Any stored value, even 0 or NaN, overrides the literal, because resolve falls back only
        // when the key is absent.
        floats[id] = value
    }

    /** Sets text register [id]. */
    public fun setText(id: Int, value: String) {
        texts[id] = value
    }

    /** Sets the value published under [name]. */
    public fun setNamedValue(name: String, value: RcNamedValue) {
        named[name] = value
    }

    /** Removes the value published under [name]. */
    public fun clearNamedValue(name: String) {
        named.remove(name)
    }

    /** Publishes the content size of [componentId]; a side that is not given keeps its value. */
    public fun publishComponentContentSize(componentId: Int, width: Float? = null, height: Float? = null) {
        width?.let { contentWidths[componentId] = it }
        height?.let { contentHeights[componentId] = it }
    }
}
