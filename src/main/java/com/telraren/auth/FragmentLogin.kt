/*
 * Runs the phone-number entry step of login. The number field is formatted as the user types or
 * pastes, using libphonenumber with the region of the chosen country prefix. The prefix comes from
 * saved preferences, from the downloaded prefix list matched against the device language, or from
 * a country picked on another screen; each of these paths goes through applyPrefix, which sets the
 * shared regionCode. Continue converts the number to E.164, asks the view model for the account
 * status, and ContinueHandler routes to the password or create-password screen.
 */
package com.telraren.auth

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.telraren.PassesApplication
import com.telraren.R
import com.telraren.databinding.FragmentLoginBinding
import com.telraren.datasource.SecurePrefsDataSource
import com.telraren.db.entity.PhonePrefix
import com.telraren.extensions.setSafeOnClickListener
import com.telraren.extensions.showGenericErrorDialog
import com.telraren.extensions.showNoInternetConnection
import com.telraren.models.auth.AccountStatus
import com.telraren.repositories.network.configs.NoConnectivityException
import com.telraren.ui.activities.AppViewModel
import com.telraren.ui.onboarding.activities.EnterPhoneNumberViewModel
import com.telraren.ui.onboarding.viewmodels.PhonePrefixesViewModel
import com.telraren.viewBinding
import country.CountryUtils
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import io.michaelrocks.libphonenumber.android.Phonenumber.PhoneNumber
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference
import com.telraren.ui.activities.MainActivity
import app.auth.navigation.FragmentClickListener
import app.auth.navigation.FragmentLoginToCreatePasswordDirections
import app.auth.navigation.FragmentLoginToEnterPasswordLoginDirections
import app.common.result.Result
import app.ui2.ContactImageLoader
import app.ui2.KeyboardUtils

