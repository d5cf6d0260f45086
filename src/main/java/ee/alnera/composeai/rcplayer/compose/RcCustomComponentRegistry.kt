package ee.alnera.composeai.rcplayer.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Maps custom-layout config names to Composables that render the matching custom
 * component.
 */
public class RcCustomComponentRegistry(
    renderers: Map<String, @Composable (RcCustomComponent, Modifier) -> Unit>,
) {
    /**
     * A private copy keeps later changes to the caller's map from reaching the registry.
     */
    private val renderers = renderers.toMap()

    /** Creates a registry from explicit `(configName, composable)` pairs. */
    public constructor(vararg renderers: Pair<String, (@Composable (RcCustomComponent, Modifier) -> Unit)>) : this(
        renderers.toMap(),
    ) {
        // Converting pairs to a map keeps only the last value per name, so a smaller map means a
        // name was repeated; this fails instead of silently dropping a renderer.
        require(this.renderers.size == renderers.size) { "Duplicate custom component config name" }
    }

    /** Configuration names currently bound to Composables. */
    public val names: Set<String>
        get() = renderers.keys

    /**
     * The Composable bound to [name], or null when the document requires an unregistered custom
     * component.
     */
    internal fun content(name: String): (@Composable (RcCustomComponent, Modifier) -> Unit)? =
        renderers[name]

    /**
     * Empty shares one instance; it is safe to share because the map is never modified.
     */
    public companion object {
        /** Registry with no renderers. */
        public val Empty: RcCustomComponentRegistry = RcCustomComponentRegistry(emptyMap())
    }
}
