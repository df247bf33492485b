/*
 * Login-flow variant of the favorite-experiences screen. It injects the shared activity-scoped
 * AppViewModel, reports non-edit mode, and on continue sets the app state to ReadyState.
 */
package com.telraren.auth

import android.content.Context
import androidx.fragment.app.activityViewModels
import com.telraren.PassesApplication
import com.telraren.ui.activities.AppViewModel

class FragmentFavoriteExperiencesLogin : FragmentFavoriteExperiencesBase() {

    private val appViewModel: AppViewModel by activityViewModels()

    /**
     * Injection runs after super.onAttach, so requireActivity() is available before onContinue
     * uses the view model.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity().application as PassesApplication).appComponent.inject(appViewModel)
    }

    override fun onContinue() {
        appViewModel.appState.value = AppViewModel.AppState.ReadyState
    }

    override fun isEditMode(): Boolean = false
}
