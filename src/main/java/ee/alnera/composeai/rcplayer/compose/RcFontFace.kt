/*
 * Raw font bytes with an identity, a weight (default 400) and an italic flag.
 */
package ee.alnera.composeai.rcplayer.compose

public class RcFontFace(
    public val identity: String,
    public val data: ByteArray,
    public val weight: Int = 400,
    public val italic: Boolean = false,
)
