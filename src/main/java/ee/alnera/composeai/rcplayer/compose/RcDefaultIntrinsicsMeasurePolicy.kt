package ee.alnera.composeai.rcplayer.compose

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

/**
 * Measures with [policy] but keeps MeasurePolicy's default intrinsics, which run that measure.
 * Kotlin cannot call a super member extension, so a policy that overrides its intrinsics reaches
 * the defaults through this one.
 */
internal class RcDefaultIntrinsicsMeasurePolicy(private val policy: MeasurePolicy) : MeasurePolicy {
    /**
     * Only measure is overridden, so every intrinsic query falls to MeasurePolicy's defaults,
     * which run this measure and through it [policy].
     */
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult =
        with(policy) { measure(measurables, constraints) }
}
