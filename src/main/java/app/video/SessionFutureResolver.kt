/*
 * Hands a future's completer to an EncoderSession: attachCompleter stores it in the
 * ready-to-release field when kind is 0, or in the released field for any other kind, and returns
 * a tag string naming that future.
 */
package app.video

import app.camera.EncoderSession
import futures.FutureCompleter
import futures.FutureResolver

/** Keeps the completer of the session's ready-to-release (kind 0) or released (1) future. */
class SessionFutureResolver(private val session: EncoderSession, private val kind: Int) : FutureResolver {
    override fun attachCompleter(completer: FutureCompleter): Any? {
        if (kind == 0) {
            session.readyCompleter = completer
            return "ReadyToReleaseFuture $session"
        }
        session.releasedCompleter = completer
        return "ReleasedFuture $session"
    }
}
