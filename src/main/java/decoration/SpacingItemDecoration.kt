package decoration

typealias SpacingItemDecoration = app.ui.decoration.SpacingItemDecoration
