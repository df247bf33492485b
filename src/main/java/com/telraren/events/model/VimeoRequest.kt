package com.telraren.events.model

import lc.b_2

/**
 * files is nullable, so the path to progressive can end here.
 */
data class VimeoRequest(
        @b_2("files")
        val files: VimeoFiles?
)
