/*
 * A favorite-experiences screen that always reports edit mode, since the final editMode field is
 * set to true in the constructor. On continue it navigates up one level through its NavController.
 */
package com.telraren.auth;

import androidx.navigation.fragment.FragmentKt;

/**
 * Fragment showing the favorite experiences, opened from the profile.
 */
public final class FragmentFavoriteExperiencesProfile extends FragmentFavoriteExperiencesBase {

	public final boolean editMode;

	public FragmentFavoriteExperiencesProfile() {
		editMode = true;
	}

	@Override
	public final boolean isEditMode() {
		return editMode;
	}

	@Override
	public final void onContinue() {
		FragmentKt.findNavController(this).navigateUp();
	}
}
