/*
 * Runs a billing-address form that edits the address a subclass supplies through billingAddress,
 * or creates a new one when that is null. onViewCreated wires the buttons and text watchers, fills
 * the fields from the address or, with none, from the user LiveData and stored preferences, then
 * restores the phone prefix, country label and flag. Each edit reruns updateFieldStyles, which
 * marks empty fields and enables save only when all seven fields hold text. Save and delete read
 * the form, turn the phone into E.164 with libphonenumber and call the view model. They then
 * follow the returned ViewState LiveData to toggle the loading view, finish, or offer a retry.
 */
package com.telraren.getcoins

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.telraren.PassesApplication
import com.telraren.R
import com.telraren.databinding.FragmentAddEditBillingAddressBinding
import com.telraren.datasource.SecurePrefsDataSource
import com.telraren.db.entity.PhonePrefix
import com.telraren.extensions.showGenericError
import com.telraren.extensions.showGenericErrorDialog
import com.telraren.extensions.showNoInternetConnection
import com.telraren.models.ProfileBillingAddress
import com.telraren.ui.common.ViewState
import com.telraren.ui.profile.viewmodels.BillingAddressViewModel
import com.telraren.viewBinding
import app.ui2.ContactImageLoader
import app.util.flagBitmap
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import io.michaelrocks.libphonenumber.android.Phonenumber
import navargs.PhoneNumberInputFilter
import navargs.PhoneNumberTextWatcher
import navargs.ScrollAlphaListener

/**
 * Base fragment for adding or editing a billing address.
 *
 * @see BillingAddressViewModel
 */
abstract class FragmentAddEditBillingAddressBase : Fragment(R.layout.fragment_add_edit_billing_address) {

  /**
   * Scoped to this fragment. onAttach injects its dependencies, so prefsDataSource is ready by the
   * time onViewCreated reads it.
   */
  private val viewModel by viewModels<BillingAddressViewModel>()

  internal val binding: FragmentAddEditBillingAddressBinding by viewBinding(FragmentAddEditBillingAddressBinding::bind)

  /**
   * Lazy and built from the application context on first use; requireContext throws if this runs
   * before the fragment is attached, so the first parse must happen while attached.
   */
  internal val phoneNumberValidator: PhoneNumberUtil by lazy { PhoneNumberUtil.createInstance(requireContext().applicationContext) }

  final override fun onAttach(context: Context) {
    // Injection runs here, before onViewCreated, because that method already reads
    // viewModel.prefsDataSource and viewModel data.
    super.onAttach(context)

    (requireActivity().application as PassesApplication).appComponent.inject(viewModel)
  }

  /**
   * Final, so subclasses change behaviour only through billingAddress, onSuccess and onDataLoaded.
   */
  final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    binding.svMain.setOnScrollChangeListener(ScrollAlphaListener(this))

    binding.btnBack.setOnClickListener {
      findNavController().navigateUp()
    }

    // The info text appears only for the main address.
    binding.infoDelete.isVisible = billingAddress?.main == true

    // The delete button exists only in edit mode; its backing shade follows the same visibility.
    binding.deleteButton.isVisible = billingAddress != null
    binding.shaderDelete.isVisible = binding.deleteButton.isVisible
    // A main address dims both views to 0.6 alpha to match the disabled state set below.
    binding.shaderDelete.alpha = if (billingAddress?.main == true) 0.6f else 1f
    binding.deleteButton.alpha = if (billingAddress?.main == true) 0.6f else 1f

    binding.deleteButton.setOnClickListener {
      billingAddress?.let { delete(it.id) }
    }
    // Delete is disabled exactly when the main-address info is shown, so a main address cannot be
    // deleted from this screen.
    binding.deleteButton.isEnabled = binding.infoDelete.isVisible.not()

    binding.saveButton.setOnClickListener {
      // The mode is decided at click time from billingAddress: non-null sends an update, null
      // creates.
      if (billingAddress != null) update() else create()
    }

