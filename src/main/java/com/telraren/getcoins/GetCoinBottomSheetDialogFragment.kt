/*
 * Presents a bottom sheet from which the user opens the coin slider, either to buy coins or to
 * convert star points. Each path passes the matching CoinSliderConfig and the current balance to
 * ActionToCoinSlider. The view binding is built lazily from the layout after each required child
 * is checked, and onCreateView only hands back its root. onViewCreated first wires both buttons,
 * which read the balance from navArgs at click time. It may then navigate at once when the raw
 * arguments Bundle holds an autoRedirect value.
 */
package com.telraren.getcoins

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBindings
import com.telraren.databinding.BottomSheetGetCoinsBinding
import com.telraren.R
import com.telraren.extensions.setSafeOnClickListener
import com.telraren.getcoins.model.CoinSliderConfig
import com.telraren.ui.custom.CustomShadowView
import com.telraren.ui.custom.generic.RoundedBottomSheetDialogFragment
import com.telraren.ui.custom.generic.ShadowLayout
import kotlin.LazyThreadSafetyMode
import navargs.ActionToCoinSlider
import navargs.GetCoinBottomSheetDialogFragmentArgs

class GetCoinBottomSheetDialogFragment : RoundedBottomSheetDialogFragment() {
    /**
     * NONE skips locking, so the binding must only be touched from one thread, as the main-thread
     * lifecycle callbacks here are. Being a lazy val, it is inflated once per fragment instance,
     * and a later onCreateView on the same instance returns the same root view.
     */
    private val binding: BottomSheetGetCoinsBinding by lazy(LazyThreadSafetyMode.NONE) {
        val root = layoutInflater.inflate(R.layout.bottom_sheet_get_coins, null, false)
        // Every child below is required; the first missing one is reported by its resource name.
        var missingId = R.id.buyCoinsButton
        // missingId is set just before each lookup, so when a lookup fails it already holds that
        // child's ID. For example, if buyCoinsButton is found but buyCoinsShader is not, the
        // exception names buyCoinsShader. The later lookups only confirm that a child is present,
        // and the final bind call resolves the fields itself.
        val buyCoinsButton = ViewBindings.findChildViewById<AppCompatButton>(root, R.id.buyCoinsButton)
        if (buyCoinsButton != null) {
            missingId = R.id.buyCoinsShader
            if (ViewBindings.findChildViewById<ShadowLayout>(root, R.id.buyCoinsShader) != null) {
                missingId = R.id.convertBtStarToCoinsButton
                val convertBtStarToCoinsButton =
                    ViewBindings.findChildViewById<AppCompatButton>(root, R.id.convertBtStarToCoinsButton)
                if (convertBtStarToCoinsButton != null) {
                    missingId = R.id.convertBtStarToCoinsShader
                    if (ViewBindings.findChildViewById<CustomShadowView>(root, R.id.convertBtStarToCoinsShader) != null) {
                        missingId = R.id.getCoinsMessage
                        if (ViewBindings.findChildViewById<TextView>(root, R.id.getCoinsMessage) != null) {
                            missingId = R.id.normalGroup
                            if (ViewBindings.findChildViewById<Group>(root, R.id.normalGroup) != null) {
                                missingId = R.id.sheetIndicator
                                if (ViewBindings.findChildViewById<ShadowLayout>(root, R.id.sheetIndicator) != null) {
                                    return@lazy BottomSheetGetCoinsBinding.bind(root)
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; the resource name turns the numeric ID into
        // a readable name for the message.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
    /**
     * navArgs parses the fragment arguments on first access, which here happens inside a click
     * listener.
     */
    private val getCoinBottomSheetDialogFragmentArgs by navArgs<GetCoinBottomSheetDialogFragmentArgs>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both listeners read currentBalance when clicked rather than when wired, and differ only
        // in the config object they pass.
        binding.buyCoinsButton.setSafeOnClickListener {
            val currentBalance = getCoinBottomSheetDialogFragmentArgs.currentBalance
            findNavController().navigate(ActionToCoinSlider(
                CoinSliderConfig.BuyCoinsConfig,
                currentBalance
            ))
        }

        binding.convertBtStarToCoinsButton.setSafeOnClickListener {
            val currentBalance = getCoinBottomSheetDialogFragmentArgs.currentBalance
            findNavController().navigate(ActionToCoinSlider(
                CoinSliderConfig.StarPointsConfig,
                currentBalance
            ))
        }

        // Open the slider right away when the caller asked for an automatic redirect
        val autoRedirect = arguments?.get("autoRedirect")
        // Removal happens before the value is compared, so even an unrecognised value is cleared
        // and cannot act later.
        arguments?.remove("autoRedirect")
        // This value comes from the raw Bundle rather than navArgs. A null or any other value
        // opens nothing, and the argument is removed once read, so a recreated view opens nothing.
        if (autoRedirect == GetCoinsAutoRedirect.BUY_COINS) {
            // Bundle.getInt yields 0 when the key is absent, so -1 appears only when arguments
            // itself is null. This path reads the balance from the Bundle, not through navArgs.
            val currentBalance = arguments?.getInt("currentBalance") ?: -1
            findNavController().navigate(ActionToCoinSlider(
                CoinSliderConfig.BuyCoinsConfig,
                currentBalance
            ))
        } else if (autoRedirect == GetCoinsAutoRedirect.EXCHANGE_BT_COINS) {
            val currentBalance = arguments?.getInt("currentBalance") ?: -1
            findNavController().navigate(ActionToCoinSlider(
                CoinSliderConfig.StarPointsConfig,
                currentBalance
            ))
        }
    }
}
