package ee.alnera.composeai.rcplayer.protocol

/**
 * One instance property of a custom layout. [dataType] tells which value the property carries:
 * an integer or register id in [intValue], or a float operand in [floatValue].
 */
public data class RcCustomProperty(
    public val type: Int,
    public val dataType: Int,
    public val intValue: Int = 0,
    public val floatValue: RcFloatValue = RcFloatValue(0f),
)
