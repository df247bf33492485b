/*
 * Package statuses, each pairing a label string resource with a color resource; getResource and
 * getColor return those ids, which must be resolved through Android resources.
 */
package com.telraren.events.model;

import com.telraren.R;

public enum PackageStatus {

    /**
     * Several statuses share a color (pending and waiting both yellow; reviewed, no-show and
     * payment white), so color alone cannot identify a status.
     */
    PENDING(R.string.lbl_pending_reservation, R.color.app_yellow),

    WAITING_FOR_APPROVAL(R.string.lbl_waiting_for_approval, R.color.app_yellow),

    APPROVED(R.string.lbl_approved, R.color.approved),

    COMPLETED(R.string.lbl_completed, R.color.completed),

    REVIEWED(R.string.lbl_reviewed, R.color.white),

    PAID(R.string.lbl_paid, R.color.transparent),

    CANCELED(R.string.lbl_canceled, R.color.app_red_dark),

    NO_SHOW(R.string.lbl_no_show, R.color.white),

    PAYMENT(R.string.lbl_payment, R.color.white);

    private final int resource;
    private final int color;

    PackageStatus(int resource, int color) {
        this.resource = resource;
        this.color = color;
    }

    public final int getResource() {
        return resource;
    }

    public final int getColor() {
        return color;
    }
}
