package ee.alnera.composeai.rcplayer.protocol

/** A custom layout of a document: the component it renders and that component's properties. */
public data class RcCustomLayout(
    public val componentId: Int,
    public val properties: List<RcCustomProperty>,
)
