package ee.alnera.composeai.rcplayer.compose

import ee.alnera.composeai.rcplayer.protocol.RcCustomLayout
import ee.alnera.composeai.rcplayer.runtime.RcPlayerState

/**
 * Creates the read/write component view bound to this custom layout's instance properties and the
 * supplied component state.
 */
public fun RcCustomLayout.component(
    config: String,
    state: RcPlayerState,
    invalidate: () -> Unit,
): RcCustomComponent = RcCustomComponent(config, componentId, properties, state, invalidate)
