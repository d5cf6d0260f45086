package ee.alnera.composeai.rcplayer.compose

import androidx.compose.ui.graphics.Color

/** Color lookup that resolves no token. */
internal val rcComposePlayerColorLookup2: (String) -> Color? = { null }
