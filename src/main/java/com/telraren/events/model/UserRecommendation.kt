package com.telraren.events.model

import lc.b_2

/**
 * The paging counters are stored as given, and nothing here ties them to content or empty.
 */
data class UserRecommendation(
        @b_2("content")
        val content: RecommendationContent,
        @b_2("empty")
        val empty: Boolean,
        @b_2("number")
        val number: Int,
        @b_2("numberOfElements")
        val numberOfElements: Int,
        @b_2("size")
        val size: Int,
        @b_2("totalElements")
        val totalElements: Int,
        @b_2("totalPages")
        val totalPages: Int
)
