package com.telraren.events.home.tutorial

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
import com.telraren.events.home.HomeViewModel
import tutorial.TutorialPageTransformer

/**
 * The home tutorial: a full-screen dialog paging through one TutorialShowCaseFragment per
 * ShowCase. Opening it marks the tutorial as seen.
 */
class HomeTutorialFragment : DialogFragment(), TutorialShowCaseFragment.ShowCaseListener {

    private val binding by lazy(LazyThreadSafetyMode.NONE) { HomeTutorialBinding.inflate(layoutInflater) }

    private val viewModel: HomeViewModel by viewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity?.application as PassesApplication).appComponent.inject(viewModel)
        childFragmentManager.addFragmentOnAttachListener { _, child ->
            if (child is TutorialShowCaseFragment) child.listener = this@HomeTutorialFragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.prefsDataSource.putBoolean("homeTutorialAlreadySeen", true)
        binding.pager.isUserInputEnabled = false
        binding.pager.adapter = TutorialPagerAdapter(this, this)
        binding.pager.setPageTransformer(TutorialPageTransformer(0))
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onPrevious() {
        binding.pager.currentItem--
    }

    /**
     * Moves to the next page; on the last page it closes the tutorial.
     */
    override fun onNext() {
        if (binding.pager.currentItem == ShowCase.values().lastIndex) dismiss() else binding.pager.currentItem++
    }

    override fun onClose() {
        dismiss()
    }

    class TutorialPagerAdapter(
        fragment: Fragment,
        private val listener: TutorialShowCaseFragment.ShowCaseListener
    ) : FragmentStateAdapter(fragment) {
        override fun getItemCount(): Int = ShowCase.values().size

        override fun createFragment(position: Int): Fragment = TutorialShowCaseFragment().apply {
            arguments = Bundle().apply {
                putSerializable(TutorialShowCaseFragment.SHOW_CASE_KEY, ShowCase.values()[position])
            }
            listener = this@TutorialPagerAdapter.listener
        }
    }

    /**
     * Declaration order is page order.
     */
    enum class ShowCase(
        val titleRes: Int?,
        val titleIconRes: Int?,
        val subtitleRes: Int,
        val transparentButtonTextRes: Int?,
        val exploreButtonTextRes: Int?,
        val arrowIconRes: Int?
    ) {
        WELCOME(R.string.lbl_tutorial_home_welcome_title, null, R.string.lbl_tutorial_home_welcome, null, R.string.ready_to_explore, null),
        HOME(null, R.drawable.ic_nav_home, R.string.lbl_tutorial_home_explore, null, null, null),
        ROADMAP(null, R.drawable.ic_nav_route, R.string.lbl_tutorial_home_roadmap, null, null, null),
        BAG(null, R.drawable.ic_nav_basket, R.string.lbl_tutorial_home_bag, null, null, null),
        WALLET(null, R.drawable.ic_nav_wallet, R.string.lbl_tutorial_home_wallet, null, null, null),
        PROFILE(null, R.drawable.ic_nav_profile, R.string.lbl_tutorial_home_profile, null, null, null),
        SEARCH(null, null, R.string.lbl_tutorial_home_search, null, null, R.drawable.ic_arrow_point_search),
        FILTER(null, null, R.string.lbl_tutorial_home_filter, null, R.string.done_button, R.drawable.ic_arrow_point_search)
    }
}
