/*
 * Shows a non-cancelable, full-width maintenance dialog with a minutes and seconds countdown.
 * onCreate injects the fragment-scoped MaintenanceViewModel and the activity-scoped AppViewModel,
 * then starts a ten-minute MaintenanceCountdownTimer unless the view model already holds one. The
 * timer lives in the view model, so it survives configuration changes and is cancelled only on a
 * real destroy. The view renders each timeLeft value as two digits, and each deployState emission
 * replaces the Firestore snapshot listener on "deploy_state", which onDestroyView removes again.
 */
package com.telraren.ui.maintenance

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBindings
import app.checkout.DispatchClickListener
import com.telraren.PassesApplication
import com.telraren.R
import com.telraren.ui.activities.AppViewModel
import com.telraren.databinding.FragmentMaintenanceBinding
import java.text.DecimalFormat
import kotlin.LazyThreadSafetyMode
import maintenance.MaintenanceCountdownCallback
import maintenance.MaintenanceCountdownTimer
import maintenance.MaintenanceViewModel
import com.google.firebase.FirebaseApp
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration

class MaintenanceDialogFragment : DialogFragment() {

    var startMillis : Long = 0
    var retryCount: Int = 0

    internal val maintenanceViewModel: MaintenanceViewModel by viewModels()

    /**
     * Holds the Lazy delegate rather than the instance, so callers read .value to get the
     * activity-scoped AppViewModel.
     */
    internal val appViewModel = activityViewModels<AppViewModel>()

    /**
     * At most one registration is kept: each deployState emission removes the previous one before
     * adding a new one.
     */
    private var deployListener: ListenerRegistration? = null

    // Inflates the layout and binds the views; fails if a required view is missing.
    private val binding: FragmentMaintenanceBinding by lazy(LazyThreadSafetyMode.NONE) {
        // Inflated with no parent, and the root must be a FrameLayout or the cast below throws.
        // missingId is advanced before each lookup, so the exception names the first absent view.
        // For example, if banner exists but colon does not, it reports R.id.colon.
        val view = layoutInflater.inflate(R.layout.fragment_maintenance, null, false)
        var missingId = R.id.banner
        val banner = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.banner)
        if (banner != null) {
            missingId = R.id.colon
            val colon = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.colon)
            if (colon != null) {
                missingId = R.id.message
                val message = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.message)
                if (message != null) {
                    missingId = R.id.minutes
                    val minutes = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.minutes)
                    if (minutes != null) {
                        missingId = R.id.seconds
                        val seconds = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.seconds)
                        if (seconds != null) {
                            missingId = R.id.title
                            val title = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.title)
                            if (title != null) {
                                return@lazy FragmentMaintenanceBinding(view as FrameLayout, banner, colon, message, minutes, seconds, title)
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Pads to two digits, so 5 becomes "05" and 12 stays "12".
     */
    private val formatter = DecimalFormat("00")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity?.application as? PassesApplication)?.appComponent?.injectPrefsTarget(maintenanceViewModel)
        (activity?.application as? PassesApplication)?.appComponent?.injectApp(appViewModel.value)

        maintenanceViewModel.apply {
            // A fragment recreated after rotation reuses the retained view model and keeps the
            // running timer instead of restarting it. 1000 * 600L is 600,000 ms, which is ten
            // minutes.
            if (countDownTimer == null) {
                countDownTimer = MaintenanceCountdownTimer(this, 1000 * 600L).also {
                    it.start()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Window setup happens here, before onCreateView returns and the dialog receives its
        // content view.
        dialog?.requestWindowFeature(STYLE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.setCancelable(false)

        binding.banner.setOnClickListener(DispatchClickListener(this, 17))

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Ties Firestore updates to the view's lifetime, so no snapshot callback reaches a
        // fragment whose views are gone.
        deployListener?.remove()
        deployListener = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // During a configuration change the timer is kept for the next instance. Otherwise,
        // including when activity is null, it is cancelled and cleared so a later dialog starts a
        // fresh countdown.
        if (activity?.isChangingConfigurations != true) {
            maintenanceViewModel.countDownTimer?.cancel()
            maintenanceViewModel.countDownTimer = null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The pair holds minutes first and seconds second.
        maintenanceViewModel.timeLeft.observe(viewLifecycleOwner) {
            binding.minutes.text = formatter.format(it.first)
            binding.seconds.text = formatter.format(it.second)
        }
        maintenanceViewModel.deployState.observe(viewLifecycleOwner) {
            deployListener?.remove()
            deployListener = FirebaseFirestore.getInstance(FirebaseApp.getInstance()).collection("deploy_state").addSnapshotListener(MaintenanceCountdownCallback(this@MaintenanceDialogFragment))
        }
    }

    override fun onStart(){
        super.onStart()
        // The unchecked cast throws if the dialog or its window is null. Width is widened here
        // because the window exists by onStart, and assigning attributes back applies the change.
        val wm : WindowManager.LayoutParams = dialog?.window?.attributes as WindowManager.LayoutParams

        wm.width = ViewGroup.LayoutParams.MATCH_PARENT
        dialog?.window?.attributes = wm
    }
}
