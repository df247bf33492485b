package com.telraren.repositories.network.configs;

import com.telraren.init.PreferencesManager;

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
    ),
    /**
     * A server named by a setting: the "epasses" preference local_server_url (for example
     * "http://127.0.0.1:8080/") is put before each of these paths.
     */
    LOCAL(
            "api/",
            "",
            "deeplink"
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
        return serverUrl() + this.authUrl;
    }

    public final String getBaseURL() {
        return serverUrl() + this.baseURL;
    }

    public final String getDesktopUrl() {
        return serverUrl() + this.desktopUrl;
    }

    /** The Vimeo player's address; on LOCAL the same server stands in for it. */
    public final String getVideoPlayerUrl() {
        return this == LOCAL ? serverUrl() : "https://player.vimeo.com/";
    }

    /** Firebase Cloud Messaging's send API; LOCAL's is the server named by local_server_url. */
    public final String getFcmUrl() {
        return this == LOCAL ? serverUrl() + "fcm/" : "https://fcm.googleapis.com/";
    }

    private String serverUrl() {
        return this == LOCAL ? PreferencesManager.Companion.getEPassesPrefs().getString("local_server_url", "") : "";
    }
}
