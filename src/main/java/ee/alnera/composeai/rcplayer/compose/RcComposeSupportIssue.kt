package ee.alnera.composeai.rcplayer.compose

/** Describes an operation, by index and name, that this renderer does not fully support. */
data class RcComposeSupportIssue(val operationIndex: Int, val operation: String, val detail: String)
