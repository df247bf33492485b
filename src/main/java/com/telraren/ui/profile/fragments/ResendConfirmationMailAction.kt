package com.telraren.ui.profile.fragments

class ResendConfirmationMailAction(
    private val fragment: ProfileEditFragment,
    private val email: String
) : () -> Unit {

    /**
     * Requests the confirmation mail for the provided address again.
     */
    override fun invoke() {
        // The address is fixed at construction, so every retry resends to the same email.
        fragment.sendEmailConfirmationMail(email)
    }
}
