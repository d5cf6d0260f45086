package ee.alnera.composeai.rcplayer.runtime

/** A node of a document's operation tree. */
public open class RcLinkedNode {
    /** A node that holds [children], such as the body of a function. */
    public class Container(public val children: List<RcLinkedNode>) : RcLinkedNode()
}
