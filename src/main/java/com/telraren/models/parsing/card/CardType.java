/*
 * Card brands with numeric codes 0 to 4; NONE is 0, read via getType.
 */
package com.telraren.models.parsing.card;

public enum CardType {

    NONE(0),

    VISA(1),

    MASTERCARD(2),

    AMERICAN_EXPRESS(3),

    DISCOVER(4);

    private final int type;

    CardType(int type) {
        this.type = type;
    }

    public final int getType() {
        return type;
    }
}
