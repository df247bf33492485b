package com.telraren.ui.profile.views

import com.telraren.R

/**
 * What a [DeletionBottomSheetFragment] asks to delete: the whole account, or only the profile
 * information. Each gives the sheet's title and message.
 */
enum class DeleteSheetType(val titleResId: Int, val messageResId: Int) {
    PROFILE(R.string.delete_account_title_social, R.string.delete_account_message_social),
    PROFILE_INFORMATION(R.string.delete_profile_info_title_social, R.string.delete_profile_info_message_social)
}
