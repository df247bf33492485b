package snackbar

typealias SnackBarView = app.ui.custom.generic.SnackBarView
