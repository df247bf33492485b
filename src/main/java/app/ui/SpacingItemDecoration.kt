package app.ui

typealias SpacingItemDecoration = app.ui.decoration.SpacingItemDecoration
