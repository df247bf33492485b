/*
 * Shows a list of phone prefixes as RecyclerView rows. Each row shows a country name, its prefix
 * text and a round flag image. onCreateViewHolder inflates the row and checks that every required
 * child view exists before wrapping them in a TwoTextBinding. onBindViewHolder fills the binding
 * from the prefixes list at that position. A tap on a row passes that row's PhonePrefix to the
 * onPrefixClick callback.
 */
package app.countryprefix

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.ui.binding.TwoTextBinding
import app.ui2.ContactImageLoader
import app.util.flagBitmap
import com.telraren.R
import com.telraren.db.entity.PhonePrefix

class  PhonePrefixAdapter(
    val onPrefixClick: (PhonePrefix) -> Unit
) : RecyclerView.Adapter<PhonePrefixAdapter.PhonePrefixViewHolder>(){

    /**
     * The adapter reads this list but never changes it. Callers edit it and must then notify the
     * adapter, or the row count and the bound rows fall out of step.
     */
    val prefixes: ArrayList<PhonePrefix> = ArrayList()

    override fun getItemCount(): Int {
        return prefixes.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PhonePrefixViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_phone_prefix, parent, false)
        // Tracks the id of the child view checked last, reported if it is missing.
        var missingId = R.id.phonePrefixCountry
        val countryView = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.phonePrefixCountry)
        if (countryView != null) {
            missingId = R.id.phonePrefixImage
            val imageView = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.phonePrefixImage)
            if (imageView != null) {
                // This cast assumes the inflated root is a ConstraintLayout; any other root type
                // throws ClassCastException.
                val layout = view as ConstraintLayout
                missingId = R.id.phonePrefixValue
                val valueView = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.phonePrefixValue)
                if (valueView != null) {
                    missingId = R.id.prefixesHorizontalDivider
                    // The two dividers are only checked for presence; they are not passed into the
                    // binding.
                    if (ViewBindings.findChildViewById<View>(view, R.id.prefixesHorizontalDivider) != null) {
                        missingId = R.id.prefixesVerticalDivider
                        if (ViewBindings.findChildViewById<View>(view, R.id.prefixesVerticalDivider) != null) {
                            val binding = TwoTextBinding(layout, valueView, imageView, countryView)
                            return PhonePrefixViewHolder(binding)
                        }
                    }
                }
            }
        }
        // missingId holds the first view the chain could not find. For example, if the country and
        // image views exist but the value view does not, the message names phonePrefixValue.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onBindViewHolder(holder: PhonePrefixViewHolder, position: Int) {
        prefixes[position].let { phonePrefix ->

            with(holder.binding) {

                // The listener is set again on every bind, so a recycled holder reports the prefix
                // it currently shows and not an earlier one.
                root.setOnClickListener {
                    onPrefixClick(phonePrefix)
                }

                titleText.text = phonePrefix.name
                captionText.text = phonePrefix.phonePrefix

                // The last argument is 2 times the screen density. For example, it is 6f on a
                // device with density 3.0.
                ContactImageLoader.loadCircularBitmap(iconImage, phonePrefix.flag.flagBitmap(), 2 * DENSITY)
            }
        }
    }

    inner class PhonePrefixViewHolder(val binding: TwoTextBinding): RecyclerView.ViewHolder(binding.root)

    companion object {

        /**
         * The density comes from the system Resources, not the activity. It is read once when the
         * class is loaded and kept for the life of the process.
         */
        val DENSITY: Float = Resources.getSystem().displayMetrics.density
    }

}
