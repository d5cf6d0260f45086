package ee.alnera.composeai.rcplayer.compose

import kotlin.math.roundToInt

// Positioning values of the RemoteCompose row format.
private const val CENTER = 2
private const val END = 3
private const val SPACE_BETWEEN = 6
private const val SPACE_EVENLY = 7
private const val SPACE_AROUND = 8

/**
 * Fills [outPositions] with the start of each child of [sizes] along [totalSize]. START, CENTER
 * and END pack the children with [spacingPx] between neighbours; the SPACE_ values share out the
 * room left as Compose's SpaceBetween, SpaceEvenly and SpaceAround do. Any other value packs at
 * the start. Right-to-left mirrors the result.
 */
internal fun arrangeLinear(
    totalSize: Int,
    sizes: IntArray,
    positioning: Int,
    spacingPx: Int,
    isRtl: Boolean,
    outPositions: IntArray,
) {
    val count = sizes.size
    val free = (totalSize - sizes.sum()).toFloat()
    // Spacing sits only between neighbours, so an empty row subtracts none. Sizes 10, 20 and 30 in
    // 100 with spacing 2 leave free 40 and packedFree 36, so CENTER starts at 18.
    val packedFree = free - spacingPx * (count - 1).coerceAtLeast(0)
    val (first, gap) = when (positioning) {
        CENTER -> packedFree / 2 to spacingPx.toFloat()
        END -> packedFree to spacingPx.toFloat()
        SPACE_BETWEEN -> 0f to if (count > 1) free / (count - 1) else 0f
        SPACE_EVENLY -> free / (count + 1) to free / (count + 1)
        SPACE_AROUND -> if (count > 0) free / count / 2 to free / count else 0f to 0f
        else -> 0f to spacingPx.toFloat()
    }
    // Starts build up as floats and are rounded per child, so fractional gaps do not drift.
    // SPACE_AROUND with free 40 over three children gives 6.67, 30 and 63.33, placed at 7, 30 and
    // 63.
    var current = first
    sizes.forEachIndexed { index, size ->
        val position = current.roundToInt()
        outPositions[index] = if (isRtl) totalSize - position - size else position
        current += size + gap
    }
}