class FragmentLogin :
  Fragment(R.layout.fragment_login) {

  internal val binding by viewBinding(FragmentLoginBinding::bind)
  private val onboardingViewModel by viewModels<PhonePrefixesViewModel>()
  internal val enterPhoneNumberViewModel by viewModels<EnterPhoneNumberViewModel>()
  private val appViewModel by activityViewModels<AppViewModel>()

  /**
   * Lazy because requireContext() only works once the fragment is attached; the first use comes
   * from the view's input handlers.
   */
  internal val phoneNumberValidator by lazy {
    PhoneNumberUtil.createInstance(requireContext())
  }
  /**
   * Default region for parsing. It stays null until applyPrefix runs, and with a null region
   * libphonenumber only accepts numbers written with a leading '+'.
   */
  private val regionCode = AtomicReference<String?>(null)

  private val handler = Handler(Looper.getMainLooper())

  /**
   * The view models are injected here, before onViewCreated and the click handlers read their data
   * sources and loggers.
   */
  override fun onAttach(context: Context) {
    super.onAttach(context)
    (requireActivity().application as PassesApplication).appComponent.injectPhonePrefixesViewModel(onboardingViewModel)
    (requireActivity().application as PassesApplication).appComponent.injectEnterPhoneNumberViewModel(enterPhoneNumberViewModel)
    (requireActivity().application as PassesApplication).appComponent.injectAppViewModel(appViewModel)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    (activity as? MainActivity)?.setBottomNavigationVisible(false)

    requireActivity().onBackPressedDispatcher.addCallback(
      viewLifecycleOwner,
      object : OnBackPressedCallback(true) {
        // The callback disables itself before popping so that this handler is not invoked again
        // for the same back press. Popping is inclusive, so the whole login destination leaves the
        // back stack.
        override fun handleOnBackPressed() {
          isEnabled = false
          appViewModel.loading.value = false
          findNavController().popBackStack(R.id.fragmentLoginAction, true)
        }
      }
    )

    binding.btnClose.setSafeOnClickListener {
      appViewModel.loading.value = false
      findNavController().popBackStack(R.id.fragmentLoginAction, true)
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      binding.enterPhoneNumberEditText.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_YES
      binding.enterPhoneNumberEditText.setAutofillHints(View.AUTOFILL_HINT_PHONE)
    }

    // The filter only rewrites multi-character inserts such as a paste or autofill. Single
    // keystrokes and deletions (length 0 or 1) pass through unchanged.
    binding.enterPhoneNumberEditText.filters = arrayOf(object : InputFilter {
      override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        if ((source?.length ?: 0) <= 1) {
          return source ?: ""
        }

        // A valid number is shown in international format with the country code cut off. The cut
        // starts at the first space, so the space is kept. For example, "+40 712 345 678" becomes
        // " 712 345 678". Any parse failure, including a format with no space, leaves the source
        // text as it was.
        try {
          val number = source!!.parsePhoneNumber()
          return if (phoneNumberValidator.isValidNumber(number)) {
            val fmtText = phoneNumberValidator.format(number, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL)
            fmtText.subSequence(fmtText.indexOf(" "), fmtText.length)
          } else {
            source
          }
        } catch (ex: Exception) {
          return source
        }
      }
    })

    binding.enterPhoneNumberEditText.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(s: Editable?) {
        // The listener is detached while it calls setText, because otherwise its own change would
        // fire afterTextChanged again without end. It is re-added at the end, after both success
        // and failure.
        binding.enterPhoneNumberEditText.removeTextChangedListener(this)
        try {
          val number = s.parsePhoneNumber()
          if (phoneNumberValidator.isValidNumber(number)) {
            val fmtText = phoneNumberValidator.format(number, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL)
            binding.enterPhoneNumberEditText.setText(fmtText.subSequence(fmtText.indexOf(" "), fmtText.length))
            // After the text is replaced, the cursor is moved to the end of the field.
            binding.enterPhoneNumberEditText.setSelection(binding.enterPhoneNumberEditText.text?.length ?: 0)
          }
        } catch (ex: Exception) {
          // no op
        }
        binding.enterPhoneNumberEditText.addTextChangedListener(this)
      }
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
      }
      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
      }
    })

    KeyboardUtils.showKeyboard(binding.enterPhoneNumberEditText)

    binding.phonePrefixContainer.setOnClickListener {
      KeyboardUtils.hideKeyboard(requireActivity().currentFocus)
      FragmentClickListener(this, 1).onClick(it)
    }

    binding.continueButton.setOnClickListener {
      // The backend and the later screens take the number in E.164 ("+40712345678").
      val typed = binding.enterPhoneNumberEditText.text
      // If the number cannot be parsed for the current region, the trimmed raw text is sent as it
      // is instead.
      handleContinue(runCatching { phoneNumberValidator.format(typed.parsePhoneNumber(), PhoneNumberUtil.PhoneNumberFormat.E164) }
        .getOrElse { typed?.trim().toString() })
    }

    // The four prefix values are saved together by savePrefix. The saved prefix is reused only
    // when every one of them is present.
    val prefix = onboardingViewModel.prefsDataSource.getPreferences().getString("prefsPrefix", null)
    val prefixCountry = onboardingViewModel.prefsDataSource.getPreferences().getString("prefsPrefixCountry", null)
    val prefixFlag = onboardingViewModel.prefsDataSource.getPreferences().getString("prefsPrefixFlag", null)
    val prefixCode = onboardingViewModel.prefsDataSource.getPreferences().getString("prefsPrefixCode", null)

    val phoneNumber = SecurePrefsDataSource.getPhoneNumber()

    // If any saved value is missing, the prefix list is loaded and PrefixesHandler picks one.
    // Otherwise the saved prefix is applied, and a stored phone number is prefilled with that
    // prefix stripped off. removePrefix leaves the number unchanged when it does not start with
    // the prefix.
    if (prefix.isNullOrEmpty() || prefixCountry.isNullOrEmpty() || prefixFlag.isNullOrEmpty() || prefixCode.isNullOrEmpty()) {
      onboardingViewModel.getPrefixesLiveData().observe(viewLifecycleOwner, PrefixesHandler())
    } else {
      applyPrefix(prefix, prefixCountry, prefixFlag, prefixCode)
      if (phoneNumber.isNotEmpty()) {
        binding.enterPhoneNumberEditText.setText(phoneNumber.removePrefix(prefix))
      }
    }

    // A country chosen elsewhere arrives under the "countryResult" key. It is saved first and then
    // applied, so regionCode and the labels match the preferences. A missing parcel is ignored.
    setFragmentResultListener("countryResult") { _, bundle ->
      val country = bundle.getParcelable<PhonePrefix>("countryResult")
      country?.also {
        onboardingViewModel.savePrefix(it.phonePrefix, it.name, it.flag, it.countryCode)
        applyPrefix(it.phonePrefix, it.name, it.flag, it.countryCode)
      }
    }
  }

  /**
   * This is the single place that updates the prefix UI and regionCode. The flag is drawn with a
   * size of 2 dp, converted to pixels with the system density.
   */
  private fun applyPrefix(
    phonePrefix: String,
    countryName: String,
    countryFlag: String,
    countryCode: String
  ) {
    binding.prefixLabel.text = phonePrefix
    binding.prefixCountryLabel.text = countryName
    ContactImageLoader.loadCircularImage(
      binding.prefixCountryImage,
      CountryUtils.resolveFlag(countryFlag),
      Resources.getSystem().displayMetrics.density * 2f
    )
    // Set last, so later parsing in the filter, watcher and continue handler uses the new country.
    regionCode.set(countryCode)
  }

  /**
   * The region code is upper-cased because PrefixesHandler passes a lower-cased code.
   * libphonenumber throws NumberParseException for input it cannot read, and every caller catches
   * it.
   */
  internal fun CharSequence?.parsePhoneNumber(): PhoneNumber {
    return phoneNumberValidator.parse(
      this,
      regionCode.get()?.uppercase()
    )
  }

  /**
   * Each call observes a new LiveData returned by checkAccountStatus, bound to the view lifecycle.
   * The handler keeps the exact number string that was sent, so it can pass it on when navigating.
   */
  internal fun handleContinue(phoneNumber: String) {
    enterPhoneNumberViewModel
      .checkAccountStatus(
        phoneNumber = phoneNumber
      )
      .observe(
        viewLifecycleOwner,
        ContinueHandler(phoneNumber = phoneNumber)
      )
  }

  private inner class ContinueHandler(
    private val phoneNumber: String
  ) : ((EnterPhoneNumberViewModel.UiState) -> Unit) {
    /**
     * Loading shows the spinner, and each terminal branch hides it before navigating or showing
     * the error dialog.
     */
    override fun invoke(uiState: EnterPhoneNumberViewModel.UiState) {
      when (uiState) {
        EnterPhoneNumberViewModel.UiState.Loading -> {
          binding.loadingView.visibility = View.VISIBLE
        }
        is EnterPhoneNumberViewModel.UiState.Status -> {
          val status = uiState.status
          when (status) {
            // Unconfirmed and confirmed accounts both go to password login. The saved prefix is
            // read again here, with "+4-" used when none is stored.
            AccountStatus.UNCONFIRMED,
            AccountStatus.CONFIRMED -> {
              binding.loadingView.visibility = View.GONE
              enterPhoneNumberViewModel.analyticsLogger.logLoginStarted()
              findNavController().navigate(
                FragmentLoginToEnterPasswordLoginDirections(
                  accountStatus = status,
                  phoneNumber = phoneNumber,
                  phonePrefix = onboardingViewModel.prefsDataSource.getPreferences().getString("prefsPrefix", null) ?: "+4-"
                )
              )
            }
            // Unregistered numbers start sign-up, and the current regionCode is passed along as
            // the country code.
            AccountStatus.UNREGISTERED -> {
              binding.loadingView.visibility = View.GONE
              enterPhoneNumberViewModel.analyticsLogger.logSignUpStarted()
              findNavController().navigate(
                FragmentLoginToCreatePasswordDirections(
                  type = CreatePasswordType.CREATE,
                  phoneNumber = phoneNumber,
                  countryCode = regionCode.get()
                )
              )
            }
            // Migrated accounts also go to create-password, in migration mode, but they are logged
            // as a login start rather than a sign-up.
            AccountStatus.MIGRATED_ACCOUNT -> {
              binding.loadingView.visibility = View.GONE
              enterPhoneNumberViewModel.analyticsLogger.logLoginStarted()
              findNavController().navigate(
                FragmentLoginToCreatePasswordDirections(
                  type = CreatePasswordType.MIGRATION,
                  phoneNumber = phoneNumber
                )
              )
            }
            else -> {
            }
          }
        }
        EnterPhoneNumberViewModel.UiState.Error -> {
          binding.loadingView.visibility = View.GONE
          showGenericErrorDialog(null)
        }
      }
    }
  }

  /**
   * Handles the result of loading the prefix list. On a connectivity error, the retry action
   * observes the LiveData again with a new handler, while other errors show the generic dialog.
   */
  private inner class PrefixesHandler : (Result<List<PhonePrefix>>) -> Unit {
    override fun invoke(result: Result<List<PhonePrefix>>) {
      if (result is Result.Error) {
        if (result.exception is NoConnectivityException) {
          showNoInternetConnection {
            onboardingViewModel.getPrefixesLiveData().observe(viewLifecycleOwner, PrefixesHandler())
          }
        } else {
          showGenericErrorDialog(null)
        }
      } else if (result is Result.Success<*>) {
        // The cast is unchecked; the list is trusted to contain PhonePrefix items.
        val prefixes = result.data as List<PhonePrefix>
        for (prefix in prefixes) {
          val countryCode = prefix.countryCode
          val countryName = prefix.name
          val phonePrefix = prefix.phonePrefix
          val flag = prefix.flag
          val language = Locale.getDefault().language.lowercase(Locale.getDefault())
          val code = countryCode.lowercase(Locale.getDefault())
          // An English device locale falls back to the RO prefix
          if (code == language || (language == "en" && code == "RO".lowercase(Locale.getDefault()))) {
            onboardingViewModel.savePrefix(
              phonePrefix,
              countryName,
              flag,
              countryCode
            )
            // The lower-cased code is passed here, while the original code is what gets saved.
            // parsePhoneNumber upper-cases it again before use.
            applyPrefix(
              phonePrefix,
              countryName,
              flag,
              code
            )
            break
          }
        }
      }
    }
  }
}
