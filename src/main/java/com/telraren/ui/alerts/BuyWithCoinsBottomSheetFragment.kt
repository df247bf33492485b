/*
 * Bottom sheet that shows a coin count and a purchase message with the coin amount tinted orange
 * and the ticket names tinted yellow. Both values come from the fragment arguments under ARG_COINS
 * and ARG_TICKET_NAME, so these must be set before the view is created. Clicks on the confirm
 * button go to ClickDispatcher with this fragment and code 13.
 */
package com.telraren.ui.alerts

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.ticket.ClickDispatcher
import com.telraren.R
import com.telraren.ui.custom.generic.RoundedBottomSheetDialogFragment
import com.telraren.databinding.ViewBuyWithCoinsBottomSheetBinding

class BuyWithCoinsBottomSheetFragment : RoundedBottomSheetDialogFragment() {

    companion object {

        const val ARG_COINS = "arg_coins"

        const val ARG_TICKET_NAME = "arg_ticket_name"
    }

    /**
     * The lazy keeps one binding for the life of the fragment instance, so onCreateView returns
     * the same root view every time it is called.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ViewBuyWithCoinsBottomSheetBinding.inflate(layoutInflater)
    }

    var onConfirm: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvCoins.text = arguments?.getInt(ARG_COINS).toString()
        // Bundle.getInt gives 0 for a missing key. The same count both picks the plural form and
        // fills its number, so 3 selects the plural resource's form for 3.
        val totalCoins = arguments?.getInt(ARG_COINS) ?: 0
        val coinsText = requireContext().resources.getQuantityString(R.plurals.x_coins, totalCoins, totalCoins)
        val names = arguments?.getStringArray(ARG_TICKET_NAME) ?: emptyArray()
        // Names are joined with a bare comma, so A and B become A,B.
        val namesText = names.joinToString(",")

        val messageText = resources.getString(R.string.msg_buy_with_coins, coinsText, namesText)
        val spannable = SpannableString(messageText)
        // indexOf finds only the first occurrence, so only that copy of the coin text is tinted.
        var startIndex = spannable.indexOf(coinsText)

        if (startIndex > -1) {
            spannable.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.orange
                    )
                ),
                startIndex,
                startIndex + coinsText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        startIndex = spannable.indexOf(namesText)

        if (startIndex > -1) {
            spannable.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.app_yellow
                    )
                ),
                startIndex,
                startIndex + namesText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        binding.tvMessage.text = spannable
        binding.btnConfirm.setOnClickListener(ClickDispatcher(this, 13))
    }
}
