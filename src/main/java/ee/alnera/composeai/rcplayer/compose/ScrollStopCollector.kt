/*
 * Snaps a scroll container to a resting position once scrolling ends. Each emitted value says
 * whether scrolling is in progress. True only raises the shared flag, and the first false after it
 * runs the snap when a touch runtime exists.
 */
package ee.alnera.composeai.rcplayer.compose

import androidx.compose.foundation.ScrollState
import ee.alnera.composeai.rcplayer.runtime.RcPlayerState
import ee.alnera.composeai.rcplayer.runtime.RcTouchExpressionRuntime
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.FlowCollector

internal class ScrollStopCollector(
    private val wasScrolling: Ref.BooleanRef,
    private val touchRuntime: RcTouchExpressionRuntime?,
    private val scrollState: ScrollState,
    private val state: RcPlayerState
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        when {
            value -> wasScrolling.element = true
            // A false with no earlier true does nothing, so the snap runs once per scroll.
            !wasScrolling.element -> Unit
            touchRuntime == null -> Unit
            else -> {
                wasScrolling.element = false
                val target = touchRuntime.stopTarget(
                    scrollState.value.toFloat(),
                    0f,
                    scrollState.maxValue.toFloat(),
                    state::resolve
                ).roundToInt().coerceIn(0, scrollState.maxValue)
                if (target != scrollState.value) {
                    scrollState.animateScrollTo(target)
                }
            }
        }
    }
}
