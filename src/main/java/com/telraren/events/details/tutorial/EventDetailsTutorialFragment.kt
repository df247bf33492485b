/*
 * Shows a full-screen, step-by-step tutorial dialog for event details. It marks the tutorial as
 * seen, reads a sample JSON from a raw resource, and hands it to every pager page together with
 * that page's ShowCase step. Pages report close, back and next clicks through ShowCaseListener;
 * this dialog handles them by dismissing itself or moving the pager by one page. The adapter sets
 * the listener on pages it creates, and the child attach listener sets it on pages restored from
 * saved state.
 */
package com.telraren.events.details.tutorial

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.ui.binding.HomeTutorialBinding
import com.telraren.PassesApplication
import com.telraren.R
import com.telraren.events.details.EventDetailsViewModel
import com.telraren.events.details.tutorial.EventDetailsTutorialShowCaseFragment.ShowCaseListener
import tutorial.TutorialPageTransformer
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import kotlin.LazyThreadSafetyMode

class EventDetailsTutorialFragment: DialogFragment(), ShowCaseListener {

    /**
     * Inflated once on first access and then reused; NONE skips locking, so only the main thread
     * may touch it.
     */
    private val binding: HomeTutorialBinding by lazy(LazyThreadSafetyMode.NONE) { HomeTutorialBinding.inflate(layoutInflater) }

    private val viewModel: EventDetailsViewModel by viewModels()

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        (activity?.application as PassesApplication).appComponent.inject(viewModel)
        // Registered in onAttach so it is in place before the child fragment manager restores any
        // pages.
        childFragmentManager.addFragmentOnAttachListener { _, child ->
            if (child is EventDetailsTutorialShowCaseFragment) child.listener = this@EventDetailsTutorialFragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Drops the dialog's title bar and gives it a transparent background, so only the tutorial
        // layout is drawn.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The flag is written as soon as the view exists, so a tutorial closed early still counts
        // as seen.
        viewModel.prefsDataSource.putBoolean("eventDetailsTutorialAlreadySeen", true)

        val pager = binding.pager
        // Swiping is off; pages change only through the back and next callbacks.
        pager.isUserInputEnabled = false
        val inStream: InputStream = pager.resources.openRawResource(R.raw.event_details_sample)
        val inputStreamReader = InputStreamReader(inStream, Charsets.UTF_8)
        // use closes the reader and, through it, the raw resource stream.
        val sampleJson = BufferedReader(inputStreamReader).use {
            it.readText()
        }

        pager.adapter = TutorialPagerAdapter(this, this, sampleJson)
        pager.setPageTransformer(TutorialPageTransformer(0))
    }

    override fun onCloseClicked() {
        dismiss()
    }

    override fun onBackClicked() {
        // ViewPager2 clamps the index to the page range, so back on the first page stays there.
        binding.pager.currentItem--
    }

    override fun onNextClicked() {
        binding.pager.currentItem++
    }

    override fun onStart() {
        super.onStart()
        // The dialog window exists by onStart, so this is where it is stretched to fill the
        // screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    class TutorialPagerAdapter(
        fragment: Fragment,
        private val listener: ShowCaseListener,
        private val sampleJson: String
    ) : FragmentStateAdapter(fragment) {
        override fun getItemCount(): Int {
            return ShowCase.values().count()
        }

        override fun createFragment(position: Int): Fragment {
            // The position is the enum ordinal, so position 3 gives SEND_GIFT.
            val showCase = ShowCase.values()[position]
            val fragment = EventDetailsTutorialShowCaseFragment()
            val bundle = Bundle()
            bundle.putSerializable("show_case_key", showCase)
            bundle.putString("eventDetailsSampleJsonKey", sampleJson)
            fragment.arguments = bundle
            // The listener cannot go in the Bundle; pages the adapter restores from saved state get
            // it when they attach (see onAttach).
            fragment.listener = listener
            return fragment
        }
    }

    enum class ShowCase {
        CHOOSE_TICKET,
        VIEW_TICKET,
        VIEW_TICKET_DATE,
        SEND_GIFT,
        ADD_TO_BAG,
        TICKETS_COUNT,
        FAVORITE_TICKET,
        BUY_NOW
    }

}
