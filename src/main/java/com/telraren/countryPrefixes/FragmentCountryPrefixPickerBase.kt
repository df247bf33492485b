/*
 * Shows a searchable list of phone prefixes and hands the one the user taps back to the previous
 * screen through the fragment result API. Subclasses supply only resultKey, which is used as both
 * the request key and the bundle key. When the view is created, prefixes are loaded through
 * PhonePrefixesViewModel into viewModel.prefixes and the adapter, and each text change filters
 * that stored list and refreshes the adapter. When loading fails, a retry prompt appears if there
 * is no connectivity, and a generic error dialog appears otherwise.
 */
package com.telraren.countryPrefixes

import app.countryprefix.PhonePrefixAdapter
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.findNavController
import com.telraren.PassesApplication
import com.telraren.R
import com.telraren.db.entity.PhonePrefix
import com.telraren.extensions.showGenericErrorDialog
import com.telraren.extensions.showNoInternetConnection
import com.telraren.repositories.network.configs.NoConnectivityException
import com.telraren.ui.onboarding.viewmodels.PhonePrefixesViewModel
import com.telraren.viewBinding
import app.common.result.Result
import com.telraren.databinding.FragmentCountryPrefixesBinding
import java.util.Locale
import app.ui2.KeyboardUtils
import ui.SimpleTextWatcher

abstract class FragmentCountryPrefixPickerBase : Fragment(R.layout.fragment_country_prefixes) {
    /**
     * The binding is built by CountryPrefixesBinder, so a layout lacking any required view fails
     * on first access.
     */
    private val binding: FragmentCountryPrefixesBinding by viewBinding(CountryPrefixesBinder)
    private val viewModel: PhonePrefixesViewModel by viewModels()

    abstract val resultKey: String

    /**
     * The adapter is created with the fragment, before any view exists. Its click callback reads
     * resultKey only when a row is tapped, and after delivering the result it navigates up.
     */
    private val adapter =
        PhonePrefixAdapter { prefix ->
            setFragmentResult(resultKey, bundleOf(resultKey to prefix))
            findNavController().navigateUp()
        }

    /**
     * Marked final so subclasses cannot skip injection; the view model's dependencies are injected
     * here, before onViewCreated requests prefixes through it.
     */
    final override fun onAttach(context: Context) {
        super.onAttach(context)
        val applicationContext = requireActivity().application as PassesApplication
        applicationContext.appComponent.inject(viewModel)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        binding.phonePrefixRecycler.setHasFixedSize(true)
        binding.countryFilterEditText.addTextChangedListener(
            object : SimpleTextWatcher() {
                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                    // Each keystroke scans the full viewModel.prefixes rather than the current
                    // rows, so deleting characters widens the matches again; for example, going
                    // from "ro" back to "r" matches every name containing r.
                    val query = s.toString()
                    val filteredLiveData = MutableLiveData<List<PhonePrefix>>()
                    val matches = ArrayList<PhonePrefix>()
                    // A prefix matches on its country name, ignoring case, or on its dial code.
                    for (phonePrefix in viewModel.prefixes) {
                        if (phonePrefix.name.lowercase(Locale.getDefault())
                                .contains(query.lowercase(Locale.getDefault()))
                        ) {
                            matches.add(phonePrefix)
                        } else if (phonePrefix.phonePrefix.contains(query)) {
                            matches.add(phonePrefix)
                        }
                    }
                    // Nothing is posted when the matches equal the last filtered list and the
                    // adapter's rows, so the fresh LiveData stays empty and the adapter keeps its
                    // current rows.
                    if (matches != viewModel.filteredPrefixes || matches != adapter.prefixes) {
                        viewModel.filteredPrefixes = matches
                        filteredLiveData.postValue(matches)
                    }
                    // Observed with viewLifecycleOwner, so the observer is removed when the view
                    // is destroyed; each delivery replaces all adapter rows and redraws the whole
                    // list.
                    filteredLiveData.observe(viewLifecycleOwner) {
                        adapter.prefixes.clear()
                        adapter.prefixes.addAll(it)
                        adapter.notifyDataSetChanged()
                    }
                }
            },
        )
        binding.countryPrefixCancelText.setOnClickListener { findNavController().navigateUp() }
        binding.phonePrefixRecycler.adapter = adapter
        // A local function so the no-connectivity prompt can take it as its retry action, which
        // calls getPrefixesLiveData again and observes the new result.
        fun getPrefixes() {
            viewModel.getPrefixesLiveData().observe(viewLifecycleOwner) { result ->
                when (result) {
                    is Result.Success -> {
                        // The text watcher filters against this stored list, so it must be set
                        // before the adapter rows are filled.
                        viewModel.prefixes = result.data
                        adapter.prefixes.clear()
                        adapter.prefixes.addAll(result.data)
                        adapter.notifyDataSetChanged()
                        // The group is made visible, and the keyboard opened on the filter field,
                        // only when loading succeeds.
                        binding.prefixesGroup.visibility = View.VISIBLE
                        KeyboardUtils.showKeyboard(binding.countryFilterEditText)
                    }
                    is Result.Error ->
                        when (result.exception) {
                            is NoConnectivityException ->
                                showNoInternetConnection(
                                    action = ::getPrefixes,
                                )
                            else -> showGenericErrorDialog(null)
                        }
                }
            }
        }
        // Starts the first load once the adapter and all listeners are in place.
        getPrefixes()
    }
}
