/*
 * Bridges a gatekeeper fetch to a feature check. When the fetch completes, it reports
 * FeatureManager.isEnabled for the stored feature to the stored callback, so the flag is read only
 * after fetching.
 */
package app.facebook.graph;

import com.facebook.internal.FeatureManager;

public final class FeatureCheckCallback implements FetchedAppGateKeepersManager.Callback {
  public final FeatureManager.Callback callback;
  public final FeatureManager.Feature feature;

  @Override
  public void onCompleted() {
    callback.onCompleted(FeatureManager.isEnabled(feature));
  }

  public FeatureCheckCallback(FeatureManager.Callback callback, FeatureManager.Feature feature) {
    this.callback = callback;
    this.feature = feature;
  }
}
