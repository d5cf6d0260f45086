/*
 * Runs as one straight sequence, seeding the state first so that the layout's references to id 1
 * have a value when the slider reads them.
 */
package ee.alnera.composeai.rcplayer.example

import ee.alnera.composeai.rcplayer.compose.RcCustomComponentRegistry
import ee.alnera.composeai.rcplayer.compose.RcFontFace
import ee.alnera.composeai.rcplayer.compose.RcFontFaces
import ee.alnera.composeai.rcplayer.compose.component
import ee.alnera.composeai.rcplayer.protocol.RcCustomLayout
import ee.alnera.composeai.rcplayer.protocol.RcCustomProperty
import ee.alnera.composeai.rcplayer.protocol.RcFloatValue
import ee.alnera.composeai.rcplayer.runtime.RcPlayerState
import java.io.File

/**
 * Reads and writes a custom component's properties through a player state, binds it in a
 * registry and builds a font family from the font file given as the first argument.
 */
public fun main(args: Array<String>) {
    // With no argument, it falls back to a fixed system font path.
    val font = File(args.firstOrNull() ?: "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf")
    // Ids 1 and 2 are seeded here and are the ids the later reads and writes go through.
    val state = RcPlayerState().apply {
        setFloat(1, 0.25f)
        setText(2, "Volume")
    }
    val layout = RcCustomLayout(
        componentId = 5,
        properties = listOf(
            RcCustomProperty(type = 0, dataType = 0, intValue = 4),
            RcCustomProperty(type = 1, dataType = 1, floatValue = RcFloatValue(0f, referencedId = 1)),
            RcCustomProperty(type = 2, dataType = 2, intValue = 2),
            RcCustomProperty(type = 3, dataType = 3, floatValue = RcFloatValue(0f, referencedId = 1)),
            RcCustomProperty(type = 4, dataType = 4, intValue = 2),
        ),
    )
    // Counts each call of the lambda passed to component, so the second println shows how many
    // writes triggered it.
    var invalidations = 0
    val slider = layout.component("slider", state) { invalidations++ }
    println("read: steps=${slider.integer(0)} value=${slider.float(1)} label=${slider.text(2)}")
    // If float(1) resolves through id 1 to 0.25 and integer(0) gives 4, this writes 1.0.
    slider.returnFloat(3, slider.float(1) * slider.integer(0))
    slider.returnText(4, slider.text(2).uppercase())
    println("after writes: value=${slider.float(1)} label=${slider.text(2)} invalidations=$invalidations")

    // Binds the name "slider" to a lambda that ignores both of its arguments.
    val registry = RcCustomComponentRegistry("slider" to { _, _ -> })
    println("registry: names=${registry.names}")
    // The face takes the file's name and all of its bytes, read at once.
    val family = RcFontFaces(RcFontFace(font.name, font.readBytes())).family()
    println("font family from $font (${font.length()} bytes): $family")
}
