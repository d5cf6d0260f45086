/*
 * Mirrors a scroll container's geometry into player state. Each emitted pair holds the current
 * offset and the maximum offset. These values, and the maximum plus the viewport size, are stored
 * under whichever float ids the scroll modifier references. The full content extent is then
 * published for every listed geometry component.
 */
package ee.alnera.composeai.rcplayer.compose

import androidx.compose.foundation.ScrollState
import ee.alnera.composeai.rcplayer.protocol.RcScrollModifier
import ee.alnera.composeai.rcplayer.runtime.RcPlayerState
import kotlinx.coroutines.flow.FlowCollector

internal class ScrollGeometryCollector(
    private val scroll: RcScrollModifier,
    private val scrollState: ScrollState,
    private val geometryComponentIds: List<Int>,
    private val state: RcPlayerState
) : FlowCollector<Pair<Int, Int>> {
    override suspend fun emit(value: Pair<Int, Int>) {
        val offset = value.first
        val max = value.second
        scroll.position.referencedId?.let { state.setFloat(it, offset.toFloat()) }
        scroll.max.referencedId?.let { state.setFloat(it, max.toFloat()) }
        scroll.notchMax.referencedId?.let {
            state.setFloat(it, (max + scrollState.viewportSize).toFloat())
        }

        // The content extent is the scrollable range plus the visible viewport, so a maximum of
        // 300 with a viewport of 500 gives 800.
        val contentSize = (max + scrollState.viewportSize).toFloat()
        geometryComponentIds.forEach { componentId ->
            // Direction 0 scrolls vertically, so the content extent is the height.
            if (scroll.direction == 0) {
                state.publishComponentContentSize(componentId, height = contentSize)
            } else {
                state.publishComponentContentSize(componentId, width = contentSize)
            }
        }
    }
}
