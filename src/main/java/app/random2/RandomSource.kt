/*
 * Supplies RandomBase with the calling thread's ThreadLocalRandom, fetched anew on each read, so
 * no instance is shared across threads.
 */
package app.random2

import app.random.RandomBase
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

internal class RandomSource : RandomBase() {
    override val random: Random
        get() = ThreadLocalRandom.current()
}
