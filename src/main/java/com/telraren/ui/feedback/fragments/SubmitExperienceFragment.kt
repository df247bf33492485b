/*
 * Shows a centered dialog where the user picks an experience type from a dropdown, writes a
 * description and submits it, or leaves through a close icon or a second button. The view binding
 * is built lazily from one layout. onCreateView wires the listeners, a subtitle with an inline
 * coin image, and an observer that refills the dropdown adapter from the view model.
 * submitExperience reads the selected item and the text and asks the view model to send them. It
 * then follows the returned states to toggle a loading animation and show an error dialog or a
 * confirmation that closes this dialog. Window size, gravity, background and keyboard mode are set
 * in the later lifecycle callbacks.
 */
package com.telraren.ui.feedback.fragments

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBindings
import com.airbnb.lottie.LottieAnimationView
import com.telraren.PassesApplication
import com.telraren.R
import com.telraren.extensions.showGenericErrorDialog
import com.telraren.ui.alerts.ConfirmationBottomSheetFragment
import com.telraren.ui.common.ViewState
import com.telraren.ui.custom.CustomShadowView
import com.telraren.ui.custom.generic.ShadowLayout
import com.telraren.ui.feedback.viewmodels.SubmitExperienceViewModel
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.google.android.material.textfield.TextInputLayout
import app.exchange.SubmitExperienceSuggestion
import adapters.ExperienceTypeAdapter
import app.feedback.listeners.ExperienceTypeItemClickListener
import app.ui.binding.AutoCompleteFormBinding
import com.telraren.auth.RoutedClickListener
import targets.SizedTarget
import kotlin.LazyThreadSafetyMode

class SubmitExperienceFragment : DialogFragment() {
    /**
     * Built on first access with no locking, so it must only be touched from one thread. The
     * layout is inflated with no parent, and the root must be a NestedScrollView or the cast
     * fails.
     */
    internal val binding: AutoCompleteFormBinding by lazy(LazyThreadSafetyMode.NONE) {
        val view = layoutInflater.inflate(R.layout.fragment_submit_experience, null, false)
        // Binds the inflated layout; the id of the first missing view is reported
        var id = R.id.autocomplete_text_view
        run {
            val dropdownField =
                ViewBindings.findChildViewById<MaterialAutoCompleteTextView>(view, id) ?: return@run
            id = R.id.btn_rate_now
            val firstButton = ViewBindings.findChildViewById<AppCompatButton>(view, id) ?: return@run
            id = R.id.btn_remindMe
            val secondButton = ViewBindings.findChildViewById<AppCompatButton>(view, id) ?: return@run
            id = R.id.closeButton
            val iconImage = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.cv_dialog_container
            ViewBindings.findChildViewById<MaterialCardView>(view, id) ?: return@run
            id = R.id.et_describe
            val etDescribe = ViewBindings.findChildViewById<AppCompatEditText>(view, id) ?: return@run
            id = R.id.iv_state
            ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.loadingView
            val loadingAnimation =
                ViewBindings.findChildViewById<LottieAnimationView>(view, id) ?: return@run
            id = R.id.shaderRateNow
            ViewBindings.findChildViewById<ShadowLayout>(view, id) ?: return@run
            id = R.id.shaderRemindMe
            ViewBindings.findChildViewById<CustomShadowView>(view, id) ?: return@run
            id = R.id.text_input_layout_experience_type
            val inputLayout = ViewBindings.findChildViewById<TextInputLayout>(view, id) ?: return@run
            id = R.id.tv_category
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.tv_describe
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.tv_state_subtitle
            val helperText = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.tv_state_title
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            return@lazy AutoCompleteFormBinding(
                view as NestedScrollView,
                dropdownField,
                firstButton,
                secondButton,
                iconImage,
                etDescribe,
                loadingAnimation,
                inputLayout,
                helperText
            )
        }
        // Reached only when a lookup returned null. getResourceName turns the remembered id into a
        // readable name for the message.
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
    }
    internal val viewModel by viewModels<SubmitExperienceViewModel>()
    /**
     * Replaced on every emission of experienceTypes and null until the first one, so
     * submitExperience must cope with a missing adapter.
     */
    internal var adapter: ExperienceTypeAdapter? = null


