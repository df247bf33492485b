package com.telraren.ui.alerts

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.telraren.R
import com.telraren.databinding.BottomSheetConfirmationBinding
import com.telraren.ui.custom.generic.RoundedBottomSheetDialogFragment

/**
 * Sheet shown after an event review was saved: the points it earned ("EXTRA_PARAM_POINTS") and one
 * button that closes it. However it is dismissed, it sets the "DISMISS_RESULT" fragment result on
 * the manager that shows it.
 */
class EventBottomSheetFragment : RoundedBottomSheetDialogFragment() {

    private var binding: BottomSheetConfirmationBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        BottomSheetConfirmationBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val points = arguments?.getInt("EXTRA_PARAM_POINTS") ?: 0
        binding?.message?.text = resources.getQuantityString(R.plurals.bonus_points, points, points.toString())
        binding?.button?.setOnClickListener { dismiss() }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        parentFragmentManager.setFragmentResult("DISMISS_RESULT", Bundle())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
