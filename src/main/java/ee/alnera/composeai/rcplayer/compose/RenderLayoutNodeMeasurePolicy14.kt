/*
 * Supplies a measure policy whose layout takes no space and shows no children, while intrinsic
 * size queries are answered by an RcDefaultIntrinsicsMeasurePolicy built around this object.
 */
package ee.alnera.composeai.rcplayer.compose

import androidx.compose.ui.layout.IntrinsicMeasurable
import androidx.compose.ui.layout.IntrinsicMeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

/** Lays out as an empty 0×0 node and ignores its children. */
internal object RenderLayoutNodeMeasurePolicy14 : MeasurePolicy {
    /**
     * No child is measured, so none is placed; the constraints are not read and 0×0 is reported
     * even when the minimum constraints are larger.
     */
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult = layout(0, 0) {}

    /**
     * Each intrinsic query builds a new delegate around this object, and measure does not use the
     * values it returns.
     */
    override fun IntrinsicMeasureScope.minIntrinsicWidth(
        measurables: List<IntrinsicMeasurable>,
        height: Int,
    ): Int = with(RcDefaultIntrinsicsMeasurePolicy(this@RenderLayoutNodeMeasurePolicy14)) { minIntrinsicWidth(measurables, height) }

    override fun IntrinsicMeasureScope.minIntrinsicHeight(
        measurables: List<IntrinsicMeasurable>,
        width: Int,
    ): Int = with(RcDefaultIntrinsicsMeasurePolicy(this@RenderLayoutNodeMeasurePolicy14)) { minIntrinsicHeight(measurables, width) }

    override fun IntrinsicMeasureScope.maxIntrinsicWidth(
        measurables: List<IntrinsicMeasurable>,
        height: Int,
    ): Int = with(RcDefaultIntrinsicsMeasurePolicy(this@RenderLayoutNodeMeasurePolicy14)) { maxIntrinsicWidth(measurables, height) }

    override fun IntrinsicMeasureScope.maxIntrinsicHeight(
        measurables: List<IntrinsicMeasurable>,
        width: Int,
    ): Int = with(RcDefaultIntrinsicsMeasurePolicy(this@RenderLayoutNodeMeasurePolicy14)) { maxIntrinsicHeight(measurables, width) }
}
