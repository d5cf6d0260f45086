/*
 * Wraps exactly one child, measuring it with zero minimums, placing it at the origin and taking
 * its size as its own. Its first and last baselines are passed up so parents can align on them,
 * and intrinsic queries go to an RcDefaultIntrinsicsMeasurePolicy built around this object.
 */
package ee.alnera.composeai.rcplayer.compose

import androidx.compose.ui.layout.AlignmentLine
import androidx.compose.ui.layout.FirstBaseline
import androidx.compose.ui.layout.IntrinsicMeasurable
import androidx.compose.ui.layout.IntrinsicMeasureScope
import androidx.compose.ui.layout.LastBaseline
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

/**
 * Measures, places, and reports the baselines of its single child.
 */
internal object RcLayoutChildMeasurePolicy : MeasurePolicy {
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        // singleOrNull yields null both for no children and for more than one, and the layout is
        // then 0×0 with nothing placed and no alignment lines.
        val placeable = measurables.singleOrNull()?.measure(constraints.copy(minWidth = 0, minHeight = 0))
        val alignmentLines = mutableMapOf<AlignmentLine, Int>().apply {
            // A baseline the child does not define reads as AlignmentLine.Unspecified and is left
            // out of the map rather than reported.
            placeable?.get(FirstBaseline)?.takeIf { it != AlignmentLine.Unspecified }?.let {
                put(FirstBaseline, it)
            }
            placeable?.get(LastBaseline)?.takeIf { it != AlignmentLine.Unspecified }?.let {
                put(LastBaseline, it)
            }
        }.toMap()
        // The size is the child's measured size, not coerced into the minimum constraints.
        return layout(placeable?.width ?: 0, placeable?.height ?: 0, alignmentLines) {
            placeable?.place(0, 0)
        }
    }

    /**
     * Each intrinsic query builds a new delegate wrapping this object.
     */
    override fun IntrinsicMeasureScope.minIntrinsicWidth(
        measurables: List<IntrinsicMeasurable>,
        height: Int,
    ): Int = with(RcDefaultIntrinsicsMeasurePolicy(this@RcLayoutChildMeasurePolicy)) { minIntrinsicWidth(measurables, height) }

    override fun IntrinsicMeasureScope.minIntrinsicHeight(
        measurables: List<IntrinsicMeasurable>,
        width: Int,
    ): Int = with(RcDefaultIntrinsicsMeasurePolicy(this@RcLayoutChildMeasurePolicy)) { minIntrinsicHeight(measurables, width) }

    override fun IntrinsicMeasureScope.maxIntrinsicWidth(
        measurables: List<IntrinsicMeasurable>,
        height: Int,
    ): Int = with(RcDefaultIntrinsicsMeasurePolicy(this@RcLayoutChildMeasurePolicy)) { maxIntrinsicWidth(measurables, height) }

    override fun IntrinsicMeasureScope.maxIntrinsicHeight(
        measurables: List<IntrinsicMeasurable>,
        width: Int,
    ): Int = with(RcDefaultIntrinsicsMeasurePolicy(this@RcLayoutChildMeasurePolicy)) { maxIntrinsicHeight(measurables, width) }
}
