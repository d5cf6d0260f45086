/*
 * Runs each measure policy inside a real Compose layout and checks what a parent sees of it. Probe
 * puts a node of the policy under an outer Layout, which reads the node's four intrinsics,
 * measures it under fixed constraints and passes the result to a callback as a Seen. Leaf children
 * have fixed sizes and record whether the policy measured and placed them, and each test compares
 * those records after the layout is idle.
 */
package ee.alnera.composeai.rcplayer.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.FirstBaseline
import androidx.compose.ui.layout.LastBaseline
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.test.junit4.ComposeContentTestRule
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.round
import kotlin.math.roundToInt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test

/** The measure policies, each run by Compose's own layout. */
public class MeasurePoliciesTest {
    /** Runs the compositions. */
    @get:Rule
    public val rule: ComposeContentTestRule = createComposeRule()

    /** What a parent saw of a policy's node: measured size, baselines and intrinsics. */
    private data class Seen(
        val width: Int,
        val height: Int,
        val firstBaseline: Int,
        val lastBaseline: Int,
        val intrinsics: List<Int>,
    )

    /** A leaf of a fixed pixel size that records whether it was measured and where it was placed. */
    private class Leaf(private val width: Int, private val height: Int) : MeasurePolicy {
        // Only measure sets this, so false after layout means the policy never measured this leaf.
        var measured = false
        // Stays null unless onPlaced ran, which happens only when the policy placed this leaf.
        var position: IntOffset? = null

        // Ignores the constraints and reports its own size, so a leaf can come out larger than the
        // maximum, as the 300 wide and 300 high leaves do under a 200 maximum.
        override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
            measured = true
            return layout(width, height) {}
        }

