/*
 * Shows a full-screen dialog that steps through the wallet tutorial pages in a ViewPager2 with
 * swiping turned off, so pages change only through the next, back and close callbacks from the
 * page fragments. Each page is a WalletTutorialContentFragment built from one ShowCase entry,
 * which is passed as a serializable argument. The view model is shared with the parent fragment
 * and receives the index of each page moved to. Opening the view also stores a flag in preferences
 * marking the tutorial as seen.
 */
package com.telraren.wallet.tutorial

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.ui.binding.HomeTutorialBinding
import com.telraren.PassesApplication
import com.telraren.R
import kotlin.LazyThreadSafetyMode
import tutorial.TutorialPageTransformer
import app.tutorial.WalletTutorialViewModel

class WalletTutorialFragment : DialogFragment(), WalletTutorialContentFragment.TutorialContentListener {

    /**
     * Scoped to the parent fragment, so the dialog must be shown from a fragment's child manager,
     * and page changes are visible to that parent.
     */
    private val viewModel by viewModels<WalletTutorialViewModel>(ownerProducer = { requireParentFragment() })
    /**
     * Inflated on first access without locking, so it must only be touched from the main thread.
     */
    private val binding by lazy(mode = LazyThreadSafetyMode.NONE) {
        HomeTutorialBinding.inflate(layoutInflater)
    }

    override fun onNextClick() {
        // The last step's button (Done) closes the tutorial.
        if (binding.pager.currentItem == ShowCase.values().lastIndex) return dismiss()
        // From page 1, this posts 2 and then moves the pager to 2. From CHAT (index 3), the check
        // above dismisses instead.
        viewModel.currentPage.postValue(binding.pager.currentItem + 1)
        binding.pager.currentItem = binding.pager.currentItem + 1
    }

    override fun onBackClick() {
        // With page 2 shown, this posts 1 and then moves the pager to 1.
        viewModel.currentPage.postValue(binding.pager.currentItem - 1)
        binding.pager.currentItem = binding.pager.currentItem - 1
    }

    /**
     * Declaration order sets page order, because the adapter maps position to ordinal. A null
     * field means that element is absent; only CHAT swaps the title for an icon and sets a top
     * button label.
     */
    enum class ShowCase(internal val titleResID: Int?, internal val subtitleResID: Int, internal val titleIconResID: Int?, internal val buttonTopTitleResID: Int?, internal val arrowBottomResID: Int?) {
        TICKETS(
            R.string.favorites_tab_title_tickets,
            R.string.lbl_tutorial_wallet_tickets_desc,
            null,
            null,
            R.drawable.ic_arrow_point_wallet_ticket
        ),
        WISHLIST(
            R.string.favorites_tab_title_wish_list,
            R.string.lbl_tutorial_wallet_wishlist_desc,
            null,
            null,
            R.drawable.ic_arrow_point_wallet_wishlist
        ),
        HISTORY(
            R.string.favorites_tab_title_history,
            R.string.lbl_tutorial_wallet_history_desc,
            null,
            null,
            R.drawable.ic_arrow_point_wallet_history
        ),
        CHAT(
            null,
            R.string.lbl_tutorial_wallet_chat_desc,
            R.drawable.ic_chat,
            R.string.done_button,
            R.drawable.ic_arrow_point_wallet_chat
        );

        fun getTitleResID(): Int? {
            return titleResID
        }

        fun getSubtitleResID(): Int {
            return subtitleResID
        }

        fun getTitleIconResID(): Int? {
            return titleIconResID
        }

        fun getButtonTopTitleResID(): Int? {
            return buttonTopTitleResID
        }

        fun getArrowBottomResID(): Int? {
            return arrowBottomResID
        }
    }

    /**
     * Sets the listener on newly created pages. Pages restored by the state adapter skip
     * createFragment and get their listener in onAttach.
     */
    class TutorialPagerAdapter(f: Fragment, private val listener: WalletTutorialContentFragment.TutorialContentListener) : FragmentStateAdapter(f) {

        override fun createFragment(position: Int): Fragment {
            val showCase = ShowCase.values()[position]
            val fragment = WalletTutorialContentFragment()
            val bundle = Bundle()
            bundle.putSerializable("show_case_key", showCase)
            fragment.arguments = bundle
            fragment.listener = listener
            return fragment
        }

        override fun getItemCount(): Int = ShowCase.values().size
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity?.application as PassesApplication).appComponent.inject(viewModel)
        // Runs for every child attach, so pages rebuilt after recreation are wired to this dialog
        // again.
        childFragmentManager.addFragmentOnAttachListener { _, child ->
            if (child is WalletTutorialContentFragment) child.listener = this@WalletTutorialFragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        viewModel.prefsDataSource.putBoolean("walletTutorialAlreadySeen", true)
        binding.pager.apply {
            // Page changes come only from the callbacks, which keeps the view model index in step
            // with the pager.
            isUserInputEnabled = false
            adapter = TutorialPagerAdapter(this@WalletTutorialFragment, this@WalletTutorialFragment)
            setPageTransformer(TutorialPageTransformer(0))
        }
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Applied in onStart, once the dialog window exists, so the tutorial fills the screen.
        dialog?.window?.setLayout(MATCH_PARENT, MATCH_PARENT)
    }

    override fun onCloseClick() {
        dismiss()
    }

    companion object {
        const val INITIAL_PAGE = 0
    }
}
