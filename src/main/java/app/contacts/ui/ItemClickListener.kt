/*
 * Routes a row click either to a contact's view holder or to a payment-type callback. The two
 * public constructors fix the target and pack their arguments into the untyped owner and payload
 * fields.
 */
package app.contacts.ui

import android.view.View
import com.telraren.contacts.model.ContactDetailsListItem.ContactDetailsItem

// Target 0 toggles a contact's checked state, any other target reports the chosen payment type.
class ItemClickListener private constructor(
    private val target: Int,
    private val owner: Any,
    private val position: Int,
    private val payload: Any
) : View.OnClickListener {

    constructor(
        onPaymentTypeChanged: (Int, String) -> Unit,
        position: Int,
        paymentType: String
    ) : this(1, onPaymentTypeChanged, position, paymentType)

    constructor(
        viewHolder: ContactViewHolder,
        contactDetailsItem: ContactDetailsItem,
        position: Int
    ) : this(0, viewHolder, position, contactDetailsItem)

    @Suppress("UNCHECKED_CAST")
    override fun onClick(v: View?) {
        when (target) {
            0 -> {
                // Passes the inverse of the current checked state together with the position
                // captured when the listener was built. A checked item therefore produces
                // onItemAction(item, false, position).
                val contactDetailsItem = payload as ContactDetailsItem
                (owner as ContactViewHolder).onItemAction(contactDetailsItem, !contactDetailsItem.isChecked, position)
            }
            else -> (owner as (Int, String) -> Unit)(position, payload as String)
        }
    }
}
