/*
 * Creates threads that all share one name and the given daemon flag.
 */
package app.threads

import java.util.concurrent.ThreadFactory

class NamedThreadFactory(private val name: String, private val daemon: Boolean) : ThreadFactory {

    override fun newThread(
        runnable: Runnable
    ): Thread = Thread(runnable, name).also { it.isDaemon = daemon }

}
