package app.audio

import app.emoji.SourceCallback
import java.util.concurrent.Executor

/** Audio source; [state] is stored as ordinal + 1 of CONFIGURED, STARTED, RELEASED. */
class AudioSource {
    /**
     * 1 is CONFIGURED in the ordinal + 1 encoding, so a new source starts configured.
     */
    var state = 1
    var callbackExecutor: Executor? = null
    var callback: SourceCallback? = null
}
