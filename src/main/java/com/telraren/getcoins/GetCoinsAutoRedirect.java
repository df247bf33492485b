/*
 * Destinations the get-coins flow can open automatically: buy or exchange.
 */
package com.telraren.getcoins;

public enum GetCoinsAutoRedirect {

    BUY_COINS,

    EXCHANGE_BT_COINS
}
