package com.telraren.repositories.network.configs;

/**
 * Each base URL ends in a slash so that Retrofit can resolve relative paths. For example,
 * "users/cart" becomes ".../api/users/cart". Retrofit rejects a base URL without the trailing
 * slash.
 */
public enum TelrarenEnvironment {
    STAGING(
            "https://staging.app.example/api/",
            "https://auth.staging.app.example/",
            "https://beta.app.example/deeplink"
    ),
    PROD(
            "https://api.app.example/api/",
            "https://auth.app.example/",
            "https://app.example/deeplink"
    );

    private final String baseURL;
    private final String authUrl;
    private final String desktopUrl;

    TelrarenEnvironment(String baseURL, String authUrl, String desktopUrl) {
        this.baseURL = baseURL;
        this.authUrl = authUrl;
        this.desktopUrl = desktopUrl;
    }

    public final String getAuthUrl() {
        return this.authUrl;
    }

    public final String getBaseURL() {
        return this.baseURL;
    }

    public final String getDesktopUrl() {
        return this.desktopUrl;
    }
}
