/*
 * Routes clicks to one of many screen actions, using a single View.OnClickListener type. The
 * constructor fixes a target object and an integer clickType, and onClick casts target to the
 * class that clickType expects, then calls into it. The pairing between clickType and the target's
 * class exists only between whoever constructs the dispatcher and the when branches below. A
 * mismatched or null target therefore fails its cast at click time. Most branches dismiss a dialog
 * or sheet, navigate back, or call a nullable listener or callback on the target, and a null
 * callback is skipped without effect.
 */
package app.ticket

import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import com.telraren.R
import com.telraren.bag.RemoveTicketDialogFragment
import com.telraren.countryPrefixes.FragmentCountryPrefixPickerBase
import com.telraren.events.details.holders.FriendsViewHolder
import com.telraren.events.details.tutorial.EventDetailsTutorialShowCaseFragment
import com.telraren.events.filter.FilterFragment
import com.telraren.events.filter.TurnOffLocationUnavailableDialog
import com.telraren.events.home.tutorial.TutorialShowCaseFragment
import com.telraren.events.notificationcenter.NotificationCenterFragment
import com.telraren.events.reviews.EventReviewsFragment
import com.telraren.getcoins.CardPickerFragment
import com.telraren.getcoins.CoinSliderFragment
import com.telraren.getcoins.FragmentAddEditBillingAddressBase
import com.telraren.roadmap.tutorial.TutorialShowCaseFragment as RoadmapTutorialShowCaseFragment
import com.telraren.ui.activities.MainActivity
import com.telraren.ui.alerts.BuyWithCoinsBottomSheetFragment
import com.telraren.ui.alerts.ErrorBottomSheetFragment
import com.telraren.ui.profile.fragments.ConfirmationEmailTutorialFragment
import com.telraren.ui.profile.fragments.PaymentMethodsFragment
import com.telraren.ui.profile.views.DeletionBottomSheetFragment
import com.telraren.ui.profile.views.PhotoBottomSheetFragment
import com.telraren.wallet.tickets.RequestInvoiceDialogFragment
import com.telraren.wallet.tickets.WalletTicketsFragment
import com.telraren.wallet.tutorial.WalletTutorialContentFragment

// Shared click listener: clickType selects which screen action runs on target.
class ClickDispatcher(val target: Any?, val clickType: Int) :
    View.OnClickListener {

    /**
     * The unchecked-cast suppression covers case 17, where the cast to a function type can check
     * only that target is a one-argument function, not its parameter or return types.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onClick(view: View?) {
        // Each branch assumes target is the class it casts to; a wrong class throws a
        // ClassCastException when the click arrives, not when the dispatcher is built.
        when (clickType) {
            0 -> {
                val fragment = target as RemoveTicketDialogFragment
                // The result is set before dismiss, so a listener on this request key gets true
                // for the removal whether or not the dialog has finished closing.
                fragment.setFragmentResult(
                    "REQUEST_REMOVE_TICKET",
                    bundleOf("RESULT_REMOVE_TICKET" to true)
                )
                fragment.dismiss()
            }
            1 -> {
                val base = target as FragmentCountryPrefixPickerBase
                base.findNavController().navigateUp()
            }
            2 -> {
                val holder = target as FriendsViewHolder
                holder.onAllowContactsClick()
            }
            3 -> {
                val fragment = target as EventDetailsTutorialShowCaseFragment
                // The safe call means that, with no listener attached, the click does nothing.
                fragment.listener?.onCloseClicked()
            }
            4 -> {
                val fragment = target as FilterFragment
                // The filter is cleared before the back press, so the screen being left sees an
                // already-empty filter.
                fragment.clearFilter()
                fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
            }
            5 -> {
                val fragment = target as TurnOffLocationUnavailableDialog
                fragment.dismiss()
            }
            6 -> {
                val fragment = target as TutorialShowCaseFragment
                fragment.listener?.onNext()
            }
            7 -> {
                val fragment = target as NotificationCenterFragment
                fragment.findNavController().popBackStack()
            }
            8 -> {
                val fragment = target as EventReviewsFragment
                fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
            }
            9 -> {
                val fragment = target as CardPickerFragment
                fragment.requireActivity().onBackPressed()
            }
            10 -> (target as CoinSliderFragment).handleBackAction()
            11 -> {
                val base = target as FragmentAddEditBillingAddressBase
                base.findNavController().popBackStack()
            }
            12 -> {
                val fragment = target as RoadmapTutorialShowCaseFragment
                fragment.listener?.onCloseClicked()
            }
            13 -> {
                val fragment = target as BuyWithCoinsBottomSheetFragment
                // The confirm callback runs before dismiss here, while cases 14, 18 and 19 request
                // dismiss first and run their callback afterwards.
                fragment.onConfirm?.invoke()
                fragment.dismiss()
            }
            14 -> {
                val fragment = target as ErrorBottomSheetFragment
                fragment.dismiss()
                fragment.actionListener?.invoke()
            }
            15 -> {
                val fragment = target as ConfirmationEmailTutorialFragment
                fragment.dismiss()
            }
            16 -> {
                val fragment = target as PaymentMethodsFragment
                // The page the card pager currently shows is used as an index into the adapter's
                // list, so the visible card's uuid becomes primary.
                val card = fragment.cardsAdapter.currentList[fragment.bindings.vpCards.currentItem]
                fragment.makePrimaryCard(card.uuid)
            }
            // Only this branch passes the clicked view on; target must be a function taking a
            // nullable View.
            17 -> (target as (View?) -> Unit).invoke(view)
            18 -> {
                val fragment = target as DeletionBottomSheetFragment
                fragment.dismiss()
                fragment.onDeleteConfirmed?.invoke()
            }
            19 -> {
                val fragment = target as PhotoBottomSheetFragment
                fragment.dismiss()
                fragment.onCameraSelected?.invoke()
            }
            20 -> {
                val fragment = target as RequestInvoiceDialogFragment
                // This selects the individual tab: it highlights that tab, clears the legal-person
                // tab's background, shows the individual form and hides the legal-person one.
                fragment.binding.individualTab.setBackgroundResource(R.drawable.shape_rounded_8_primary)
                fragment.binding.legalPersonTab.background = null
                fragment.binding.individualContainer.visibility = View.VISIBLE
                fragment.binding.legalPersonContainer.visibility = View.GONE
            }
            21 -> {
                val fragment = target as WalletTicketsFragment
                MainActivity.Navigator.openHome(fragment.requireActivity())
            }
            else -> {
                // Every clickType outside 0 to 21, including negatives, lands here.
                val fragment = target as WalletTutorialContentFragment
                fragment.listener?.onNextClick()
            }
        }
    }
}
