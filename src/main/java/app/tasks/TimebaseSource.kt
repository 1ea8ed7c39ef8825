/*
 * Timebase sources; only UPTIME is defined.
 */
package app.tasks

enum class TimebaseSource { UPTIME }
