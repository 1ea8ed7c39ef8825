/*
 * Ignores success; on failure it sets the session's state to 5 (RELEASED), drops its surface
 * request and completes both its completers with null.
 */
package app.glue

import app.camera.EncoderSession
import java.util.function.BiConsumer

/** Kind 21: releases the encoder session whose configuration failed. */
class SwitchCallback(private val session: EncoderSession, kind: Int) : BiConsumer<Any?, Throwable?> {
    override fun accept(result: Any?, error: Throwable?) {
        if (error == null) return
        session.state = 5
        session.surfaceRequest = null
        session.readyCompleter?.set(null)
        session.releasedCompleter?.set(null)
    }
}
