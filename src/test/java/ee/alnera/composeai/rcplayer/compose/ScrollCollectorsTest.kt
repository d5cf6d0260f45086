package ee.alnera.composeai.rcplayer.compose

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.test.junit4.ComposeContentTestRule
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import ee.alnera.composeai.rcplayer.protocol.RcFloatValue
import ee.alnera.composeai.rcplayer.protocol.RcScrollModifier
import ee.alnera.composeai.rcplayer.runtime.RcPlayerState
import ee.alnera.composeai.rcplayer.runtime.RcTouchExpressionRuntime
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test

/** A real ScrollState's geometry and stops reach the player state. */
public class ScrollCollectorsTest {
    /** Runs the compositions. */
    @get:Rule
    public val rule: ComposeContentTestRule = createComposeRule()

    /**
     * JUnit makes a new test instance per method, so each test starts from an empty player state.
     */
    private val state = RcPlayerState()

    /** The value of float register [id], or NaN when it was never set. */
    private fun register(id: Int) = state.resolve(RcFloatValue(Float.NaN, id))

    /** Offset, max and max plus viewport reach the referenced registers, sizes the components. */
    @Test
    public fun scrollGeometryReachesTheState() {
        val vertical = ScrollState(0)
        val horizontal = ScrollState(0)
        val down = RcScrollModifier(0, RcFloatValue(0f, 1), RcFloatValue(0f, 2), RcFloatValue(0f, 3))
        // The position is not referenced here, so it is not published.
        val across = RcScrollModifier(1, RcFloatValue(0f), RcFloatValue(0f, 12), RcFloatValue(0f, 13))
        rule.setContent {
            // At density 1, dp equal pixels, so the sizes below are the pixel values the
            // assertions expect.
            CompositionLocalProvider(LocalDensity provides Density(1f)) {
                Column {
                    // Viewport 50 over content 130 gives a max scroll of 80.
                    Box(Modifier.size(100.dp, 50.dp).verticalScroll(vertical)) { Box(Modifier.size(100.dp, 130.dp)) }
                    // Viewport 40 over content 100 gives a max of 60 and a max plus viewport of
                    // 100.
                    Box(Modifier.size(40.dp, 50.dp).horizontalScroll(horizontal)) { Box(Modifier.size(100.dp, 50.dp)) }
                }
            }
            LaunchedEffect(Unit) {
                // collect never returns, so this collector runs in its own coroutine; otherwise
                // the horizontal one would never start.
                launch {
                    snapshotFlow { vertical.value to vertical.maxValue }
                        .collect(ScrollGeometryCollector(down, vertical, listOf(7, 8), state))
                }
                snapshotFlow { horizontal.value to horizontal.maxValue }
                    .collect(ScrollGeometryCollector(across, horizontal, listOf(9), state))
            }
        }
        // Layout must run first so the vertical max is 80 before the scroll.
        rule.waitForIdle()
        runBlocking { vertical.scrollTo(30) }
        // Lets the snapshotFlow see the new offset and publish it before the asserts.
        rule.waitForIdle()
        // Offset 30, max 80, and max plus viewport 80 + 50 = 130.
        assertEquals(listOf(30f, 80f, 130f), listOf(register(1), register(2), register(3)))
        assertEquals(mapOf(7 to 130f, 8 to 130f), state.componentContentHeights)
        // Max 60, and 60 + 40 = 100.
        assertEquals(listOf(60f, 100f), listOf(register(12), register(13)))
        assertEquals(mapOf(9 to 100f), state.componentContentWidths)
    }

    /** After a scroll ends the position moves to the stop target; not before, not without a runtime. */
    @Test
    public fun scrollEndSnapsToTheStopTarget() {
        // Set before composition so the register stop resolves to 150 when the scroll ends.
        state.setFloat(5, 150f)
        // Stops at 0, 100 and register 5; from 140 the nearest is register 5's 150.
        val touch = RcTouchExpressionRuntime(listOf(RcFloatValue(0f), RcFloatValue(100f), RcFloatValue(0f, 5)))
        // Viewport 100 over content 300 allows up to 200, so both 130 and the stop at 150 fit.
        val snapping = ScrollState(130)
        val free = ScrollState(130)
        // Scrolls run in the composition's scope so they go through the same frames the collectors
        // observe.
        lateinit var scope: CoroutineScope
        rule.setContent {
            scope = rememberCoroutineScope()
            CompositionLocalProvider(LocalDensity provides Density(1f)) {
                Column {
                    listOf(snapping, free).forEach {
                        Box(Modifier.size(100.dp).verticalScroll(it)) { Box(Modifier.size(100.dp, 300.dp)) }
                    }
                }
            }
            LaunchedEffect(Unit) {
                launch {
                    snapshotFlow { snapping.isScrollInProgress }
                        .collect(ScrollStopCollector(Ref.BooleanRef(), touch, snapping, state))
                }
                snapshotFlow { free.isScrollInProgress }
                    .collect(ScrollStopCollector(Ref.BooleanRef(), null, free, state))
            }
        }
        rule.waitForIdle()
        // The first emission is false and nothing has scrolled yet, so nothing moves.
        assertEquals(130, snapping.value)

        // Each scroll stays in progress until its job is cancelled, as a held drag would.
        val scrolls = listOf(snapping, free).map { scrollState ->
            scope.launch { scrollState.scroll { scrollBy(10f); awaitCancellation() } }
        }
        rule.waitForIdle()
        assertEquals(140 to 140, snapping.value to free.value)
        // Cancelling ends each scroll, so isScrollInProgress turns false and the snap runs.
        scrolls.forEach { it.cancel() }
        rule.waitForIdle()
        // Only the collector with a runtime snaps; the one given null stays at 140.
        assertEquals(150 to 140, snapping.value to free.value)
    }
}
