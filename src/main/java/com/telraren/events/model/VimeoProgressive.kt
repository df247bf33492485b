package com.telraren.events.model

import lc.b_2

/**
 * Every field is nullable, so an entry with missing values still builds.
 */
data class VimeoProgressive(
        @b_2("fps")
        val fps: Int?,
        @b_2("height")
        val height: Int?,
        @b_2("id")
        val id: String?,
        @b_2("mime")
        val mime: String?,
        @b_2("origin")
        val origin: String?,
        @b_2("quality")
        val quality: String?,
        @b_2("url")
        val url: String?,
        @b_2("width")
        val width: Int?
)
