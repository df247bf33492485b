/*
 * One payment method with a numeric id, a name and its list of saved cards, as parsed from JSON.
 * Only cards is exposed, and equals, hashCode and toString cover all three fields.
 */
package app.exchange

import com.google.gson.annotations.SerializedName

class PaymentMethod {
    @SerializedName("id")
    private var id = 0

    @SerializedName("name")
    private var name: String? = null

    @SerializedName("cards")
    var cards: ArrayList<PaymentCard>? = null

    override fun hashCode(): Int {
        // Starts from the id itself and folds in name and cards with a factor of 31, with null
        // adding 0; for example, id 2 with a null name and null cards gives 2*31*31 = 1922.
        var result: Int = id
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (cards?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PaymentMethod) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (cards != other.cards) return false

        return true
    }

    override fun toString(): String {
        return "PaymentMethod(id=$id, name=$name, cards=$cards)"
    }


}
