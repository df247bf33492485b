/*
 * One click listener class serves many screens: kind picks a branch, and target is cast to that
 * branch's screen, view or holder type before its members are used. Several dialog branches report
 * their outcome through the Fragment Result API, setting a result under a fixed request key and
 * then dismissing. The others navigate back, call a listener or view-model method on the target,
 * or change views directly. Kind and target are fixed at construction, so one instance always does
 * the same thing.
 */
package app.ticket

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import app.cards.CardViewHolder
import app.ui.payment.TicketsViewModel
import com.telraren.R
import com.telraren.bag.MyBagFragment
import com.telraren.bag.RemoveTicketDialogFragment
import com.telraren.chat.fragments.ChatNotificationFragment
import com.telraren.chat.fragments.FragmentChat
import com.telraren.events.details.tutorial.EventDetailsTutorialShowCaseFragment
import com.telraren.events.filter.FilterFragment
import com.telraren.events.home.adapters.HomeEventsAdapter
import com.telraren.events.home.tutorial.TutorialShowCaseFragment
import com.telraren.getcoins.CoinSliderFragment
import com.telraren.getcoins.FragmentAddEditBillingAddressBase
import com.telraren.rankings.RankingsFragment
import com.telraren.ui.alerts.ChatVendorBottomSheetFragment
import com.telraren.ui.alerts.ErrorPaymentBottomSheetFragment
import com.telraren.ui.dialog.ConfirmationDialogFragment
import com.telraren.ui.onboarding.views.InfoResendCodeButton
import com.telraren.ui.profile.fragments.ConfirmationEmailTutorialFragment
import com.telraren.ui.profile.fragments.PaymentMethodsFragment
import com.telraren.ui.profile.views.PhotoBottomSheetFragment
import com.telraren.wallet.tickets.RequestInvoiceDialogFragment
import com.telraren.wallet.tickets.WalletTicketsDetailsFragment
import com.telraren.wallet.tutorial.WalletTutorialContentFragment

/**
 * target must be an instance of the class for its kind. A mismatch throws ClassCastException at
 * the cast, before anything runs. Any kind above 22 or below 0 does nothing.
 */
