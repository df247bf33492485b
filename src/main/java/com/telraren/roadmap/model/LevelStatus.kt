package com.telraren.roadmap.model

/**
 * Where the user stands on a roadmap level, as the roadmap response's "status" names it.
 */
enum class LevelStatus {
    COMPLETED,
    IN_PROGRESS,
    LOCKED
}
