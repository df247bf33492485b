/*
 * A snack bar view that shows the contacts-list layout.
 */
package com.telraren.contacts.model

import android.content.Context
import android.util.AttributeSet
import com.telraren.R
import snackbar.SnackBarView

/**
 * JvmOverloads creates the Java constructors that view inflation from XML needs.
 */
class SnackBarContactsList @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SnackBarView(context, attrs, defStyleAttr) {

    override fun getLayout(): Int = R.layout.snack_bar_contacts_list_view

    /**
     * The init block inflates the same layout that getLayout returns and attaches it to this view.
     */
    init {
        inflate(context, R.layout.snack_bar_contacts_list_view, this)
    }

}
