package com.telraren.ui.profile.fragments

import com.telraren.db.entity.User
import kotlin.jvm.internal.Ref
import profile.ProfileUpdate

/**
 * Action class responsible for saving profile changes.
 */
class SaveChangesAction(
    private val email: String,
    private val name: String,
    private val phone: Ref.ObjectRef<String>,
    private val fragment: ProfileEditFragment
) : (User) -> Unit {

    /**
     * Initiates the profile update process with the collected data.
     * Creates a ProfileUpdate object holding the form values that differ from
     * the current profile and passes it to observeProfileUpdate.
     *
     * @param profile The current user profile
     */
    override fun invoke(profile: User) {
        // Starts empty. Only changed, non-empty values are copied in, so other fields keep
        // ProfileUpdate defaults.
        var update = ProfileUpdate()

        if (email != profile.email) {
            // An empty form value never clears the stored one; it is just left out.
            if (email.isNotEmpty()) {
                update = update.copy(email = email)
            }
        }

        if (name != profile.name) {
            if (name.isNotEmpty()) {
                update = update.copy(name = name)
            }
        }

        if (phone.element != profile.phoneNumber) {
            // A null phone is left out, but an empty string is still sent.
            phone.element?.let {
                update = update.copy(phone = it)
            }
        }

        // Submitted even when no field changed.
        fragment.observeProfileUpdate(update, ShowSaveSuccessSheetAction(fragment))
    }
}
