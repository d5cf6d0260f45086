package ee.alnera.composeai.rcplayer.compose

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Waits for the first press, records its position as the ripple origin, performs haptic feedback
 * and starts the ripple colour and radius animations.
 */
internal suspend fun AwaitPointerEventScope.rippleTapGesture(
    hapticFeedback: HapticFeedback,
    animationScope: CoroutineScope,
    origin: MutableState<Offset>,
    colorProgress: Animatable<Float, AnimationVector1D>,
    standard: CubicBezierEasing,
    radiusProgress: Animatable<Float, AnimationVector1D>
) {
    // Reacts to a press even when another handler has already consumed it, so the ripple still
    // appears over clickable content.
    val down = awaitFirstDown(requireUnconsumed = false)
    // The origin is set before the animations restart so the first frame at radius zero is drawn
    // at the new press point.
    origin.value = down.position
    hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)

    // The colour and radius animations run independently: colour over one second, radius over
    // half a second.
    animationScope.launch {
        // Snapping to zero restarts the ripple from scratch on every press, even if the previous
        // one is still animating.
        colorProgress.snapTo(0f)
        colorProgress.animateTo(
            targetValue = 1f,
            animationSpec = tween(
                durationMillis = 1000,
                easing = standard
            )
        )
    }
    // Launched separately so the half-second radius growth is not held up by the one-second colour
    // animation.
    animationScope.launch {
        radiusProgress.snapTo(0f)
        radiusProgress.animateTo(
            targetValue = 1f,
            animationSpec = tween(durationMillis = 500, easing = standard)
        )
    }
}
