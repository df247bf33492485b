/*
 * Hosts a tabbed wallet screen in a ViewPager2 with tickets, wishlist and history pages, plus a
 * chat icon that navigates to chat rooms. The tutorial view model is injected through the
 * application component in onAttach, before onResume reads its prefs. When the stored
 * walletTutorialAlreadySeen flag is false or missing, onResume shows a tutorial dialog. After the
 * view is created, the view model's tabIndex LiveData selects the visible page.
 */
package com.telraren.wallet

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.telraren.PassesApplication
import com.telraren.R
import com.telraren.databinding.FragmentMyWalletBinding
import com.telraren.extensions.setSafeOnClickListener
import com.telraren.viewBinding
import com.telraren.wallet.history.WalletHistoryFragment
import com.telraren.wallet.tickets.WalletTicketsFragment
import com.telraren.wallet.tutorial.WalletTutorialFragment
import com.telraren.wallet.wishlist.WalletWishlistFragment
import app.tutorial.WalletTutorialViewModel
import timber.log.Timber

class WalletFragment : Fragment(R.layout.fragment_my_wallet) {

    private val viewModel by viewModels<WalletTutorialViewModel>()

    lateinit var myWalletPagerAdapter: WalletPagerAdapter

    private val binding by viewBinding(FragmentMyWalletBinding::bind)

    /**
     * Injection must come before onResume reads viewModel.prefsDataSource; the cast throws if the
     * application is not a PassesApplication.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity?.application as PassesApplication).appComponent.inject(viewModel)
    }

    override fun onResume() {
        super.onResume()
        if (!viewModel.prefsDataSource.prefs().getBoolean("walletTutorialAlreadySeen", false)) {
            WalletTutorialFragment().apply {
                // Back presses and outside taps do not dismiss the dialog.
                isCancelable = false
            }.show(childFragmentManager, WalletTutorialFragment::class.java.simpleName)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            ivChatIcon.setSafeOnClickListener {
                Timber.d("Go to chat channels")

                findNavController().navigate(R.id.action_walletFragment_to_fragmentChatRooms2)
            }

            val titles = resources.getStringArray(R.array.my_wallet_tabs).toList()

            // The page count comes from the tab titles, so the array must hold at most three
            // entries for createFragment to handle every position.
            myWalletPagerAdapter = WalletPagerAdapter(titles.size, this@WalletFragment)
            tlMyWallet.bindPager(titles, myWalletPagerAdapter, vpMyWallet, true)
            // Scoped to viewLifecycleOwner, so the observer is removed when the view is destroyed
            // and re-added when it is recreated.
            viewModel.tabIndex.observe(viewLifecycleOwner) { tabIndex ->
                vpMyWallet.setCurrentItem(tabIndex)
            }

            // Posted to the pager's message queue, so it runs after onViewCreated has returned.
            vpMyWallet.post(this@WalletFragment::setupAdAdapter)
        }
    }

    class WalletPagerAdapter(private val pageCount: Int, fragment: Fragment) : FragmentStateAdapter(fragment) {

        override fun getItemCount(): Int = pageCount

        /**
         * Returns a new fragment for positions 0 to 2; any other position throws.
         */
        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> WalletTicketsFragment()
                1 -> WalletWishlistFragment()
                2 -> WalletHistoryFragment()
                else -> throw IllegalStateException("MyWalletPagerAdapter getItem() position $position not supported")
            }
        }
    }

    private fun setupAdAdapter() {
    }
}
