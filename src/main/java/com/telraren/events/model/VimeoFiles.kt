package com.telraren.events.model

import lc.b_2

/**
 * progressive may be null or an empty list, and callers must handle both.
 */
data class VimeoFiles(
        @b_2("progressive")
        val progressive: List<VimeoProgressive>?
)
