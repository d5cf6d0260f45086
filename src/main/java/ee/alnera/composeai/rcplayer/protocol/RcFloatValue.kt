package ee.alnera.composeai.rcplayer.protocol

/**
 * A float operand of a document: the literal [value], or a reference to the float register
 * [referencedId], whose value replaces the literal once the register is set.
 */
public data class RcFloatValue(
    public val value: Float,
    public val referencedId: Int? = null,
)
