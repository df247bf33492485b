package com.telraren.events.model

import lc.b_2

/**
 * This is the top of the request, files and progressive chain, and every link in it is nullable.
 */
data class VimeoVideo(
        @b_2("request")
        val request: VimeoRequest?
)
