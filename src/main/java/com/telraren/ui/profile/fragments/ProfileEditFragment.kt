/*
 * Lets the user edit a profile's full name, birth date and photo through the activity-scoped
 * ProfileViewModel. onViewCreated builds the highlighted labels and wires the listeners and text
 * watchers. loadData then syncs the profile, fills the fields and calls refreshValidationState,
 * which gates the submit button. A photo comes either from the camera, written to a MediaStore URI
 * kept in photoUri, or from a content picker; both are copied on the IO dispatcher into one cache
 * file, compressed into three sizes and passed to ProfilePhotoUploadAction. Permission request
 * codes 1 and 2 lead back to openCamera and openPhotoLibrary once granted.
 */
package com.telraren.ui.profile.fragments

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.telraren.PassesApplication
import com.telraren.R
import com.telraren.auth.RoutedClickListener
import com.telraren.databinding.FragmentProfileEditBinding
import com.telraren.db.entity.User
import com.telraren.extensions.showGenericErrorDialog
import com.telraren.extensions.showNoInternetConnection
import com.telraren.ui.common.ViewState
import com.telraren.ui.profile.viewmodels.ProfileViewModel
import com.telraren.ui.profile.views.PhotoBottomSheetFragment
import com.telraren.viewBinding
import id.zelory.compressor.Compressor
import id.zelory.compressor.constraint.destination
import timber.log.Timber
import app.profile.CallbackTextWatcher
import profile.ProfileUpdate
import app.result.BagErrorType
import app.result.Resource
import androidx.lifecycle.Observer
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProfileEditFragment : BasePermissionFragment(R.layout.fragment_profile_edit) {

    /**
     * Scoped to the hosting activity, so fragments of that activity share this instance; onAttach
     * injects it before any view code uses it.
     */
    internal val viewModel by activityViewModels<ProfileViewModel>()
    internal val binding: FragmentProfileEditBinding by viewBinding(FragmentProfileEditBinding::bind)
    /**
     * Set by openCamera just before the camera launches and read in takePhotoLauncher's callback;
     * it stays null until the camera path has run.
     */
    internal var photoUri: Uri? = null

    /**
     * The callback does not inspect the activity result; it works from whatever photoUri points to
     * at that moment.
     */
    private val takePhotoLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        lifecycleScope.launch {
            photoUri?.let { uri ->
                val context = requireContext()
                // The copy runs on the IO dispatcher because it reads the whole stream; a null
                // path (no URI authority, or an IOException) skips processing.
                withContext(Dispatchers.IO) { getFilePath(context, uri) }?.let { path -> processPhotoUri(File(path)) }
            }
        }
    }

    /**
     * The picked image URI arrives as result.data.data; when either is null nothing is processed.
     */
    private val pickPhotoLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        lifecycleScope.launch {
            result.data?.data?.let { uri ->
                val context = requireContext()
                withContext(Dispatchers.IO) { getFilePath(context, uri) }?.let { path -> processPhotoUri(File(path)) }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity?.application as PassesApplication).appComponent.inject(viewModel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.scrollView.setOnScrollChangeListener {
                v, scrollX, scrollY, oldScrollX, oldScrollY ->
        }
        binding.headerTitle.text = HtmlCompat.fromHtml(getString(R.string.birthday_info), HtmlCompat.FROM_HTML_MODE_LEGACY)
        // The lowercased label is formatted into the message and then located with indexOf, so
        // only its first occurrence is coloured; when it is absent, startIndex is -1 and no span
        // is added.
        val verifyKey = getString(R.string.confirm_label).lowercase(Locale.getDefault())
        val verifyText = getString(R.string.validate_email_message).format(verifyKey)
        val ssb = SpannableString(verifyText)
        verifyKey.let {
            val startIndex = verifyText.indexOf(it)
            if (startIndex > (-1)) {
                ssb.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.default_text_highlight)), startIndex, startIndex + it.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        binding.footerText.text = ssb
        val verifyKey1 = getString(R.string.confirm_label).uppercase(Locale.getDefault())
        val passText = getString(R.string.confirm_email_message).format(verifyKey1)
        SpannableString(passText).also {
            // Unlike the footer, lastIndexOf colours the last occurrence of the uppercased label.
            val startIndex = passText.lastIndexOf(verifyKey1)
            if (startIndex > (-1)) {
                it.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.default_text_highlight)), startIndex, startIndex + verifyKey1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            binding.passwordLabel.text = it
        }
        // The banner hides only when the confirmed address equals the current trimmed email text,
        // so an edited field keeps it visible; a null emission returns early.
        viewModel.emailConfirmationResult.observe(viewLifecycleOwner) {
            val password = binding.emailEditText.text.toString().trim()
            val (sendingPassword, isEmailValidated) = it ?: return@observe
            if(isEmailValidated && sendingPassword == password)
                binding.emailValidationLayout.visibility = View.GONE
        }
        binding.photoButton.setOnClickListener(ProfileEditClickListener(this, 0))
        binding.closeIcon.setOnClickListener(RoutedClickListener(this, 20))
        binding.submitButton.setOnClickListener { saveChanges() }
        // One lambda serves both secondaryButton and passwordContainer, and it reads the email
        // text at click time, not at setup.
        val validateEmail = {
            sendEmailConfirmationMail(binding.emailEditText.text.toString().trim())
        }
        binding.secondaryButton.setOnClickListener { validateEmail() }
        binding.passwordContainer.setOnClickListener { validateEmail() }
        // Every text change in either field re-runs the validation, so the submit button follows
        // each keystroke.
        binding.fullNameEditText.addTextChangedListener(CallbackTextWatcher{
            refreshValidationState()
        })

        binding.emailEditText.addTextChangedListener(CallbackTextWatcher{
            refreshValidationState()
        })
        binding.emailContainer.setOnClickListener(ProfileEditClickListener(this, 1))
        loadData()
    }

    /**
     * errorText holding "-" means no birth month is set: the email container then gets the error
     * border and submit is disabled even when the name is valid. Submit is enabled only when both
     * checks pass.
     */
    internal fun refreshValidationState() {
        val btnTxt = binding.errorText.text.toString()
        val userFullName = binding.fullNameEditText.text.toString()

        binding.emailContainer.background = if (btnTxt != "-")
            ContextCompat.getDrawable(requireContext(), R.drawable.round_dark_primary50_bordered_background)
        else ContextCompat.getDrawable(requireContext(), R.drawable.round_dark_primary50_error_bordered_background)

        binding.fullNameEditText.background = if (isValidFullName(userFullName))
            ContextCompat.getDrawable(requireContext(), R.drawable.round_dark_primary50_bordered_background)
        else ContextCompat.getDrawable(requireContext(), R.drawable.round_dark_primary50_error_bordered_background)

        val isEnabled = (btnTxt != "-" && isValidFullName(userFullName))
        binding.submitButton.background = if (isEnabled) {
            ContextCompat.getDrawable(requireContext(), R.drawable.button_purple_rounded_22)
        } else {
            ContextCompat.getDrawable(requireContext(), R.drawable.disabled_rounded_button)
        }
        binding.submitButton.isEnabled = isEnabled
    }

    /**
     * Splits on single spaces after trimming. "Ana Lee" gives two non-empty parts and is valid;
     * "Ana" gives one part and is invalid; "Ana  Lee" gives ["Ana", "", "Lee"] and fails on the
     * empty part; an empty name gives [""] and fails too.
     */
    private fun isValidFullName(name: String): Boolean {
        val parts = name.trim().split(" ")
        return parts.isNotEmpty() && parts.all { it.isNotEmpty() } && parts.size >= 2
    }

    // Copies the picked content into a temporary file in the cache directory
    internal fun getFilePath(context: Context, uri: Uri): String? {
        // Stays null when the URI has no authority or the copy fails, and callers skip processing
        // on null.
        var path: String? = null
        if (uri.authority != null) {
            try {
                // openInputStream may return null, in which case copyToTempFile returns null; use
                // closes the stream on both success and failure.
                context.contentResolver.openInputStream(uri).use { stream ->
                    path = copyToTempFile(stream)?.path
                }
            } catch (e: IOException) {
                Timber.e(e)
            }
        }
        return path
    }

    @Throws(IOException::class)
    private fun copyToTempFile(inputStream: InputStream?): File? {
        var file: File? = null
        if (inputStream != null) {
            val buffer = ByteArray(8192)
            // The fixed name means each copy overwrites the previous temp picture in cacheDir.
            file = File(requireContext().cacheDir.toString() + File.separator + "tempPicture.jpg")
            FileOutputStream(file).use { output ->
                while (true) {
                    // read returns -1 at end of stream, and each pass writes only the bytes
                    // actually read: a 20000-byte image is written as 8192 + 8192 + 3616.
                    val read = inputStream.read(buffer)
                    if (read == -1) break
                    output.write(buffer, 0, read)
                }
                output.flush()
            }
        }
        return file
    }

    /**
     * Any exception, including one from compression, is only logged at verbose level, and the
     * upload does not start.
     */
    internal suspend fun processPhotoUri(file: File) {
        try {
            // Compressor.compress suspends, so the UI changes below are switched onto the main
            // dispatcher. Each size is written to its own file (Compressor works on one copy per
            // source name, so the next size would overwrite it).
            val compressedLargeImage = Compressor.compress(requireContext(), file) { CompressLargeImage(this); destination(File(file.parent, "large.jpg")) }
            val compressedMediumImage = Compressor.compress(requireContext(), file) { CompressMediumImage(this); destination(File(file.parent, "medium.jpg")) }
            val compressedSmallImage = Compressor.compress(requireContext(), file) { CompressSmallImage(this); destination(File(file.parent, "small.jpg")) }
            // The three results are handed over smallest first, after the loader is shown on the
            // main thread.
            withContext(Dispatchers.Main) {
                binding.secondLoader.visibility = View.VISIBLE
                ProfilePhotoUploadAction(this@ProfileEditFragment, compressedSmallImage, compressedMediumImage, compressedLargeImage).invoke()
            }
        } catch (e: Exception) {
            Timber.v(e)
        }
    }

    internal fun sendEmailConfirmationMail(email: String) {
        // Each call adds a new observer to the LiveData that the view model returns. Only a
        // no-internet LoadingError is handled: it offers a retry that calls this method again with
        // the same address.
        viewModel.sendEmailConfirmationMail(email).observe(viewLifecycleOwner) { result ->
            if (result is ViewState.LoadingError && result.errorType == ViewState.ErrorType.NO_INTERNET_CONNECTION) {
                showNoInternetConnection { sendEmailConfirmationMail(email) }
            }
        }
    }

    internal fun observeProfileUpdate(profileUpdate: ProfileUpdate, onSuccess: () -> Unit) {
        // A missing connection offers a retry of the same request with the same callback.
        viewModel.updateProfile(profileUpdate).observe(viewLifecycleOwner, Observer(ProfileUpdateStateObserver(profileUpdate, this, onSuccess)))
    }

    /**
     * A no-internet error offers a retry with the same callback, any other error shows the generic
     * dialog, and success passes the synced User to onSuccess; other states are ignored.
     */
    internal fun requestSyncProfile(onSuccess: (User) -> Unit) {
        viewModel.syncProfile().observe(viewLifecycleOwner) { result ->
            if (result is Resource.Error) {
                if (result.errorType == BagErrorType.NO_INTERNET) {
                    showNoInternetConnection { requestSyncProfile(onSuccess) }
                } else {
                    showGenericErrorDialog(null)
                }
            } else if (result is Resource.Success) {
                onSuccess(result.data)
            }
        }
    }

    internal fun openCamera() {
        val permissionsToRequest = mutableListOf<String>()
        // Only WRITE_EXTERNAL_STORAGE gates the camera path; when it is missing, request code 1 is
        // used so that a grant reopens the camera.
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            permissionsToRequest += Manifest.permission.WRITE_EXTERNAL_STORAGE
        if (permissionsToRequest.isNotEmpty())
            requestPermission(1, getString(R.string.camera_permission), permissionsToRequest.toTypedArray())
        else {
            val contentValues = ContentValues(1)
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            // insert creates an empty MediaStore image entry. The camera writes into it through
            // EXTRA_OUTPUT, and the URI grant flags let the camera app write there.
            photoUri = requireContext().contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
                addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
            }
            takePhotoLauncher.launch(intent)
        }
    }


    internal fun openPhotoLibrary() {
        val permissionsToRequest = mutableListOf<String>()
        // Same pattern as openCamera, but with READ_EXTERNAL_STORAGE and request code 2.
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            permissionsToRequest += Manifest.permission.READ_EXTERNAL_STORAGE
        if (permissionsToRequest.isNotEmpty())
            requestPermission(2, getString(R.string.camera_permission), permissionsToRequest.toTypedArray())
        else {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .apply {
                    putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/jpeg", "image/png"))
                }

            val chooserIntent = Intent.createChooser(intent, getString(R.string.lbl_photo_library))
            pickPhotoLauncher.launch(chooserIntent)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 1: camera, 2: photo library
        when (requestCode) {
            1 -> {
                // Only the first grant result is checked, which matches the single permission each
                // path requests.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera()
                } else {
                    Timber.d("Permission revoked")
                }
            }
            2 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openPhotoLibrary()
                } else {
                    Timber.d("Permission revoked")
                }
            }
        }
    }

    /**
     * Fills the fields from the synced user; the username is used when the name is null or empty.
     */
    internal fun loadData() {
        requestSyncProfile {
            var fullName = it.name
            if(fullName.isNullOrEmpty()){
                fullName = it.username
            }
            binding.fullNameEditText.setText(fullName)
            binding.emailEditText.setText(it.email)
            if(!it.birthdate.isNullOrEmpty()){
                try {
                    it.birthdate?.let { birthday ->
                        val calendar = Calendar.getInstance()
                        // Expects "year-month-day". For example, "1990-04-17" puts the locale
                        // month name for April in errorText, "17" in emailLabel and "1990" in
                        // footerLink; the month is reduced by one because Calendar months are
                        // zero-based. Fewer than three parts or non-numeric values throw, are
                        // logged, and leave these views unchanged.
                        val parts = birthday.split("-")
                        val yearLabel = parts[0]
                        val monthLabel = parts[1]
                        val year = Integer.parseInt(yearLabel)
                        val month = Integer.parseInt(monthLabel) - 1
                        calendar.set(year, month, 1)
                        val date = calendar.time
                        binding.errorText.text = SimpleDateFormat("MMMM", Locale.getDefault()).format(date)
                        binding.emailLabel.text = parts[2]
                        binding.footerLink.text = year.toString()
                    }
                }catch (e: Exception){
                    Timber.e(e)
                }
            }
            // Runs after the fields are filled, so the submit state reflects the loaded data
            // rather than the empty layout.
            refreshValidationState()
            // The photo shows from the signed URL of its key.
            it.picture?.let { key -> viewModel.getProfileURL(key).observe(viewLifecycleOwner) { url -> url?.let(ProcessPictureAction(this)) } }
        }
    }

    fun showPhotoBottomSheet() {
        val bottomSheetFragment = PhotoBottomSheetFragment()
        bottomSheetFragment.onCameraSelected = { openCamera() }
        bottomSheetFragment.onLibrarySelected = { openPhotoLibrary() }
        bottomSheetFragment.show(this.childFragmentManager, "PhotoBottomSheetFragment")
    }

    companion object {
        /**
         * Lets code that only holds the fragment reference open the photo sheet.
         */
        fun showPhotoBottomSheet(fragment: ProfileEditFragment) = fragment.showPhotoBottomSheet()
    }

    /**
     * Reverses loadData's display format: the month name is parsed back, so "April" gives
     * Calendar.MONTH 3, which becomes "04". The day and year texts must be numeric, because toInt
     * throws otherwise.
     */
    private fun saveChanges() {
        val userFullName =  binding.fullNameEditText.text.toString()
        val birthMonth = binding.errorText.text.toString()
        val date = SimpleDateFormat("MMMM", Locale.getDefault()).parse(birthMonth)
        val timeInMillis = Calendar.getInstance()
        if(date != null)timeInMillis.time = date
        val getMonth = timeInMillis.get(Calendar.MONTH)
        val fullDate = binding.emailLabel.text.toString().toInt()
        val year = binding.footerLink.text.toString().toInt()
        // For example, year 1990, month "04" and day "07" are passed to the birthday_format
        // string.
        val birthday = resources.getString(R.string.birthday_format).format(year, "%02d".format(getMonth + 1), "%02d".format(fullDate), Locale.getDefault())
        // The holder carries the email text, or null when the field is empty, into
        // SaveChangesAction.
        val password = Ref.ObjectRef<String>().apply { element = binding.emailEditText.text.toString().ifEmpty { null } }
        binding.secondLoader.visibility = View.VISIBLE
        // The profile is synced first, and the update (what differs from it) is sent only after
        // the sync succeeds; its success shows the saved sheet.
        requestSyncProfile(SaveChangesAction(userFullName, birthday, password, this))
    }

}
