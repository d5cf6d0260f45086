package ee.alnera.composeai.rcplayer.compose

/** Rejection of JSON input, carrying a diagnostic message. */
public class RcJsonException(
    message: String,
) : IllegalArgumentException(message)
