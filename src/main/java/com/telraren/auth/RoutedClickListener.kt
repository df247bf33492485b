/*
 * Routes clicks for many unrelated screens through one View.OnClickListener. Each instance holds a
 * target object and an integer id, and onClick casts the target to the type that id expects, then
 * acts on it. Ids 0 through 23 each expect one type, and any other id falls to the else branch as
 * WalletTutorialContentFragment. The code that builds the listener must pair the id with the right
 * target, because a mismatch throws ClassCastException only when the click happens. Most branches
 * forward to a method, pop the navigation back stack or dismiss a dialog, while ids 1 and 6 do
 * their work inline.
 */
package com.telraren.auth

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import com.telraren.R
import com.telraren.bag.holders.BagButtonsViewHolder
import com.telraren.chat.fragments.ChatTicketsFragment
import com.telraren.chat.fragments.FragmentChat
import com.telraren.chat.fragments.FragmentChatRooms
import com.telraren.events.details.tutorial.EventDetailsTutorialShowCaseFragment
import com.telraren.events.home.adapters.HomeEventsAdapter
import com.telraren.events.home.tutorial.TutorialShowCaseFragment
import com.telraren.events.view.GetCoinsDialog
import com.telraren.getcoins.CardPickerFragment
import com.telraren.getcoins.FragmentAddEditBillingAddressBase
import com.telraren.ui.activities.MainActivity
import com.telraren.ui.alerts.ConfirmationBottomSheetFragment
import com.telraren.ui.alerts.ErrorPaymentBottomSheetFragment
import com.telraren.ui.dialog.ConfirmationDialogFragment
import com.telraren.ui.feedback.fragments.ShareExperienceFragment
import com.telraren.ui.feedback.fragments.SubmitExperienceFragment
import com.telraren.ui.profile.fragments.BillingAddressFragment
import com.telraren.ui.profile.fragments.NotificationSettingsFragment
import com.telraren.ui.profile.fragments.ProfileEditFragment
import com.telraren.ui.profile.views.LogoutBottomSheetFragment
import com.telraren.wallet.history.WalletHistoryFragment
import com.telraren.wallet.tickets.RequestInvoiceDialogFragment
import com.telraren.wallet.tutorial.WalletTutorialContentFragment
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.MaterialDatePicker
import app.events.holder.ExpandableTextViewHolder
import keyboard.hideKeyboard
import onboarding.AnimationUpdateListener
import onboarding.LayoutAnimationListener
import states.CardPickerState
import app.ui.widgets.CollapseAnimatorListener
import app.ui.widgets.ExpandAnimatorListener
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

