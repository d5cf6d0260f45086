package ee.alnera.composeai.rcplayer.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.test.junit4.ComposeContentTestRule
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test

/** A Row places its children by the RemoteCompose positioning value. */
public class RcHorizontalArrangementTest {
    /** Runs the compositions. */
    @get:Rule
    public val rule: ComposeContentTestRule = createComposeRule()

    private val widths = listOf(10, 20, 30)

    /** A Row of three children 10, 20 and 30 wide that records where each child is placed. */
    @Composable
    private fun PlacedRow(arrangement: RcHorizontalArrangement, modifier: Modifier, out: IntArray) {
        Row(modifier, horizontalArrangement = arrangement) {
            widths.forEachIndexed { index, width ->
                Box(Modifier.size(width.dp, 10.dp).onPlaced { out[index] = it.positionInParent().x.roundToInt() })
            }
        }
    }

    /** Each positioning value in a 100 wide Row, mirrored right-to-left, and the reported spacing. */
    @Test
    public fun arrangesChildrenByPositioning() {
        // Expected left-to-right starts for a visual spacing of 2 and 40 left of 100.
        val expected = mapOf(
            1 to listOf(0, 12, 34),
            2 to listOf(18, 30, 52),
            3 to listOf(36, 48, 70),
            6 to listOf(0, 30, 70),
            7 to listOf(10, 30, 60),
            8 to listOf(7, 30, 63),
        )
        // One output array per positioning and direction, so every Row is laid out in the same
        // composition.
        val placed = expected.keys.flatMap { p -> LayoutDirection.entries.map { (p to it) to IntArray(3) } }.toMap()
        val reported = IntArray(3)
        var reportedRowWidth = 0
        rule.setContent {
            // One pixel per dp, so sizes and spacings read as pixels.
            CompositionLocalProvider(LocalDensity provides Density(1f)) {
                Column {
                    placed.forEach { (key, out) ->
                        CompositionLocalProvider(LocalLayoutDirection provides key.second) {
                            // requiredWidth fixes each Row at 100, whatever its content asks for.
                            PlacedRow(RcHorizontalArrangement(key.first, 2.dp), Modifier.requiredWidth(100.dp), out)
                        }
                    }
                    // Positioning 1 with no fixed width, so the Row sizes itself to its content.
                    PlacedRow(
                        RcHorizontalArrangement(1, visualSpacing = 2.dp, spacing = 10.dp),
                        Modifier.onSizeChanged { reportedRowWidth = it.width },
                        reported,
                    )
                }
            }
        }
        rule.waitForIdle()
        // SPACE_EVENLY (7) splits the free 40 into four gaps of 10, giving 10, 30 and 60.
        // SPACE_BETWEEN (6) splits it into two gaps of 20, giving 0, 30 and 70.
        expected.forEach { (positioning, starts) ->
            assertEquals("positioning $positioning", starts, placed.getValue(positioning to LayoutDirection.Ltr).toList())
            // Mirroring in 100 is 100 - start - width, so positioning 1 gives 90, 68 and 36.
            val mirrored = starts.zip(widths) { start, width -> 100 - start - width }
            assertEquals("positioning $positioning rtl", mirrored, placed.getValue(positioning to LayoutDirection.Rtl).toList())
        }
        // The Row sizes itself with the reported spacing of 10 but places with the visual 2.
        assertEquals(60 + 2 * 10, reportedRowWidth)
        // Children are placed with the visual spacing of 2, giving the same starts as positioning
        // 1 above.
        assertEquals(listOf(0, 12, 34), reported.toList())
    }
}
