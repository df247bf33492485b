package com.telraren.ui.profile.fragments

class RefreshValidationAction(
    private val fragment: ProfileEditFragment
) : () -> Unit {

    /**
     * Refreshes the validation state of the form.
     *
     * Calls [ProfileEditFragment.refreshValidationState] to perform validation.
     */
    override fun invoke() {
        // Wraps refreshValidationState so it can be passed as a function value.
        fragment.refreshValidationState()
    }
}
