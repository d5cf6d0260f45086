/*
 * Shows only the first child that fits the incoming maximum size, sizes the layout to that child
 * within the constraints and positions it with the configured alignment. Each child is first
 * screened by its min intrinsic width and height, then measured with the minimums loosened to
 * zero. Once a child fits, later children are neither measured nor placed. Intrinsic size queries
 * go to an RcDefaultIntrinsicsMeasurePolicy built around this policy.
 */
package ee.alnera.composeai.rcplayer.compose

import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.IntrinsicMeasurable
import androidx.compose.ui.layout.IntrinsicMeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize

/**
 * Selects the first child whose intrinsic and measured size fit the constraints and places it
 * with [alignment] inside the resulting size.
 */
internal class RcFirstFittingChildMeasurePolicy(
    private val alignment: Alignment,
) : MeasurePolicy {
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        val maxWidth = constraints.maxWidth
        val maxHeight = constraints.maxHeight
        val looseConstraints = constraints.copy(minWidth = 0, minHeight = 0)
        // firstNotNullOfOrNull stops at the first fitting child, so each child is measured at most
        // once per pass; when a max is Constraints.Infinity, that axis of the check always passes.
        val selected = measurables.firstNotNullOfOrNull { child ->
            val fitsIntrinsic =
                child.minIntrinsicWidth(maxHeight) <= maxWidth &&
                    child.minIntrinsicHeight(maxWidth) <= maxHeight
            // The intrinsic check skips measuring a child that cannot fit, e.g. one with min
            // intrinsic width 120 against a max width of 100.
            if (!fitsIntrinsic) return@firstNotNullOfOrNull null
            val placeable = child.measure(looseConstraints)
            if (placeable.width <= maxWidth && placeable.height <= maxHeight) placeable else null
        }
        // With no fitting child the layout takes the minimum size and places nothing; otherwise a
        // 40 px wide child under minWidth 60 yields width 60, leaving room for the alignment to
        // use.
        val width = (selected?.width ?: constraints.minWidth).coerceIn(constraints.minWidth, constraints.maxWidth)
        val height = (selected?.height ?: constraints.minHeight).coerceIn(constraints.minHeight, constraints.maxHeight)
        return layout(width, height) { selected?.let { placeSelected(it, alignment, width, height, this@measure) } }
    }

    override fun IntrinsicMeasureScope.minIntrinsicWidth(
        measurables: List<IntrinsicMeasurable>,
        height: Int,
    ): Int = with(RcDefaultIntrinsicsMeasurePolicy(this@RcFirstFittingChildMeasurePolicy)) { minIntrinsicWidth(measurables, height) }

    override fun IntrinsicMeasureScope.minIntrinsicHeight(
        measurables: List<IntrinsicMeasurable>,
        width: Int,
    ): Int = with(RcDefaultIntrinsicsMeasurePolicy(this@RcFirstFittingChildMeasurePolicy)) { minIntrinsicHeight(measurables, width) }

    override fun IntrinsicMeasureScope.maxIntrinsicWidth(
        measurables: List<IntrinsicMeasurable>,
        height: Int,
    ): Int = with(RcDefaultIntrinsicsMeasurePolicy(this@RcFirstFittingChildMeasurePolicy)) { maxIntrinsicWidth(measurables, height) }

    override fun IntrinsicMeasureScope.maxIntrinsicHeight(
        measurables: List<IntrinsicMeasurable>,
        width: Int,
    ): Int = with(RcDefaultIntrinsicsMeasurePolicy(this@RcFirstFittingChildMeasurePolicy)) { maxIntrinsicHeight(measurables, width) }

    private fun Placeable.PlacementScope.placeSelected(
        placeable: Placeable,
        alignment: Alignment,
        width: Int,
        height: Int,
        measureScope: MeasureScope,
    ) {
        // The offset follows the measure scope's layout direction, so with Alignment.Center a
        // 40×20 child in a 60×20 space lands at x = 10.
        val offset = alignment.align(
            size = IntSize(width = placeable.width, height = placeable.height),
            space = IntSize(width = width, height = height),
            layoutDirection = measureScope.layoutDirection,
        )
        placeable.place(offset.x, offset.y)
    }
}
