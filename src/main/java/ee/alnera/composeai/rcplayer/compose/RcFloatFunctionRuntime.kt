/*
 * Mutable map of linked-node containers by integer id, plus a set of ids.
 */
package ee.alnera.composeai.rcplayer.compose

import ee.alnera.composeai.rcplayer.runtime.RcLinkedNode

private class RcFloatFunctionRuntime {
    val definitions = mutableMapOf<Int, RcLinkedNode.Container>()
    val executing = mutableSetOf<Int>()
}
