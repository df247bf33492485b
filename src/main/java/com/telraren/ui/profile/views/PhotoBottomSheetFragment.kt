package com.telraren.ui.profile.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.telraren.R
import app.ticket.ClickDispatcher
import app.ticket.ClickListener
import com.telraren.ui.custom.CustomShadowView
import com.telraren.ui.custom.generic.RoundedBottomSheetDialogFragment
import com.telraren.ui.custom.generic.ShadowLayout
import com.telraren.databinding.ViewPhotoBottomSheetBinding

/**
 * A bottom sheet dialog fragment that presents options for selecting a photo source.
 * It allows the user to choose either the camera or the photo library with customizable actions.
 */
class PhotoBottomSheetFragment : RoundedBottomSheetDialogFragment() {

    // Lazy initialization for the view binding
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        // Inflated once on first access with no parent, and this same view is reused for the
        // fragment's lifetime.
        val view = layoutInflater.inflate(R.layout.view_photo_bottom_sheet, null, false)

        // The first missing view is reported by its resource name
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Every listed id must exist, even those only checked and not kept, or the first binding
        // access throws.
        val btnCamera = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.btn_camera)
            ?: throw missingView(R.id.btn_camera)
        val btnCameraShader = ViewBindings.findChildViewById<CustomShadowView>(view, R.id.btn_camera_shader)
            ?: throw missingView(R.id.btn_camera_shader)
        val btnPhotoLibrary = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.btn_photo_library)
            ?: throw missingView(R.id.btn_photo_library)
        val btnPhotoLibraryShader = ViewBindings.findChildViewById<CustomShadowView>(view, R.id.btn_photo_library_shader)
            ?: throw missingView(R.id.btn_photo_library_shader)
        // The layout's root must be a ConstraintLayout, otherwise this cast throws.
        val rootLayout = view as ConstraintLayout
        val sheetIndicator = ViewBindings.findChildViewById<ShadowLayout>(view, R.id.sheetIndicator)
            ?: throw missingView(R.id.sheetIndicator)
        val tvSelectImageSource = ViewBindings.findChildViewById<TextView>(view, R.id.tv_select_image_source)
            ?: throw missingView(R.id.tv_select_image_source)

        ViewPhotoBottomSheetBinding(rootLayout, btnCamera, btnCameraShader, btnPhotoLibrary, btnPhotoLibraryShader, sheetIndicator, tvSelectImageSource)
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }

    /**
     * Null leaves the tap without effect. Both are read at click time, so they may be set after
     * the view is created.
     */
    var onCameraSelected: (() -> Unit)? = null
    var onLibrarySelected: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The inflater and container are not used; the view comes from the lazy binding.
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            // Setting up the 'Take Photo' button: the sheet closes, then the camera opens
            btnCamera.setOnClickListener(ClickDispatcher(this@PhotoBottomSheetFragment, 19))

            // Setting up the 'Photo Library' button: the sheet closes, then the library opens
            btnPhotoLibrary.setOnClickListener(ClickListener(this@PhotoBottomSheetFragment, 19))

        }

    }
}
