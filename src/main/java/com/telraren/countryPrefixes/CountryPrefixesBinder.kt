/*
 * Builds a FragmentCountryPrefixesBinding from an inflated view by looking up six child views by
 * ID and casting the root to ConstraintLayout. The lookups run in a fixed nested order. The first
 * one that finds nothing ends the chain, and the ID it was looking for is reported in the thrown
 * exception. Because the object is a function from View to binding, it can be passed wherever such
 * a factory is expected.
 */
package com.telraren.countryPrefixes

import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.telraren.R
import com.telraren.databinding.FragmentCountryPrefixesBinding

// Binds the country prefixes layout; every listed view must be present.
internal object CountryPrefixesBinder : (View) -> FragmentCountryPrefixesBinding {
    override fun invoke(p1: View): FragmentCountryPrefixesBinding {
        // id always holds the ID of the lookup in progress, so it names the view that was missing
        // when the throw is reached; for example, if the search image is absent, id is
        // countryPrefixSearchImage.
        var id = R.id.countryFilterEditText
        val input = ViewBindings.findChildViewById<AutoCompleteTextView>(p1, R.id.countryFilterEditText)
        if (input != null) {
            id = R.id.countryPrefixCancelText
            val label = ViewBindings.findChildViewById<TextView>(p1, R.id.countryPrefixCancelText)
            if (label != null) {
                id = R.id.countryPrefixSearchImage
                val searchImage = ViewBindings.findChildViewById<AppCompatImageView>(p1, R.id.countryPrefixSearchImage)
                if (searchImage != null) {
                    id = R.id.countrySearchLayout
                    val searchLayout = ViewBindings.findChildViewById<ConstraintLayout>(p1, R.id.countrySearchLayout)
                    if (searchLayout != null) {
                        // The cast runs only after four lookups succeed; a root of another type
                        // throws ClassCastException instead of the missing-view error.
                        val root = p1 as ConstraintLayout
                        id = R.id.phonePrefixRecycler
                        val list = ViewBindings.findChildViewById<RecyclerView>(p1, R.id.phonePrefixRecycler)
                        if (list != null) {
                            id = R.id.prefixesGroup
                            val group = ViewBindings.findChildViewById<Group>(p1, R.id.prefixesGroup)
                            if (group != null) {
                                return FragmentCountryPrefixesBinding(root, input, label, searchImage, searchLayout, list, group)
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the integer ID into its full resource name so the message names
        // the missing view.
        val resourceName = p1.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
