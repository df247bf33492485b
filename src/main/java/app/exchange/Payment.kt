/*
 * Groups the available payment methods with the numeric type of the selected one, as parsed from
 * JSON. Equality and hashing cover both fields.
 */
package app.exchange

import com.google.gson.annotations.SerializedName

class Payment {
    @SerializedName("methods")
    var methods: ArrayList<PaymentMethod>? = null

    @SerializedName("selectedPaymentMethodType")
    var selectedPaymentMethodType = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Payment) return false

        if (methods != other.methods) return false
        if (selectedPaymentMethodType != other.selectedPaymentMethodType) return false

        return true
    }

    override fun hashCode(): Int {
        // A null methods list hashes to 0 through Kotlin's nullable hashCode extension, which
        // matches equals, where two null lists are equal.
        var result = methods.hashCode()
        result = 31 * result + selectedPaymentMethodType
        return result
    }

    override fun toString(): String {
        return "Payment(methods=$methods, selectedPaymentMethodType=$selectedPaymentMethodType)"
    }
}
