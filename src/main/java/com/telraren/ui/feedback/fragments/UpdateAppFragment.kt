package com.telraren.ui.feedback.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.checkout.DispatchClickListener
import com.telraren.R

/** Asks the user to update the app: Update opens the store page (DispatchClickListener 16), Later closes. */
class UpdateAppFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_update_app, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.btn_update).setOnClickListener(DispatchClickListener(this, 16))
        view.findViewById<View>(R.id.btn_later).setOnClickListener { dismiss() }
    }
}
