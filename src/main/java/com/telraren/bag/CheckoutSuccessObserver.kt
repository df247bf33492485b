/*
 * Runs the callback for each Success result and ignores every other state.
 */
package com.telraren.bag

import app.result.Resource

internal class CheckoutSuccessObserver(
    private val callback: () -> Unit
) : (Resource<*>) -> Unit {
    override fun invoke(result: Resource<*>) {
        if (result is Resource.Success) {
            callback()
        }
    }
}