    // Each field watcher reruns the style check after every edit, so the save button follows
    // typing.
    addFieldWatcher(binding.firstNameEditText) { updateFieldStyles() }
    addFieldWatcher(binding.lastNameEditText) { updateFieldStyles() }
    addFieldWatcher(binding.cityEditText) { updateFieldStyles() }
    addFieldWatcher(binding.addressEditText) { updateFieldStyles() }
    addFieldWatcher(binding.postCodeEditText) { updateFieldStyles() }
    addFieldWatcher(binding.phoneEditText) { updateFieldStyles() }
    addFieldWatcher(binding.emailEditText) { updateFieldStyles() }

    // Apply the PhoneNumberInputFilter to the EditText
    binding.phoneEditText.filters = arrayOf(PhoneNumberInputFilter(this))
    // This watcher is added after the callback watcher on the same field, so both receive every
    // change.
    binding.phoneEditText.addTextChangedListener(PhoneNumberTextWatcher(this))

    binding.countryEditText.setOnClickListener {
      findNavController().navigate(
        FragmentEditAccountDirections.fragmentEditAccountToFragmentCountryPrefix()
      )
    }

    // The same string serves as request key and bundle key. A missing PhonePrefix is ignored, and
    // the country name goes into the parameter named phone.
    setFragmentResultListener("countryResult") { _, bundle ->
      bundle.getParcelable<PhonePrefix>("countryResult")?.let {
        restorePrefixAndPhone(it.phonePrefix, it.name, it.flag)
      }
    }

    val currentAddress = billingAddress
    if (currentAddress != null) {
      binding.firstNameEditText.setText(currentAddress.firstName)
      binding.lastNameEditText.setText(currentAddress.lastName)
      binding.addressEditText.setText(currentAddress.address)
      binding.cityEditText.setText(currentAddress.city)
      binding.postCodeEditText.setText(currentAddress.postcode)
      binding.emailEditText.setText(currentAddress.email)

      // Uses the address's own country prefix, falling back to the stored "prefsPrefix"; it can
      // still be null.
      val countryPrefix = currentAddress.country?.phonePrefix ?: viewModel.prefsDataSource.preferences.getString("prefsPrefix", null)

      // removePrefix strips only a leading match, e.g. "+4412345" with prefix "+44" shows "12345".
      // With a null prefix the "" leaves the number whole.
      binding.phoneEditText.setText(
        currentAddress.phone?.removePrefix(countryPrefix ?: "")
      )

      restorePrefixAndPhone(
        phonePrefix = countryPrefix,
        phone = currentAddress.country?.name ?: viewModel.prefsDataSource.preferences.getString("prefsPrefixCountry", null),
        flag = currentAddress.country?.flag ?: viewModel.prefsDataSource.preferences.getString("prefsPrefixFlag", null)
      )
    } else {
      // Create mode: the form is prefilled asynchronously from the user. A name split on single
      // spaces such as "Ana Maria Lopez" gives first "Ana" and last "Maria", and the rest is
      // dropped.
      viewModel.getUser().observe(viewLifecycleOwner) {
        val names = it?.name?.split(" ")
        binding.firstNameEditText.setText(names?.firstOrNull())
        // Elvis binds tighter than the comparison, so a single-word name or null user leaves the
        // last name empty.
        if (names?.size ?: 0 > 1) binding.lastNameEditText.setText(names?.get(1))

        binding.emailEditText.setText(it?.email)

        // The stored phone is shown without the stored prefix, which appears separately in the
        // prefix label.
        binding.phoneEditText.setText(
          SecurePrefsDataSource.phoneNumber.removePrefix(
            viewModel.prefsDataSource.preferences.getString("prefsPrefix", null) ?: ""
          )
        )

        restorePrefixAndPhone(
          phonePrefix = viewModel.prefsDataSource.preferences.getString("prefsPrefix", null),
          phone = viewModel.prefsDataSource.preferences.getString("prefsPrefixCountry", null),
          flag = viewModel.prefsDataSource.preferences.getString("prefsPrefixFlag", null)
        )
      }
    }

