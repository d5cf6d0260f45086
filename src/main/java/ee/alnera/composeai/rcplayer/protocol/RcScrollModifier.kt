package ee.alnera.composeai.rcplayer.protocol

/**
 * A scroll modifier of a document. [direction] 0 scrolls vertically, any other value
 * horizontally; [position], [max] and [notchMax] name the float registers that receive the
 * scroll geometry.
 */
public data class RcScrollModifier(
    public val direction: Int,
    public val position: RcFloatValue,
    public val max: RcFloatValue,
    public val notchMax: RcFloatValue,
)
