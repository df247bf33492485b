/*
 * Logger that prints messages to standard output, gated by a fixed minimum mode; a logs a fixed
 * opt-out notice, b logs at ERROR and c at WARN.
 */
package app.logging2

import com.amplitude.common.Logger

object ConsoleLogger : Logger {

    private val minLevel: LogMode = LogMode.INFO

    override fun a() {
        log(LogMode.INFO, "Skip event for opt out config.")
    }

    override fun b(message: String) {
        log(LogMode.ERROR, message)
    }

    override fun c(message: String) {
        log(LogMode.WARN, message)
    }

    fun log(mode: LogMode, message: String?) {
        if (minLevel.compareTo(mode) <= 0) {
            println(message)
        }
    }
}
