/*
 * Package payment kinds coded 0, 1, 2: money, points, or both.
 */
package com.telraren.models.parsing.ticket;

public enum PackageType {

    PACKAGE_WITH_MONEY(0),

    PACKAGE_WITH_POINTS(1),

    PACKAGE_WITH_MONEY_AND_POINTS(2);

    private final int type;

    PackageType(int type) {
        this.type = type;
    }
}
