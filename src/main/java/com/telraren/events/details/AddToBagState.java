/*
 * Add-to-bag button states: idle, in progress (plain or buy-now), added.
 */
package com.telraren.events.details;

public enum AddToBagState {

    NEUTRAL,

    IN_PROGRESS,

    IN_PROGRESS_BUY_NOW,

    ADDED
}
