/*
 * Checks that a registry built from name and renderer pairs refuses a repeated name, lists its
 * names and returns the stored renderer or null. It also checks that the registry keeps its own
 * copy of a map it was built from.
 */
package ee.alnera.composeai.rcplayer.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

/** The registry maps config names to renderers. */
public class RcCustomComponentRegistryTest {
    /**
     * One instance is used for every name, so assertSame can check that the registry hands back
     * the very renderer it was given.
     */
    private val renderer: @Composable (RcCustomComponent, Modifier) -> Unit = { _, _ -> }

    /** Duplicates are refused, names are listed, and the caller's map is copied. */
    @Test
    public fun mapsNamesToRenderers() {
        assertThrows(IllegalArgumentException::class.java) {
            RcCustomComponentRegistry("a" to renderer, "a" to renderer)
        }
        val registry = RcCustomComponentRegistry("a" to renderer, "b" to renderer)
        assertEquals(setOf("a", "b"), registry.names)
        assertSame(renderer, registry.content("a"))
        assertNull(registry.content("c"))
        assertTrue(RcCustomComponentRegistry.Empty.names.isEmpty())

        val source = mutableMapOf("a" to renderer)
        val copied = RcCustomComponentRegistry(source)
        source["b"] = renderer
        assertEquals(setOf("a"), copied.names)
    }
}
