// Stand-in for Huawei's AppGallery install-referrer API, which no registry serves and which Branch
// links to: this host has no AppGallery, so a connection reports the feature as not supported.
package com.huawei.hms.ads.installreferrer.api;

public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
