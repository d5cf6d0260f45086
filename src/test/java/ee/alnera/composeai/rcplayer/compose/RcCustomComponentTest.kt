/*
 * Builds a component view over one custom layout and a player state. It then checks the typed
 * reads, the defaults for a property of another data type, and which writes succeed and trigger
 * the invalidation callback.
 */
package ee.alnera.composeai.rcplayer.compose

import ee.alnera.composeai.rcplayer.protocol.RcCustomLayout
import ee.alnera.composeai.rcplayer.protocol.RcCustomProperty
import ee.alnera.composeai.rcplayer.protocol.RcFloatValue
import ee.alnera.composeai.rcplayer.runtime.RcPlayerState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The component view reads and writes its properties by data type through the state. */
public class RcCustomComponentTest {
    /** Each typed read and write, and the default or false for another data type. */
    @Test
    public fun readsAndWritesPropertiesByDataType() {
        val state = RcPlayerState().apply {
            setFloat(10, 2.5f)
            setText(20, "hello")
        }
        // The assertions use these data types: 0 integer, 1 float read, 2 text register id, 3
        // float register to write and 4 text register to write.
        val layout = RcCustomLayout(
            componentId = 7,
            properties = listOf(
                RcCustomProperty(type = 1, dataType = 1, floatValue = RcFloatValue(0f, referencedId = 10)),
                RcCustomProperty(type = 2, dataType = 0, intValue = 42),
                RcCustomProperty(type = 3, dataType = 2, intValue = 20),
                RcCustomProperty(type = 4, dataType = 3, floatValue = RcFloatValue(0f, referencedId = 11)),
                RcCustomProperty(type = 5, dataType = 4, intValue = 21),
                RcCustomProperty(type = 6, dataType = 3, floatValue = RcFloatValue(1f)),
                RcCustomProperty(type = 8, dataType = 1, floatValue = RcFloatValue(1.5f, referencedId = 99)),
            ),
        )
        // Each invalidation records register 11 as it is then, to show it is written first.
        val seenAtInvalidate = mutableListOf<Float>()
        // The callback reads register 11 with a fallback of -1, so a -1 entry would show that the
        // invalidation came before the write.
        val component = layout.component("slider", state) { seenAtInvalidate += state.resolve(RcFloatValue(-1f, 11)) }

        assertEquals(7, component.componentId)
        assertTrue(component.hasProperty(2))
        assertFalse(component.hasProperty(9))
        assertEquals(2.5f, component.float(1))
        // Register 99 was never set, so the literal 1.5 is returned.
        assertEquals(1.5f, component.float(8))
        assertEquals(42, component.integer(2))
        assertEquals("hello", component.text(3))
        assertEquals("unset", component.text(9, "unset"))

        assertEquals(-1f, component.float(2, -1f))
        assertEquals(-1, component.integer(1, -1))
        assertEquals("none", component.text(2, "none"))
        assertFalse(component.returnFloat(1, 3f))
        assertFalse(component.returnText(3, "x"))
        // Type 6 has the write data type but holds a literal with no register, so there is nothing
        // to write.
        assertFalse(component.returnFloat(6, 3f))
        assertTrue(seenAtInvalidate.isEmpty())

        assertTrue(component.returnFloat(4, 9f))
        // The callback ran once and saw 9, so the register is written before the invalidation.
        assertEquals(listOf(9f), seenAtInvalidate)
        assertTrue(component.returnText(5, "out"))
        assertEquals("out", state.text(21))
        assertEquals(2, seenAtInvalidate.size)
    }
}
