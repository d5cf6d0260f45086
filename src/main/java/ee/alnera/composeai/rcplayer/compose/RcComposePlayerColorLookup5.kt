package ee.alnera.composeai.rcplayer.compose

import androidx.compose.ui.graphics.Color

/** Color lookup that resolves no token. */
internal val rcComposePlayerColorLookup5: (String) -> Color? = { null }
