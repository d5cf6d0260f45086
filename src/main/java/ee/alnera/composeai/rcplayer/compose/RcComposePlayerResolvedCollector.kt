/*
 * Applies each emitted map of named values to an RcPlayerState as a diff against the last applied
 * map, which it updates in place, then bumps the shared version counter.
 */
package ee.alnera.composeai.rcplayer.compose

import androidx.compose.runtime.MutableIntState
import ee.alnera.composeai.rcplayer.runtime.RcNamedValue
import ee.alnera.composeai.rcplayer.runtime.RcPlayerState
import kotlinx.coroutines.flow.FlowCollector

internal class RcComposePlayerResolvedCollector(
    private val appliedNamedValues: MutableMap<String, RcNamedValue>,
    private val state: RcPlayerState,
    private val invalidationVersion: MutableIntState
) : FlowCollector<Map<String, RcNamedValue>> {
    override suspend fun emit(current: Map<String, RcNamedValue>) {
        if (current == appliedNamedValues) {
            return
        }
        // Removals are taken from the old keys before the map is replaced; e.g. applied {a, b}
        // then emitted {b, c} clears only a, and an equal map returns early without bumping.
        val removed = appliedNamedValues.keys - current.keys
        removed.forEach { state.clearNamedValue(it) }
        for ((name, value) in current) {
            if (appliedNamedValues[name] != value) {
                state.setNamedValue(name, value)
            }
        }
        appliedNamedValues.clear()
        appliedNamedValues.putAll(current)
        invalidationVersion.intValue = invalidationVersion.intValue + 1
    }
}
