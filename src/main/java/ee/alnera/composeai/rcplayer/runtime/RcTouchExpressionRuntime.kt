package ee.alnera.composeai.rcplayer.runtime

import ee.alnera.composeai.rcplayer.protocol.RcFloatValue
import kotlin.math.abs

/** Computes where a touch-driven value comes to rest, given the [stops] it snaps to. */
public class RcTouchExpressionRuntime(private val stops: List<RcFloatValue>) {
    /**
     * Returns the stop nearest to [position] among those within [min] and [max]; with none there,
     * [position] itself, kept within the range. Stops are resolved on each call, so a stop that
     * references a register follows its current value.
     */
    public fun stopTarget(position: Float, min: Float, max: Float, resolve: (RcFloatValue) -> Float): Float =
        stops.map(resolve).filter { it in min..max }.minByOrNull { abs(it - position) }
            ?: position.coerceIn(min, max)
}