// Routes a click to the screen given as target; id selects which handler runs.
class RoutedClickListener(val target: Any, val id: Int) : View.OnClickListener {
    /**
     * The clicked view v is never read; every decision comes from target and id, so v may be null.
     */
    override fun onClick(v: View?) {
        when (id) {
            0 -> {
                (target as FragmentEnterPasswordBase).onContinueClicked()
            }
            // Works out a starting date from the month, day and year fields, then shows a date
            // picker whose positive button passes the chosen date to BirthDayPickerCallback bound
            // to the same fragment.
            1 -> {
                (target as FragmentNameAndBirthDateBase).apply {
                    binding.enterNameEditText.hideKeyboard()

                    // While the month field still shows the birthday_month placeholder, no date
                    // has been entered, so the picker opens at the current time.
                    val calendar = if (binding.monthEditText.text == getString(R.string.birthday_month)) {
                        Calendar.getInstance()
                    } else {
                        val monthName = binding.monthEditText.text.toString()
                        // The pattern "MMMM" uses the default locale, so the text must be a full
                        // month name in that locale for parsing to succeed.
                        val sdf = SimpleDateFormat("MMMM", Locale.getDefault())
                        // If parsing throws or returns null, monthNumber stays 0, so the month
                        // becomes January; the ParseException is swallowed.
                        var monthNumber = 0
                        try {
                            val monthDate = sdf.parse(monthName)
                            if (monthDate != null) {
                                val cal = Calendar.getInstance()
                                cal.time = monthDate
                                // Calendar.MONTH is zero-based, so "March" yields 2, the value
                                // set(Calendar.MONTH, ...) below expects.
                                monthNumber = cal.get(Calendar.MONTH)
                            }
                        } catch (e: ParseException) {
                        }
                        // parseInt throws NumberFormatException when the day or year field is
                        // empty or not numeric, and nothing here catches it.
                        val day = Integer.parseInt(binding.dayEditText.text.toString())
                        val year = Integer.parseInt(binding.yearEditText.text.toString())
                        // Starts from the current instant, so the time of day is kept and only
                        // month, day and year change. With a lenient Calendar, an overlong day
                        // rolls forward, so February 30 becomes early March.
                        Calendar.getInstance().apply {
                            set(Calendar.MONTH, monthNumber)
                            set(Calendar.DATE, day)
                            set(Calendar.YEAR, year)
                        }
                    }

                    // DateValidatorPointBackward.now() disables every date after today, and
                    // setOpenAt opens the calendar on the month of the computed date.
                    val constraints = CalendarConstraints.Builder()
                        .setValidator(DateValidatorPointBackward.now())
                        .setOpenAt(calendar.timeInMillis)
                        .build()
                    val datePicker = MaterialDatePicker.Builder.datePicker()
                        .setTheme(R.style.MaterialCalendarTheme)
                        .setTitleText(R.string.birthday_text)
                        .setCalendarConstraints(constraints)
                        .setSelection(calendar.timeInMillis)
                        .build()
                    datePicker.addOnPositiveButtonClickListener(
                        BirthDayPickerCallback(
                            this
                        )
                    )
                    // The picker is shown under the fragment's own childFragmentManager with no
                    // tag.
                    datePicker.show(childFragmentManager, null)
                }
            }
            2 -> {
                (target as BagButtonsViewHolder).onClearBagClicked()
            }
            3 -> {
                (target as ChatTicketsFragment).findNavController().popBackStack()
            }
            4 -> {
                (target as FragmentChat).apply {
                    findNavController().popBackStack()
                }
            }
            5 -> {
                (target as FragmentChatRooms).apply {
                    val findNavController = target.findNavController()
                    // popBackStack returns false when nothing is left to pop, and then the whole
                    // activity is finished, so this button always leaves the chat rooms screen.
                    if (!findNavController.popBackStack()) target.requireActivity().finish()
                }
            }
            // Toggles the expandable text. The arrow depends on the state before the click: an
            // expanded view gets down_arrow and a collapsed one gets up_arrow, even when the guard
            // skips the animation.
            6 -> {
                (target as ExpandableTextViewHolder).apply {
                    val textView = expandableTextView
                    val arrowRes = if (textView.isExpanded) {
                        // No animation runs while another is already in progress or when
                        // collapsedMaxLines is negative; listeners are told only when an animation
                        // actually starts.
                        if (!textView.isAnimating && textView.collapsedMaxLines >= 0) {
                            for (listener in textView.listeners) {
                                listener.onCollapsed()
                            }
                            val measuredHeight = textView.measuredHeight
                            textView.isAnimating = true
                            // Collapses from the current height to targetHeight, the collapsed
                            // height saved by the expand branch below.
                            val animator = ValueAnimator.ofInt(measuredHeight, textView.targetHeight)
                            animator.addUpdateListener(LayoutAnimationListener(textView, 1))
                            animator.addListener(CollapseAnimatorListener(textView))
                            animator.interpolator = textView.collapseInterpolator
                            animator.setDuration(textView.animationDuration).start()
                        }
                        R.drawable.down_arrow
                    } else {
                        if (!textView.isAnimating && textView.collapsedMaxLines >= 0) {
                            for (listener in textView.listeners) {
                                listener.onExpanded()
                            }
                            // Measure the current height, then the full height without a line limit
                            textView.measure(
                                View.MeasureSpec.makeMeasureSpec(textView.measuredWidth, View.MeasureSpec.EXACTLY),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                            )
                            // Stores the collapsed height so a later collapse knows where to stop.
                            textView.targetHeight = textView.measuredHeight
                            // Setting isAnimating before the animation starts makes the guard
                            // above ignore a second tap during the animation.
                            textView.isAnimating = true
                            // The line limit is lifted before the second measure so measuredHeight
                            // covers all lines. For example, 120px collapsed and 400px in full
                            // animates from 120 to 400.
                            textView.maxLines = Int.MAX_VALUE
                            textView.measure(
                                View.MeasureSpec.makeMeasureSpec(textView.measuredWidth, View.MeasureSpec.EXACTLY),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                            )
                            val expandedHeight = textView.measuredHeight
                            val animator = ValueAnimator.ofInt(textView.targetHeight, expandedHeight)
                            animator.addUpdateListener(AnimationUpdateListener(textView, 1))
                            animator.addListener(ExpandAnimatorListener(textView))
                            animator.interpolator = textView.expandInterpolator
                            animator.setDuration(textView.animationDuration).start()
                        }
                        R.drawable.up_arrow
                    }
                    arrowImage.setImageResource(arrowRes)
                }
            }
            // With the null-safe call, the click does nothing when no listener is set; ids 9 and
            // the else branch behave the same way.
            7 -> {
                (target as EventDetailsTutorialShowCaseFragment).listener?.onCloseClicked()
            }
            8 -> {
                (target as HomeEventsAdapter.LocationSearchViewHolder).onCloseClicked()
            }
            9 -> {
                (target as TutorialShowCaseFragment).listener?.onPrevious()
            }
            10 -> {
                (target as GetCoinsDialog).dismiss()
            }
            11 -> {
                (target as CardPickerFragment).apply {
                    // The last pager position is treated as the add-card entry. With 3 items,
                    // position 2 calls addNewCard and position 0 picks currentList[0].
                    val isLastItem = binding.cardsViewPager.currentItem == paymentsCardAdapter.itemCount - 1
                    if (isLastItem) viewModel.addNewCard()
                    else {
                        val selectedCard = paymentsCardAdapter.currentList[binding.cardsViewPager.currentItem]
                        // postValue delivers the CardPicked state on the main thread later, not
                        // within this click.
                        viewModel.mutableState.postValue(CardPickerState.CardPicked(selectedCard.uuid))
                    }
                }
            }
            12 -> {
                (target as FragmentAddEditBillingAddressBase).apply {
                    // A null billingAddress means there is no existing address to edit, so one is
                    // created; otherwise the current one is updated.
                    if (billingAddress == null) create()
                    else update()
                }
            }
            13 -> {
                (target as ConfirmationBottomSheetFragment).apply {
                    // The callback runs before the sheet is dismissed, while the fragment is still
                    // attached.
                    callback?.invoke()
                    dismiss()
                }
            }
            14 -> {
                (target as ErrorPaymentBottomSheetFragment).apply {
                    addNewCardListener?.invoke()
                    // resultSent is set before the empty "PositiveClicked" result goes out and the
                    // sheet closes.
                    resultSent = true
                    setFragmentResult("PositiveClicked", Bundle())
                    dismiss()
                }
            }
            15 -> {
                (target as ConfirmationDialogFragment).apply {
                    // Reports false under RESULT_CONFIRMATION, so this button is the declining
                    // choice of the dialog.
                    setFragmentResult(
                        "REQUEST_CONFIRMATION",
                        bundleOf("RESULT_CONFIRMATION" to false)
                    )
                    dismiss()
                }
            }
            16 -> {
                (target as ShareExperienceFragment).apply {
                    // Switches the screen to the bad-experience state in place, without
                    // navigating.
                    updateScreen(ShareExperienceFragment.ScreenState.EXPERIENCE_BAD)
                }
            }
            17 -> {
                (target as SubmitExperienceFragment).run {
                    // The submit-experience timestamp is recorded before the dialog closes.
                    viewModel.updateSubmitExperienceTimestamp()
                    dismiss()
                }
            }
            18 -> {
                (target as BillingAddressFragment).apply {
                    findNavController().popBackStack()
                }
            }
            19 -> {
                (target as NotificationSettingsFragment).findNavController().popBackStack()
            }
            20 -> {
                // The photo sheet is opened through a static helper that receives the fragment.
                ProfileEditFragment.showPhotoBottomSheet(target as ProfileEditFragment)
            }
            21 -> {
                (target as LogoutBottomSheetFragment).apply {
                    // The sheet is dismissed first, and confirmCallback runs afterwards.
                    dismiss()
                    confirmCallback?.invoke()
                }
            }
            22 -> {
                (target as WalletHistoryFragment).run {
                    // Returns to the home screen through MainActivity.Navigator, which receives
                    // the host activity.
                    MainActivity.Navigator.openHome(requireActivity())
                }
            }
            23 -> {
                // Invoice submission is delegated to a static helper that receives the dialog.
                RequestInvoiceDialogFragment.submitInvoice(target as RequestInvoiceDialogFragment)
            }
            else -> {
                (target as WalletTutorialContentFragment).listener?.onNextClick()
            }
        }
    }
}
