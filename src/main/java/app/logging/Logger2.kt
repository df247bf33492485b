package app.logging

class Logger2 {

    companion object {

        /**
         * Forwards every call to each tree in trees; while trees is empty, every call does
         * nothing.
         */
        @JvmField
        val forest = Forest()
        val plog: Tree get() = forest

        fun d(message: String?, vararg args: Any?) = forest.d(message, *args)
        fun debug(message: String?, vararg args: Any?) = forest.debug(message, *args)
        fun logDebug(message: String?, vararg args: Any?) = forest.logDebug(message, *args)
        fun i(message: String?, vararg args: Any?) = forest.i(message, *args)
        fun logInfo(message: String?, vararg args: Any?) = forest.logInfo(message, *args)
        fun log(message: String?, vararg args: Any?) = forest.log(message, *args)
        fun e(message: String?, vararg args: Any?) = forest.e(message, *args)
        fun e(throwable: Throwable?) = forest.e(throwable)
        fun error(message: String?, vararg args: Any?) = forest.error(message, *args)

        init {
            // Allocated and discarded.
            ArrayList<Tree>()
        }

        /**
         * The whole array is replaced, never edited in place. A Forest loop reads it once, so a
         * call already running keeps the snapshot it started with.
         */
        @Volatile
        var trees: Array<Tree> = emptyArray()

        abstract class Tree {
            // Per-thread value, so a tag set on one thread is not seen on another.
            val tag = ThreadLocal<String>()

            abstract fun logException(exception: Exception?)
            abstract fun logDebug(message: String?, vararg args: Any?)
            abstract fun logInfo(message: String?, vararg args: Any?)
            abstract fun logWarning(message: String?, exception: Exception?, vararg args: Any?)
            abstract fun logThrowable(throwable: Throwable?)
            abstract fun logError(message: String?, vararg args: Any?)
            abstract fun logVerbose(message: String?, vararg args: Any?)

            fun d(message: String?, vararg args: Any?) = logDebug(message, *args)
            fun debug(message: String?, vararg args: Any?) = logDebug(message, *args)
            fun i(message: String?, vararg args: Any?) = logInfo(message, *args)
            fun log(message: String?, vararg args: Any?) = logDebug(message, *args)
            fun e(message: String?, vararg args: Any?) = logError(message, *args)
            fun e(throwable: Throwable?) = logThrowable(throwable)
            fun error(message: String?, vararg args: Any?) = logError(message, *args)
        }

        // A tree which delegates calls to all trees[j].
        class Forest : Tree() {

            override fun logException(exception: Exception?) {
                for (tree in trees) tree.logException(exception)
            }

            override fun logDebug(message: String?, vararg args: Any?) {
                for (tree in trees) tree.logDebug(message, *args)
            }

            override fun logInfo(message: String?, vararg args: Any?) {
                for (tree in trees) tree.logInfo(message, *args)
            }

            override fun logThrowable(throwable: Throwable?) {
                for (tree in trees) tree.logThrowable(throwable)
            }

            override fun logWarning(message: String?, exception: Exception?, vararg args: Any?) {
                for (tree in trees) tree.logWarning(message, exception, *args)
            }

            override fun logError(message: String?, vararg args: Any?) {
                for (tree in trees) tree.logError(message, *args)
            }

            override fun logVerbose(message: String?, vararg args: Any?) {
                for (tree in trees) tree.logVerbose(message, *args)
            }

            /**
             * Only trees present right now get the tag on this thread. Trees added later start
             * with no tag.
             */
            fun setTag(tag: String?) {
                for (tree in trees) tree.tag.set(tag)
            }

        }

    }

}
