package decorations

typealias SpacingItemDecoration = app.ui.decoration.SpacingItemDecoration
