package com.telraren.ui.profile.fragments

import com.telraren.db.entity.User
import kotlin.jvm.internal.Ref
import profile.ProfileUpdate

/**
 * Action class responsible for saving profile changes.
 */
class SaveChangesAction(
    private val name: String,
    private val birthdate: String,
    private val email: Ref.ObjectRef<String>,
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

        if (name != profile.name) {
            // An empty form value never clears the stored one; it is just left out.
            if (name.isNotEmpty()) {
                update = update.copy(name = name)
            }
        }

        if (birthdate != profile.birthdate) {
            if (birthdate.isNotEmpty()) {
                update = update.copy(birthdate = birthdate)
            }
        }

        if (email.element != profile.email) {
            // A null e-mail is left out, but an empty string is still sent.
            email.element?.let {
                update = update.copy(email = it)
            }
        }

        // Submitted even when no field changed.
        fragment.observeProfileUpdate(update, ShowSaveSuccessSheetAction(fragment))
    }
}
