package com.telraren.wallet.tickets

import android.view.View
import com.telraren.databinding.FragmentMyWalletTicketsBinding

// Binds the fragment's root view to its generated view binding.
internal object WalletTicketsBinder : (View) -> FragmentMyWalletTicketsBinding {
    /**
     * A single shared instance, handed to viewBinding as its view-to-binding factory.
     */
    override fun invoke(p1: View) = FragmentMyWalletTicketsBinding.bind(p1)
}