    /**
     * Puts a 70x70 drawable as the start icon of the experience type input.
     */
    class StartIconTarget(private val fragment: SubmitExperienceFragment) :
        SizedTarget<Drawable>(70, 70) {
        /**
         * Goes through fragment.binding, so the lazy binding is created here if it was not yet
         * used.
         */
        override fun onLoaded(resource: Drawable) {
            fragment.binding.inputLayout.startIconDrawable = resource
        }

        override fun onCleared(placeholder: Drawable?) {
            // Puts the placeholder, which may be null, back so a cleared load leaves no stale
            // icon.
            fragment.binding.inputLayout.startIconDrawable = placeholder
        }
    }




    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // dialog is null when the fragment is not shown as a dialog, so this is skipped safely in
        // that case.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding.dropdownField.setDropDownBackgroundDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.rounded_all_corners))
        val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_coin)
        // ImageSpan draws the drawable at its bounds, so the coin is shown at half size; a 48x48
        // drawable becomes 24x24.
        drawable?.setBounds(
            0,
            0,
            drawable.intrinsicWidth / 2,
            drawable.intrinsicHeight / 2
        )
        drawable?.let {

            val subtitleFirstPart =
                getString(R.string.submit_experience_subtitle_first_part)
            val textLength = subtitleFirstPart.length
            // Three spaces are placed between the two parts so the image can replace the middle
            // one. For a first part of length 10, the spaces sit at indices 10 to 12 and the span
            // covers index 11, leaving a space on each side of the coin.
            val text = "$subtitleFirstPart".plus("   ").plus(
                getString(R.string.submit_experience_subtitle_second_part)
            )
            val imageSpan = ImageSpan(
                it,
                ImageSpan.ALIGN_BOTTOM
            )


            val spannableString = SpannableString(text)

            spannableString.setSpan(
                imageSpan,
                textLength+1,  // Start index (position of the image placeholder " " within the text)
                textLength+2,  // End index (position just after the image placeholder " " within the text)
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )

            binding.helperText.text = spannableString
        }



        // Submit stays disabled until the description has text. Only the text is checked, so a
        // submission can go out with no experience type chosen.
        binding.firstButton.isEnabled = false

        binding.inputText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                // Runs after every edit. Whitespace alone counts as non-empty and enables the
                // button.
                binding.firstButton.isEnabled =
                    !(editable.isNullOrEmpty())
            }
        })

        binding.iconImage.setOnClickListener() {
            dismiss()
        }
        // Passes this fragment and 17 to RoutedClickListener, which decides what the click does.
        binding.secondButton.setOnClickListener(RoutedClickListener(this, 17))
        binding.firstButton.setOnClickListener() {
            submitExperience()
        }

        binding.dropdownField.onItemClickListener = ExperienceTypeItemClickListener(this)

        // Clears every selected flag before building the new adapter, so no earlier choice
        // survives a refresh. toMutableList copies the list but not its items, so the flags are
        // cleared on the shared objects.
        viewModel.experienceTypes.observe(viewLifecycleOwner) { experienceTypes ->
            experienceTypes.forEach {
                it.selected = false
            }
            adapter = ExperienceTypeAdapter(
                requireContext(),
                experienceTypes.toMutableList()
            )
            binding.dropdownField.setAdapter(adapter)
            adapter?.notifyDataSetChanged()
        }
        return binding.root
    }

    /**
     * The timestamp is updated first, whatever the outcome of the request.
     */
    fun submitExperience() {
        viewModel.updateSubmitExperienceTimestamp()
        // Takes the first item flagged selected. With no adapter or no selected item, -1 is sent
        // as the id.
        val selectedId = adapter?.items?.firstOrNull { it.selected }?.id ?: -1
        val introduceText = binding.inputText.text.toString()
        val submitExperienceData = SubmitExperienceSuggestion(
            selectedId,
            introduceText
        )
        val submitSuggestionRequest =
            viewModel.submitSuggestion(submitExperienceData)
        // Each call starts a new request and adds a new observer tied to the view lifecycle.
        submitSuggestionRequest.observe(viewLifecycleOwner) { viewState ->
            when (viewState) {
                // Matched by equality with a LoadingError holding null. Other states fall through
                // to the empty else branch.
                ViewState.LoadingError(null) -> {
                    binding.loadingAnimation.visibility = View.GONE
                    showGenericErrorDialog(null)
                }
                // Idle is treated as in progress, so the loading animation is shown.
                ViewState.Idle -> {
                    binding.loadingAnimation.visibility = View.VISIBLE
                }
                is ViewState.LoadingSuccessful -> {
                    binding.loadingAnimation.visibility = View.GONE
                    val confirmationFragment = ConfirmationBottomSheetFragment.newInstance(
                        message = getString(R.string.confirm_submit_experience_success)
                    )
                    confirmationFragment.show(childFragmentManager, "ConfirmationBottomSheet")
                    // When the confirmation sheet reports back, the whole experience dialog is
                    // dismissed.
                    confirmationFragment.callback = {
                        this.dismiss()
                    }
                }
                else -> {}
            }
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity?.application as PassesApplication).appComponent.inject(viewModel)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            // Resizing lets the window shrink when the keyboard opens, so the scrolling root can
            // keep the description field reachable.
            dialog.window?.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            )
        }
    }

    override fun onResume() {
        val dialog = dialog
        if (dialog != null) {
            val window: Window? = dialog.window
            val size = Point()
            window?.windowManager?.defaultDisplay?.getSize(size)
            // Width is 95% of the display width, for example 1080 px gives 1026. Height follows
            // the content.
            window?.setLayout((size.x * 0.95f).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
            window?.setGravity(Gravity.CENTER)
        }
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A transparent window background leaves only the layout's own content visible around its
        // edges.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }



}
