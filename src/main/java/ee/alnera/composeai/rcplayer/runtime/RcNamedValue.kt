package ee.alnera.composeai.rcplayer.runtime

/** A value that a document publishes under a name; equal values compare equal. */
public data class RcNamedValue(public val value: Any)