    // Initial pass so empty fields are flagged and save is disabled before any typing. Text set
    // later by the user observer triggers the watchers again.
    updateFieldStyles()
  }

  abstract fun onDataLoaded()

  /**
   * Read during onViewCreated and on each save or delete click. Null selects create mode; non-null
   * selects edit mode and enables delete.
   */
  abstract val billingAddress: ProfileBillingAddress?

  abstract fun onSuccess()

  /**
   * Does nothing unless prefix, country name and flag are all non-empty. Otherwise it looks up the
   * matching PhonePrefix in the prefix list and stores it as selectedPhonePrefix. create requires
   * that value, and create and update both send it as the country.
   */
  private fun restorePrefixAndPhone(phonePrefix: String?, phone: String?, flag: String?) {
    if (phonePrefix.isNullOrEmpty() || phone.isNullOrEmpty() || flag.isNullOrEmpty()) return

    viewModel.getPrefixesLiveData().observe(viewLifecycleOwner) {
      viewModel.selectedPhonePrefix = it.first { prefixObject -> prefixObject.phonePrefix == phonePrefix }
    }

    binding.prefixLabel.setText(phonePrefix)
    binding.prefixCountryLabel.setText(phone)
    // The last argument is 2 dp in pixels from the system density; at density 3.0 it is 6f.
    ContactImageLoader.loadCircularBitmap(binding.prefixCountryImage, flag.flagBitmap(), 2f * Resources.getSystem().displayMetrics.density)
  }

  /**
   * Checks only emptiness: a field holding " " counts as filled, and phone validity is left to
   * parsing on save.
   */
  internal fun updateFieldStyles() {
    val firstName = binding.firstNameEditText.text.toString()
    val lastName = binding.lastNameEditText.text.toString()
    val address = binding.addressEditText.text.toString()
    val postcode = binding.postCodeEditText.text.toString()
    val city = binding.cityEditText.text.toString()
    val phone = binding.phoneEditText.text.toString()
    val email = binding.emailEditText.text.toString()

    binding.firstNameEditText.background = if (firstName.isEmpty()) {
      ContextCompat.getDrawable(requireContext(), R.drawable.round_dark_primary50_error_bordered_background)
    } else {
      ContextCompat.getDrawable(requireContext(), R.drawable.round_dark_primary50_background)
    }

    binding.lastNameEditText.background = if (lastName.isEmpty()) {
      ContextCompat.getDrawable(requireContext(), R.drawable.round_dark_primary50_error_bordered_background)
    } else {
      ContextCompat.getDrawable(requireContext(), R.drawable.round_dark_primary50_background)
    }

    binding.addressEditText.background = if (address.isEmpty()) {
      ContextCompat.getDrawable(requireContext(), R.drawable.round_dark_primary50_error_bordered_background)
    } else {
      ContextCompat.getDrawable(requireContext(), R.drawable.round_dark_primary50_background)
    }

    binding.postCodeEditText.background = if (postcode.isEmpty()) {
      ContextCompat.getDrawable(requireContext(), R.drawable.round_dark_primary50_error_bordered_background)
    } else {
      ContextCompat.getDrawable(requireContext(), R.drawable.round_dark_primary50_background)
    }

    binding.cityEditText.background = if (city.isEmpty()) {
      ContextCompat.getDrawable(requireContext(), R.drawable.round_dark_primary50_error_bordered_background)
    } else {
      ContextCompat.getDrawable(requireContext(), R.drawable.round_dark_primary50_background)
    }

    binding.phoneEditText.background = if (phone.isEmpty()) {
      ContextCompat.getDrawable(requireContext(), R.drawable.round_dark_primary50_error_bordered_background)
    } else {
      ContextCompat.getDrawable(requireContext(), R.drawable.round_dark_primary50_background)
    }

    binding.emailEditText.background = if (email.isEmpty()) {
      ContextCompat.getDrawable(requireContext(), R.drawable.round_dark_primary50_error_bordered_background)
    } else {
      ContextCompat.getDrawable(requireContext(), R.drawable.round_dark_primary50_background)
    }

    // All seven fields must be non-empty, the same set that update and create check.
    if (
      firstName.isNotEmpty() &&
      lastName.isNotEmpty() &&
      phone.isNotEmpty() &&
      city.isNotEmpty() &&
      address.isNotEmpty() &&
      postcode.isNotEmpty() &&
      email.isNotEmpty()
    ) {
      binding.saveButton.background = ContextCompat.getDrawable(requireContext(), R.drawable.button_purple_rounded_22)
      binding.saveButton.isEnabled = true
    } else {
      binding.saveButton.background = ContextCompat.getDrawable(requireContext(), R.drawable.disabled_rounded_button)
      binding.saveButton.isEnabled = false
    }
  }

  /**
   * First uses the region from the address's country code or the stored "prefsPrefixCode", then
   * the selected prefix's code. Both are uppercased as libphonenumber region codes. Returns null
   * only when both parses throw.
   */
  fun parsePhoneNumber(phoneNumber: CharSequence): Phonenumber.PhoneNumber?
  {
    val iso = billingAddress?.country?.countryCode ?: viewModel.prefsDataSource.getString("prefsPrefixCode")
    return try {
      // Parse the phone number
      phoneNumberValidator.parse(phoneNumber, iso?.uppercase())
    } catch (e: Exception) {
      try {
        phoneNumberValidator.parse(phoneNumber, viewModel.selectedPhonePrefix?.countryCode?.uppercase())
      } catch (e: Exception) {
        // Return null if parsing fails
        null
      }
    }
  }

  /**
   * Reads the form again instead of relying on the save button's state. An unparseable phone gives
   * phoneText "" and thus the all-fields error even when the field has text.
   */
  internal fun update() {
    // Get values from the form
    val firstName = binding.firstNameEditText.text.toString()
    val lastName = binding.lastNameEditText.text.toString()
    val address = binding.addressEditText.text.toString()
    val postcode = binding.postCodeEditText.text.toString()
    val city = binding.cityEditText.text.toString()
    val number = parsePhoneNumber(binding.phoneEditText.text.toString())
    // E.164 form, e.g. "+442071234567", is what gets sent as phone.
    val phoneText = number?.let { phoneNumberValidator.format(it, PhoneNumberUtil.PhoneNumberFormat.E164) } ?: ""
    val email = binding.emailEditText.text.toString()

    // Check if all required fields are filled
    if (firstName.isEmpty() || lastName.isEmpty() || address.isEmpty() || postcode.isEmpty() || city.isEmpty() || phoneText.isEmpty() || email.isEmpty()) {
      showGenericError(R.string.all_fields_required, null)
      return
    }

    // Create ProfileBillingAddress object using existing billingAddress variable
    val updatedBillingAddress = ProfileBillingAddress(
      id = billingAddress?.id ?: -1,
      main = billingAddress?.main ?: false,
      firstName = firstName,
      lastName = lastName,
      email = email,
      phone = phoneText,
      city = city,
      postcode = postcode,
      address = address,
      country = viewModel.selectedPhonePrefix
    )

    // Save the address and follow the request state
    viewModel.updateBillingAddresses(updatedBillingAddress).observe(viewLifecycleOwner) { viewState ->
      when (viewState) {
        is ViewState.LoadingSuccessful -> {
          // Success hides the loader and hands control to the subclass through onSuccess.
          binding.loadingView.isVisible = false
          onSuccess()
        }
        is ViewState.LoadingError -> {
          binding.loadingView.isVisible = false
          if (viewState.errorType == ViewState.ErrorType.NO_INTERNET_CONNECTION) {
            // The retry reruns update from the start, so it re-reads the form and sends any edits
            // made since.
            showNoInternetConnection(action = { update() })
          } else {
            showGenericErrorDialog()
          }
        }
        ViewState.Idle -> {
          // Idle is shown as the in-progress state, and any other state is ignored.
          binding.loadingView.isVisible = true
        }
        else -> {}
      }
    }
  }

  /**
   * Sends a new address with id -1 and main false. The view model assigns nothing visible here.
   */
  internal fun create() {
    // Get values from the form
    val firstName = binding.firstNameEditText.text.toString()
    val lastName = binding.lastNameEditText.text.toString()
    val address = binding.addressEditText.text.toString()
    val postcode = binding.postCodeEditText.text.toString()
    val city = binding.cityEditText.text.toString()
    val number = parsePhoneNumber(binding.phoneEditText.text.toString())
    val phoneText = number?.let { phoneNumberValidator.format(it, PhoneNumberUtil.PhoneNumberFormat.E164) } ?: ""
    val email = binding.emailEditText.text.toString()

    // A selected country prefix is required before the field checks; without it the same
    // all-fields error is shown.
    viewModel.selectedPhonePrefix ?: run {
      showGenericError(R.string.all_fields_required, null)
      return
    }

    // Check if all required fields are filled
    if (firstName.isEmpty() || lastName.isEmpty() || city.isEmpty() || address.isEmpty() || postcode.isEmpty() || phoneText.isEmpty() || email.isEmpty()) {
      showGenericError(R.string.all_fields_required, null)
      return
    }

    // Create ProfileBillingAddress object
    val billingAddress = ProfileBillingAddress(
      id = -1,
      main = false,
      firstName = firstName,
      lastName = lastName,
      email = email,
      phone = phoneText,
      city = city,
      postcode = postcode,
      address = address,
      country = viewModel.selectedPhonePrefix
    )

    // Save the address and follow the request state
    viewModel.createBillingAddresses(billingAddress).observe(viewLifecycleOwner) { viewState ->
      when(viewState) {
        is ViewState.LoadingSuccessful -> {
          binding.loadingView.isVisible = false
          onSuccess()
        }
        is ViewState.LoadingError -> {
          binding.loadingView.isVisible = false
          if (viewState.errorType == ViewState.ErrorType.NO_INTERNET_CONNECTION) {
            // The retry re-reads the form like the first attempt.
            showNoInternetConnection(action = { create() })
          } else {
            showGenericErrorDialog()
          }
        }
        ViewState.Idle -> {
          binding.loadingView.isVisible = true
        }
        else -> {}
      }
    }
  }

  /**
   * Unlike save, success pops the back stack here instead of calling onSuccess. The retry repeats
   * the request with the same id.
   */
  internal fun delete(id: Int) {
    viewModel.deleteBillingAddresses(id).observe(viewLifecycleOwner) { viewState ->
      when(viewState) {
        is ViewState.LoadingSuccessful -> {
          binding.loadingView.isVisible = false
          findNavController().popBackStack()
        }
        is ViewState.LoadingError -> {
          binding.loadingView.isVisible = false
          if (viewState.errorType == ViewState.ErrorType.NO_INTERNET_CONNECTION) {
            showNoInternetConnection(action = { delete(id) })
          } else {
            showGenericErrorDialog()
          }
        }
        ViewState.Idle -> {
          binding.loadingView.isVisible = true
        }
        else -> {}
      }
    }
  }

  /**
   * Forwards only afterTextChanged, so the callback runs once per edit after the new text is in
   * place.
   */
  class CallbackTextWatcher(private val callback: () -> Unit) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
      callback()
    }
  }

  /**
   * Protected so subclasses can attach the same callback style to further fields.
   */
  protected fun addFieldWatcher(editText: EditText, onTextChanged: () -> Unit) {
    editText.addTextChangedListener(CallbackTextWatcher(onTextChanged))
  }
}
