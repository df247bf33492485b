/*
 * IOException subclass whose getMessage always returns one fixed text.
 */
package com.telraren.repositories.network.configs;

import java.io.IOException;

public final class NoConnectivityException extends IOException {

    @Override
    public final String getMessage() {
        return "No Internet Connection";
    }
}