internal class ClickListener(
    val target: Any,
    val kind: Int
) : View.OnClickListener {
    /**
     * The clicked view v is ignored, and the action depends only on target and kind.
     */
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                target as MyBagFragment
                // Goes through the back dispatcher rather than popping directly, so any registered
                // back callbacks run first.
                target.requireActivity().onBackPressedDispatcher.onBackPressed()
            }
            1 -> {
                target as RemoveTicketDialogFragment
                // Sends false as RESULT_REMOVE_TICKET to whichever listener is registered for
                // REQUEST_REMOVE_TICKET.
                target.setFragmentResult(
                    "REQUEST_REMOVE_TICKET",
                    bundleOf("RESULT_REMOVE_TICKET" to false)
                )
                target.dismiss()
            }
            2 -> {
                target as ChatNotificationFragment
                val DEFAULT_VALUE = ChatNotificationFragment.DEFAULT_VALUE
                // The parent listening on REQUEST_CHAT_DIALOG receives close_action set to true.
                target.setFragmentResult(
                    "REQUEST_CHAT_DIALOG",
                    bundleOf(
                        "close_action" to true
                    )
                )
                target.dismiss()
            }
            3 -> {
                target as FragmentChat
                // The text is read and trimmed before the field is cleared on the next line,
                // because clearing first would send an empty string. A message of only spaces is
                // sent as "".
                target.viewModel.sendMessage(target.binding.etMessage.text.toString().trim())
                target.binding.etMessage.setText(null)
            }
            4 -> {
                target as EventDetailsTutorialShowCaseFragment
                val companion = EventDetailsTutorialShowCaseFragment.Companion
                // A null listener makes this click a no-op. The same holds for the listener calls
                // in kinds 7, 11 and 22.
                target.listener?.onNextClicked()
            }
            5 -> {
                target as FilterFragment
                target.clearFilter()
            }
            6 -> {
                target as HomeEventsAdapter.LocationPermissionViewHolder
                val viewType = HomeEventsAdapter.LocationPermissionViewHolder.viewType
                target.onGoToPermissionSettingsClicked()
            }
            7 -> {
                target as TutorialShowCaseFragment
                val companion = TutorialShowCaseFragment.Companion
                target.listener?.onNext()
            }
            8 -> {
                target as CoinSliderFragment
                target.handleBackAction()
            }
            9 -> {
                target as FragmentAddEditBillingAddressBase
                val address = target.billingAddress
                // With an address loaded, the click deletes it by id. With none, which is the add
                // case, there is nothing to delete and the screen is simply popped.
                if (address != null) {
                    target.delete(address.id)
                } else {
                    target.findNavController().popBackStack()
                }
            }
            10 -> {
                target as RankingsFragment
                target.findNavController().popBackStack()
            }
            11 -> {
                // This is the roadmap tutorial class, written out in full because the simple name
                // is already imported for the events tutorial used by kind 7.
                target as com.telraren.roadmap.tutorial.TutorialShowCaseFragment
                val companion = com.telraren.roadmap.tutorial.TutorialShowCaseFragment.Companion
                target.listener?.onPreviousClicked()
            }
            12 -> {
                target as ChatVendorBottomSheetFragment
                val DEFAULT_FLAGS = ChatVendorBottomSheetFragment.DEFAULT_FLAGS
                // The view model must be a TicketsViewModel, or this cast throws.
                val viewModel = target.viewModel as TicketsViewModel
                // postValue may be called from any thread. If the arguments or arg_order_number
                // are missing, an empty string is posted.
                viewModel.liveData.postValue(target.arguments?.getString("arg_order_number") ?: "")
            }
            13 -> {
                target as ErrorPaymentBottomSheetFragment
                val DEFAULT_INT = ErrorPaymentBottomSheetFragment.DEFAULT_INT
                // The retry callback runs first and resultSent is set before the result is sent.
                // The empty Bundle carries no data, so only the request key itself is delivered.
                target.tryAgainListener?.invoke()
                target.resultSent = true
                target.setFragmentResult("NegativeClicked", Bundle())
                target.dismiss()
            }
            14 -> {
                target as ConfirmationDialogFragment
                // Sends true as RESULT_CONFIRMATION under REQUEST_CONFIRMATION before the dialog
                // closes.
                target.setFragmentResult(
                    "REQUEST_CONFIRMATION",
                    bundleOf("RESULT_CONFIRMATION" to true)
                )
                target.dismiss()
            }
            15 -> {
                target as InfoResendCodeButton
                val INITIAL_ALPHA = InfoResendCodeButton.INITIAL_ALPHA
                // The displayed seconds are cleared and resend is disabled before the timer
                // starts, and only then is the listener told to resend.
                target.seconds = ""
                target.resendEnabled = false
                target.timer.start()
                target.resendListener?.onResend()
            }
            16 -> {
                target as ConfirmationEmailTutorialFragment
                target.dismiss()
            }
            17 -> {
                target as PaymentMethodsFragment
                target.viewModel.addCard(true)
            }
            18 -> {
                target as CardViewHolder
                val DEFAULT_VALUE = CardViewHolder.DEFAULT_VALUE
                // If the holder is not currently bound, bindingAdapterPosition is
                // RecyclerView.NO_POSITION (-1), and that value is passed on unchanged.
                val position = target.bindingAdapterPosition
                target.onCardClicked(position)
            }
            19 -> {
                target as PhotoBottomSheetFragment
                val DEFAULT_FLAGS = PhotoBottomSheetFragment.DEFAULT_FLAGS
                // The sheet is dismissed before onLibrarySelected is invoked. A null callback only
                // dismisses.
                target.dismiss()
                target.onLibrarySelected?.invoke()
            }
            20 -> {
                target as RequestInvoiceDialogFragment
                // Switches to the legal person tab. It highlights that tab, clears the individual
                // tab's background, and swaps which container is visible.
                target.binding.legalPersonTab.setBackgroundResource(R.drawable.shape_rounded_8_primary)
                target.binding.individualTab.background = null
                target.binding.individualContainer.visibility = View.GONE
                target.binding.legalPersonContainer.visibility = View.VISIBLE
            }
            21 -> {
                target as WalletTicketsDetailsFragment
                // Does the same as kind 0, for the wallet ticket details screen.
                target.requireActivity().onBackPressedDispatcher.onBackPressed()
            }
            22 -> {
                target as WalletTutorialContentFragment
                val companion = WalletTutorialContentFragment.Companion
                target.listener?.onCloseClick()
            }
        }
    }
}
