/*
 * Applies the coins count from the sheet's slider to the checkout view model's total price,
 * publishes the result and returns it.
 */
package com.telraren.checkout

import androidx.lifecycle.MutableLiveData
import kotlin.jvm.internal.Lambda
import app.checkout.TotalPrice

internal class CheckoutConfirmBottomSheetUpdateCoinsSliderLambda(
	private val sheet: CheckoutConfirmBottomSheet
) : Lambda<TotalPrice>(1), Function1<Int, TotalPrice> {


	override fun invoke(coins: Int): TotalPrice {
		val totalPrice: TotalPrice
		val totalPriceLiveData: MutableLiveData<TotalPrice> = sheet.checkoutViewModel.totalPriceLiveData
		val value = totalPriceLiveData.value
		if (value != null) {
			// Only coinsDiscount changes, so with a slider value of 50, a total with coinsDiscount
			// 0 becomes that same total with coinsDiscount 50.
			totalPrice = value.copy(
				coinsDiscount = coins
			)
		} else {
			totalPrice = TotalPrice(
				0.0,
				"",
				0
			)
		}
		// postValue delivers on the main thread later, so the caller gets the total directly.
		totalPriceLiveData.postValue(totalPrice)
		return totalPrice
	}


}
