/*
 * On every scroll, fades the details screen's top bar, and the title when no active rates exist,
 * in step with the list's vertical scroll offset, then refreshes the chat vendor button.
 */
package app.wallet.tickets

import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView

import com.telraren.R
import com.telraren.wallet.tickets.WalletTicketsDetailsFragment
import com.telraren.wallet.tickets.WalletTicketsViewModel

class WalletTicketsScrollListener(
    private val fragment: WalletTicketsDetailsFragment
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val offset = recyclerView.computeVerticalScrollOffset()
        val color = ContextCompat.getColor(fragment.requireContext(), R.color.colorPrimary)
        // Alpha is the offset capped at 255, so the bar becomes fully opaque once the offset
        // reaches 255; an offset of 100 gives alpha 100 of 255.
        fragment.binding.topBarWalletTicketsDetails.setBackgroundColor(
            ColorUtils.setAlphaComponent(
                color,
                if (offset < 255) offset else 255
            )
        )
        if (!fragment.viewModel.hasActiveRates(fragment.args.rates)) {
            // The title fades in over the first 100 units of offset, so 50 gives alpha 0.5; when
            // active rates exist its alpha is left unchanged.
            fragment.binding.tvWalletTicketsDetailsTitle.alpha = if (offset < 100)  offset/100f else 1f
        }

        fragment.updateChatVendorButton()
    }
}
