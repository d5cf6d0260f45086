package ee.alnera.composeai.rcplayer.compose

import androidx.compose.runtime.mutableIntStateOf
import ee.alnera.composeai.rcplayer.runtime.RcNamedValue
import ee.alnera.composeai.rcplayer.runtime.RcPlayerState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** Resolved named values are mirrored into the state. */
public class RcComposePlayerResolvedCollectorTest {
    /** Only removed or changed names reach the state, and the version moves once per change set. */
    @Test
    public fun mirrorsChangedNamesOnly(): Unit = runBlocking {
        val state = RcPlayerState()
        val version = mutableIntStateOf(0)
        val collector = RcComposePlayerResolvedCollector(mutableMapOf(), state, version)
        collector.emit(mapOf("a" to RcNamedValue(1f), "b" to RcNamedValue("x")))
        assertEquals(mapOf("a" to RcNamedValue(1f), "b" to RcNamedValue("x")), state.namedValues)
        // One emit with two names moves the version by one, not two.
        assertEquals(1, version.intValue)

        // A marker on "a" shows whether the unchanged name is written again.
        state.setNamedValue("a", RcNamedValue("marker"))
        collector.emit(mapOf("a" to RcNamedValue(1f), "c" to RcNamedValue(2f)))
        assertEquals(mapOf("a" to RcNamedValue("marker"), "c" to RcNamedValue(2f)), state.namedValues)
        assertEquals(2, version.intValue)

        state.clearNamedValue("a")
        // This map equals the previous one, so nothing changes. The cleared name is not restored
        // and the version stays at 2.
        collector.emit(mapOf("a" to RcNamedValue(1f), "c" to RcNamedValue(2f)))
        assertEquals(mapOf("c" to RcNamedValue(2f)), state.namedValues)
        assertEquals(2, version.intValue)
    }
}
