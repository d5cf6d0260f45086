/*
 * Drives rippleTapGesture from real pointer input on a paused clock and watches the state it
 * writes: the origin, the haptic feedback list, and the colour and radius animatables. The test
 * steps the clock by hand to see the two animations finish at different times. It then presses
 * again to check that the ripple restarts from the new point.
 */
package ee.alnera.composeai.rcplayer.compose

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.junit4.ComposeContentTestRule
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test

/** A press starts the ripple from its point, with haptic feedback. */
public class RippleTapGestureTest {
    /** Runs the composition on a clock that only the test advances. */
    @get:Rule
    public val rule: ComposeContentTestRule = createComposeRule()

    /** Origin, feedback, and colour and radius progress over time, restarted by a second press. */
    @Test
    public fun pressStartsRippleFromItsPoint() {
        // Collects each feedback type the gesture asks for, so the count shows one entry per
        // press.
        val feedback = mutableListOf<HapticFeedbackType>()
        val haptics = object : HapticFeedback {
            override fun performHapticFeedback(hapticFeedbackType: HapticFeedbackType) {
                feedback += hapticFeedbackType
            }
        }
        val origin = mutableStateOf(Offset.Zero)
        // Both animatables start at 0, and the gesture runs them toward 1.
        val colour = Animatable(0f)
        val radius = Animatable(0f)
        // With auto advance off, animations move only when the test advances the clock, so values
        // can be read at chosen times.
        rule.mainClock.autoAdvance = false
        rule.setContent {
            val scope = rememberCoroutineScope()
            Box(
                Modifier.size(100.dp).testTag("ripple").pointerInput(Unit) {
                    awaitEachGesture {
                        rippleTapGesture(haptics, scope, origin, colour, CubicBezierEasing(0.4f, 0f, 0.2f, 1f), radius)
                    }
                },
            )
        }
        // There is only a down here, so the press alone sets the origin and gives feedback, with
        // no release needed.
        rule.onNodeWithTag("ripple").performTouchInput { down(Offset(20f, 30f)) }
        assertEquals(Offset(20f, 30f), origin.value)
        assertEquals(listOf(HapticFeedbackType.LongPress), feedback)

        // A frame past half a second: the radius is done, the colour is not.
        rule.mainClock.advanceTimeBy(520)
        assertEquals(1f, radius.value)
        assertTrue(colour.value < 1f)
        // About a second after the press, the colour has reached 1 as well.
        rule.mainClock.advanceTimeBy(500)
        assertEquals(1f, colour.value)

        rule.onNodeWithTag("ripple").performTouchInput {
            // Releasing ends the first gesture, so awaitEachGesture runs the handler again for the
            // next down.
            up()
            down(Offset(60f, 10f))
        }
        rule.mainClock.advanceTimeByFrame()
        assertEquals(Offset(60f, 10f), origin.value)
        assertEquals(2, feedback.size)
        assertTrue(colour.value < 0.1f && radius.value < 0.1f)
    }
}
