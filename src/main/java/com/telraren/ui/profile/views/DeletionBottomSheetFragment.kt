package com.telraren.ui.profile.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.checkout.DispatchClickListener
import app.ticket.ClickDispatcher
import com.telraren.databinding.ViewDeletionBottomSheetBinding
import com.telraren.ui.custom.generic.RoundedBottomSheetDialogFragment

/**
 * Asks to confirm deleting the account or the profile information (argument "extra.type", a
 * [DeleteSheetType]). Delete closes the sheet, then runs [onDeleteConfirmed]; cancel only closes it.
 */
class DeletionBottomSheetFragment : RoundedBottomSheetDialogFragment() {

    var onDeleteConfirmed: (() -> Unit)? = null

    private var binding: ViewDeletionBottomSheetBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ViewDeletionBottomSheetBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val type = arguments?.getSerializable("extra.type") as? DeleteSheetType ?: DeleteSheetType.PROFILE
        binding?.run {
            titleText.setText(type.titleResId)
            messageText.setText(type.messageResId)
            deleteButton.setOnClickListener(ClickDispatcher(this@DeletionBottomSheetFragment, 18))
            cancelButton.setOnClickListener(DispatchClickListener(this@DeletionBottomSheetFragment, 19))
        }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }
}
