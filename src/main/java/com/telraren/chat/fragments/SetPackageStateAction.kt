/*
 * Maps a view state onto the chat's loading view: Idle shows it, LoadingSuccessful hides it, and
 * any other state hides it and then shows the generic error dialog.
 */
package com.telraren.chat.fragments

import android.view.View
import com.telraren.extensions.showGenericErrorDialog
import com.telraren.ui.common.ViewState

internal class SetPackageStateAction(private val chat: FragmentChat) : (ViewState) -> Unit {

	override fun invoke(state: ViewState) {
		with(chat) {
			when (state) {
				ViewState.Idle -> {
					with(binding.vLoading) {
						visibility = View.VISIBLE
					}
				}
				is ViewState.LoadingSuccessful -> {
					with(binding.vLoading) {  visibility = View.GONE }

				}
				else -> {
					binding.vLoading.visibility = View.GONE
					showGenericErrorDialog(null)
				}
			}
		}
	}
}
