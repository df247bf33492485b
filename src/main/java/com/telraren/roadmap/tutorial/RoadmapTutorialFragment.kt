/*
 * Shows a full-screen, untitled dialog that walks through the roadmap tutorial as a ViewPager2 of
 * five pages, one per ShowCase constant in declaration order. Each page fragment reports close,
 * previous and next through ShowCaseListener. This dialog answers by dismissing itself or moving
 * the pager one step, and swiping is off, so these callbacks are the only way to change pages.
 * Creating the view also stores a preference flag marking the tutorial as seen.
 */
package com.telraren.roadmap.tutorial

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
import app.roadmap.tutorial.RoadmapTutorialPageTransformer
import app.ui.binding.HomeTutorialBinding
import com.telraren.PassesApplication
import com.telraren.R
import com.telraren.roadmap.RoadMapViewModel

class RoadmapTutorialFragment : DialogFragment(), TutorialShowCaseFragment.ShowCaseListener {
    private val viewModel: RoadMapViewModel by viewModels()
    /**
     * Inflated on first access in onCreateView and then reused for the life of this fragment
     * instance; NONE means it must only be touched from the main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        HomeTutorialBinding.inflate(layoutInflater)
    }

    /**
     * Injection happens here so the view model has its dependencies before the view is created; it
     * needs an attached activity whose application is PassesApplication, otherwise the cast
     * throws.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        ((activity?.application) as PassesApplication).appComponent.inject(viewModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Requested before the view becomes the dialog's content, since window features must be
        // requested before content is set; the transparent background lets the layout draw its
        // own.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Written as soon as the view exists, so the tutorial counts as seen even if closed on the
        // first page; skipped when prefsDataSource is null.
        viewModel.prefsDataSource?.putBoolean("roadmapTutorialAlreadySeen", true)
        // Page fragments restored by the child fragment manager after recreation are not built
        // through createFragment, so they get the listener here instead.
        childFragmentManager.fragments.filterIsInstance<TutorialShowCaseFragment>().forEach {
            it.listener = this@RoadmapTutorialFragment
        }
        binding.pager.apply {
            // Swipes are off so pages change only through onPreviousClicked and onNextClicked.
            isUserInputEnabled = false
            adapter = TutorialPagerAdapter(
                fragment = this@RoadmapTutorialFragment,
                listener = this@RoadmapTutorialFragment
            )
            setPageTransformer(RoadmapTutorialPageTransformer())
        }

    }

    override fun onStart() {
        super.onStart()
        // Set in onStart, once the dialog window exists, so the dialog fills the screen instead of
        // wrapping its content.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun onCloseClicked() {
        dismiss()
    }

    override fun onPreviousClicked() {
        val currentItem = binding.pager.currentItem
        // ViewPager2 clamps the index to the page range, so previous on page 0 stays at 0 and next
        // on the last page, 4, stays at 4.
        binding.pager.setCurrentItem(currentItem - 1)
    }

    override fun onNextClicked() {
        val currentItem = binding.pager.currentItem
        binding.pager.setCurrentItem(currentItem + 1)
    }

    /**
     * Declaration order is page order: WELCOME is page 0 and GET_COINS is page 4. Only GET_COINS
     * has a button title, and only WELCOME has no arrow.
     */
    enum class ShowCase(
        internal val subtitleResID: Int,
        internal val titleIconResID: Int?,
        internal val buttonTitleResID: Int?,
        internal val arrowBottomResID: Int?
    ) {
        WELCOME(R.string.lbl_tutorial_roadmap_welcome, R.drawable.ic_nav_route, null, null),
        MY_COINS(
            R.string.lbl_tutorial_roadmap_my_coins, R.drawable.ic_coins, null,
            arrowBottomResID = R.drawable.ic_arrow_point_roadmap_coins
        ),
        RANK(
            R.string.lbl_tutorial_roadmap_rank, R.drawable.path, null,
            arrowBottomResID = R.drawable.ic_arrow_point_roadmap_rank
        ),
        INVITE_FRIEND(
            R.string.lbl_tutorial_roadmap_invite_friend, R.drawable.ic_smile, null,
            arrowBottomResID = R.drawable.ic_arrow_point_roadmap_invite
        ),
        GET_COINS(
            R.string.lbl_tutorial_roadmap_add_coins,
            R.drawable.ic_plus,
            R.string.done_button,
            arrowBottomResID = R.drawable.ic_arrow_point_roadmap_add_coin
        );

        fun getSubtitleResID(): Int = subtitleResID
        fun getArrowBottomResID(): Int? = arrowBottomResID
        fun getButtonTitleResID(): Int? = buttonTitleResID
        fun getTitleIconResID(): Int? = titleIconResID
    }

    class TutorialPagerAdapter(
        fragment: Fragment,
        private val listener: TutorialShowCaseFragment.ShowCaseListener
    ) : FragmentStateAdapter(fragment) {
        /**
         * One page per constant, so five pages.
         */
        override fun getItemCount(): Int = ShowCase.values().size
        /**
         * Each page gets its ShowCase as a serializable argument under show_case_key, which
         * survives recreation, while the listener is set directly and is not saved with the
         * fragment.
         */
        override fun createFragment(position: Int): Fragment = TutorialShowCaseFragment().apply {
            val sc = ShowCase.values()[position]
            arguments = Bundle().apply {
                putSerializable("show_case_key", sc)
            }
            this.listener = this@TutorialPagerAdapter.listener
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
