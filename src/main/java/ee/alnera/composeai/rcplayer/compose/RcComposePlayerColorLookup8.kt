package ee.alnera.composeai.rcplayer.compose

import androidx.compose.ui.graphics.Color

/** Color lookup that resolves no token. */
internal val rcComposePlayerColorLookup8: (String) -> Color? = { null }
