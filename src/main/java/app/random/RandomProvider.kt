/*
 * Hands out the Random kept in its storage holder each time getRandom is called.
 */
package app.random

import java.util.Random

class RandomProvider : RandomBase() {
    val storage: RandomHolder = RandomHolder()
    override fun getRandom(): Random {
        return storage.get()
    }
}
