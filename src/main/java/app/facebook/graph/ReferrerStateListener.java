/*
 * Handles the install referrer setup result. Code 0 (OK in
 * InstallReferrerClient.InstallReferrerResponse) reads the referrer, hands it to the callback when
 * kotlin.text.b_2.A0 accepts it against "fb" or "facebook", and then runs the code 2
 * (FEATURE_NOT_SUPPORTED) branch, which calls InstallReferrerUtil.updateReferrer. Other codes do
 * nothing.
 */
package app.facebook.graph;

import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

public final class ReferrerStateListener implements InstallReferrerStateListener {
  public final InstallReferrerClient client;
  public final InstallReferrerUtil.Callback callback;

  @Override
  public void onInstallReferrerServiceDisconnected() {
    // Do nothing on disconnect.
  }

  @Override
  public void onInstallReferrerSetupFinished(int responseCode) {
    if (v5.a_2.b(this)) {
      return;
    }
    try {
      ReferrerDetails response;
      switch (responseCode) {
        case 0:
          try {
            response = client.getInstallReferrer();
          } catch (RemoteException ignored) {
            // A RemoteException breaks out of the switch, so updateReferrer is skipped.
            break;
          }
          final String referrer = response.a.getString("install_referrer");
          // A null referrer skips the callback but still reaches updateReferrer.
          if (referrer != null
              && (kotlin.text.b_2.A0(referrer, "fb", false) || kotlin.text.b_2.A0(referrer, "facebook", false))) {
            callback.onReceiveReferrerUrl(referrer);
          }
          // Falls through: the referrer is marked as updated after a successful read.
        case 2:
          InstallReferrerUtil.updateReferrer();
          break;
        default:
          break;
      }
    } catch (final Throwable throwable) {
      v5.a_2.a(this, throwable);
    }
  }

  public ReferrerStateListener(InstallReferrerClient client, InstallReferrerUtil.Callback callback) {
    this.client = client;
    this.callback = callback;
  }
}
