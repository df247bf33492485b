/*
 * Enum that maps a status key string to the label string resource and the background drawable for
 * that status.
 */
package com.telraren.wallet.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.telraren.R

/**
 * Several statuses share one drawable, so only the text label tells them apart on screen.
 */
enum class WalletTicketStatus(val statusKey: String, @StringRes val nameStringRes: Int, @DrawableRes val bgDrawableRes: Int) {
    PAYMENT("PAYMENT", R.string.lbl_payment, R.drawable.shape_rounded_6_gradient_yellow_light),
    PENDING("PENDING", R.string.lbl_pending, R.drawable.shape_rounded_6_gradient_yellow_light),
    PAID("PAID", R.string.lbl_paid, R.drawable.shape_rounded_6_gradient_yellow_light),
    WAITING_FOR_APPROVAL("WAITING_FOR_APPROVAL", R.string.lbl_waiting_for_approval, R.drawable.shape_rounded_6_gradient_yellow_light),
    APPROVED("APPROVED", R.string.lbl_approved, R.drawable.shape_rounded_6_gradient_blue_light),
    COMPLETED("COMPLETED", R.string.lbl_completed, R.drawable.shape_rounded_6_gradient_green_light),
    CANCELED("CANCELED", R.string.lbl_canceled, R.drawable.shape_rounded_6_gradient_red_light),
    REVIEWED("REVIEWED", R.string.lbl_reviewed, R.drawable.shape_rounded_6_gradient_green_light),
    NO_SHOW("NO_SHOW", R.string.lbl_no_show, R.drawable.shape_rounded_6_white_30_op);

    companion object {
        /**
         * Does a case-sensitive linear scan, so "PAID" returns PAID, while "paid", an unknown key
         * or null all return null.
         */
        fun findByStatusKey(key: String?): WalletTicketStatus? {
            return values().find { it.statusKey == key }
        }
    }
}
