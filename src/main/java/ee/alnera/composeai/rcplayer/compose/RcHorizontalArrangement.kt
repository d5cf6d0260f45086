/*
 * Adapts a positioning code and a Dp gap into a Compose horizontal Arrangement, handing the pixel
 * placement of children to arrangeLinear.
 */
package ee.alnera.composeai.rcplayer.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection

/**
 * The spacing that Compose reserves between children while measuring can differ from the
 * visualSpacing used for placement.
 */
internal class RcHorizontalArrangement(
    private val positioning: Int,
    private val visualSpacing: Dp,
    override val spacing: Dp = visualSpacing,
) : Arrangement.Horizontal {
    override fun Density.arrange(
        totalSize: Int,
        sizes: IntArray,
        layoutDirection: LayoutDirection,
        outPositions: IntArray,
    ) {
        arrangeLinear(
            totalSize,
            sizes,
            positioning,
            visualSpacing.roundToPx(),
            layoutDirection == LayoutDirection.Rtl,
            outPositions,
        )
    }
}