        // The leaf is the node's own measure policy, and the placed offset is rounded to whole
        // pixels relative to the node's parent.
        @Composable
        fun Content() = Layout(Modifier.onPlaced { position = it.positionInParent().round() }, this)
    }

    /** Measures a node of [policy] over [content] under [constraints] and reports it to [seen]. */
    @Composable
    private fun Probe(policy: MeasurePolicy, constraints: Constraints, seen: (Seen) -> Unit, content: @Composable () -> Unit) {
        // The outer node's own constraints are ignored, and the single inner node of policy is
        // measured under the constraints given to Probe.
        Layout({ Layout(content, measurePolicy = policy) }) { measurables, _ ->
            val node = measurables.single()
            // These are read before measuring, in the order min and max width at maxHeight, then
            // min and max height at maxWidth, so index 1 is the maximum intrinsic width.
            val intrinsics = listOf(
                node.minIntrinsicWidth(constraints.maxHeight),
                node.maxIntrinsicWidth(constraints.maxHeight),
                node.minIntrinsicHeight(constraints.maxWidth),
                node.maxIntrinsicHeight(constraints.maxWidth),
            )
            val placeable = node.measure(constraints)
            // measuredWidth and measuredHeight are the sizes the policy reported, not coerced into
            // the constraints, and a baseline the node does not provide reads as Int.MIN_VALUE.
            seen(Seen(placeable.measuredWidth, placeable.measuredHeight, placeable[FirstBaseline], placeable[LastBaseline], intrinsics))
            layout(placeable.width, placeable.height) { placeable.place(0, 0) }
        }
    }

    /**
     * A 30×20 leaf is below this 100×50 minimum, and 300 is above the 200 maxima.
     */
    private val bounded = Constraints(minWidth = 100, maxWidth = 200, minHeight = 50, maxHeight = 200)
    private val loose = bounded.copy(minWidth = 0, minHeight = 0)

    /** One child sets the size below the minimum and hands on its baselines; two give 0×0. */
    @Test
    public fun singleChildPolicyFollowsItsOnlyChild() {
        val seen = mutableMapOf<String, Seen>()
        var textFirst = 0f
        var textLast = 0f
        val pair = listOf(Leaf(30, 20), Leaf(30, 20))
        rule.setContent {
            Box {
                // This reports 30×20 although the minimum is 100×50, because Seen keeps the
                // uncoerced size.
                Probe(RcLayoutChildMeasurePolicy, bounded, { seen["leaf"] = it }) { Leaf(30, 20).Content() }
                // No minimum here: Compose centres a smaller placeable and shifts its baselines.
                Probe(RcLayoutChildMeasurePolicy, loose, { seen["text"] = it }) {
                    // Two lines give two different baselines, and the text's own float baselines
                    // are rounded before the comparison.
                    BasicText("first\nlast", onTextLayout = { textFirst = it.firstBaseline; textLast = it.lastBaseline })
                }
                Probe(RcLayoutChildMeasurePolicy, bounded, { seen["pair"] = it }) { pair.forEach { it.Content() } }
            }
        }
        rule.waitForIdle()
        val leaf = seen.getValue("leaf")
        assertEquals(30 to 20, leaf.width to leaf.height)
        // intrinsics[1] is the node's max intrinsic width, which matches the leaf's 30.
        assertEquals(30, leaf.intrinsics[1])
        val text = seen.getValue("text")
        assertEquals(textFirst.roundToInt(), text.firstBaseline)
        assertEquals(textLast.roundToInt(), text.lastBaseline)
        assertFalse(text.firstBaseline == text.lastBaseline)
        assertEquals(0 to 0, seen.getValue("pair").let { it.width to it.height })
        // The 0×0 result comes without measuring or placing either child.
        assertFalse(pair.any { it.measured || it.position != null })
    }

    /** The empty-node policies are 0×0 and never measure or place their children. */
    @Test
    public fun emptyNodePoliciesIgnoreTheirChildren() {
        val seen = mutableMapOf<MeasurePolicy, Seen>()
        val policies = listOf(RenderLayoutNodeMeasurePolicy2, RenderLayoutNodeMeasurePolicy14)
        val leaves = policies.associateWith { Leaf(30, 20) }
        rule.setContent {
            Box {
                policies.forEach { policy ->
                    Probe(policy, loose, { seen[policy] = it }) { leaves.getValue(policy).Content() }
                }
            }
        }
        rule.waitForIdle()
        policies.forEach { policy ->
            assertEquals(Seen(0, 0, Int.MIN_VALUE, Int.MIN_VALUE, listOf(0, 0, 0, 0)), seen[policy])
            assertFalse(leaves.getValue(policy).measured)
            assertNull(leaves.getValue(policy).position)
        }
    }

    /** The first child that fits is aligned in the node's size; with none, the minimum size. */
    @Test
    public fun firstFittingChildIsChosenAndAligned() {
        val seen = mutableMapOf<String, Seen>()
        // It is wider than the 200 maximum, so it does not fit and is passed over.
        val tooWide = Leaf(300, 20)
        val fits = Leaf(40, 20)
        // It is taller than the 200 maximum, so the second probe has no fitting child.
        val tooHigh = Leaf(40, 300)
        rule.setContent {
            Box {
                Probe(RcFirstFittingChildMeasurePolicy(Alignment.Center), bounded, { seen["fits"] = it }) {
                    tooWide.Content()
                    fits.Content()
                }
                Probe(RcFirstFittingChildMeasurePolicy(Alignment.Center), bounded, { seen["none"] = it }) {
                    tooHigh.Content()
                }
            }
        }
        rule.waitForIdle()
        // The node takes the 100×50 minimum rather than the 40×20 child's size.
        assertEquals(100 to 50, seen.getValue("fits").let { it.width to it.height })
        assertNull(tooWide.position)
        // Centred in 100×50: (100 - 40) / 2 = 30 and (50 - 20) / 2 = 15.
        assertEquals(IntOffset(30, 15), fits.position)
        assertEquals(100 to 50, seen.getValue("none").let { it.width to it.height })
        assertNull(tooHigh.position)
    }
}
