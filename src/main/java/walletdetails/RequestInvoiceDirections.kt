package walletdetails

import android.os.Bundle
import androidx.navigation.NavDirections
import com.telraren.R

/** action_walletTicketsDetailsFragment_to_requestInvoiceDialog. */
data class RequestInvoiceDirections(val orderNo: String) : NavDirections {
    override val actionId: Int = R.id.action_walletTicketsDetailsFragment_to_requestInvoiceDialog
    override val arguments: Bundle get() = Bundle().apply { putString("orderNo", orderNo) }
}
