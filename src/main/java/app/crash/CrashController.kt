package app.crash

class CrashController {
    var exceptionHandler: CrashHandler? = null
    /**
     * Created with the controller, one coordinator per controller.
     */
    val reportingCoordinator = ReportingCoordinator()

    /** The newest open session, if any. */
    fun currentSessionId() = reportingCoordinator.openSessions.lastOrNull()
}
