/*
 * Immutable holder for settings values that are set once by the constructor and exposed as public
 * final fields. NamedValue pairs a name with a value inside the nested permissionsByKey map.
 */
package app.facebook.graph;

import com.facebook.internal.SmartLoginOption;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public final class SmartLoginSettings {

  public final boolean enabled;
  public final boolean debugEnabled;
  public final boolean trackingEnabled;
  public final boolean implicitLoggingEnabled;
  public final int version;
  public final String appEventsUrl;
  public final String sdkUpdateMessage;

  public final String nuxContent;
  /**
   * nuxEnabled is held as a String and is not parsed into a boolean.
   */
  public final String nuxEnabled;
  public final EnumSet<SmartLoginOption> smartLoginOptions;

  public final DialogConfig dialogConfig;

  /**
   * featureOptions keeps the JSONArray exactly as it was passed.
   */
  public final JSONArray featureOptions;

  /**
   * Two-level map from key to name to NamedValue. The constructor keeps the caller's HashMap
   * itself, so later changes to that map show through here.
   */
  public final Map<String, Map<String, NamedValue>> permissionsByKey;

  public static final class NamedValue {
    public final String name;
    public final String value;

    public NamedValue(String name, String value) {
        this.name = name;
        this.value = value;
    }
  }

  // The String arguments extra, firstExtra and secondExtra are accepted but not stored.
  public SmartLoginSettings(
      boolean enabled,
      String extra,
      int version,
      EnumSet<SmartLoginOption> smartLoginOptions,
      HashMap<String, Map<String, NamedValue>> permissionsByKey,
      boolean implicitLoggingEnabled,
      DialogConfig dialogConfig,
      String firstExtra,
      String secondExtra,
      boolean debugEnabled,
      boolean trackingEnabled,
      JSONArray featureOptions,
      String nuxContent,
      String nuxEnabled,
      String appEventsUrl,
      String sdkUpdateMessage) {
    this.enabled = enabled;
    this.version = version;
    this.smartLoginOptions = smartLoginOptions;
    this.permissionsByKey = permissionsByKey;
    this.debugEnabled = debugEnabled;
    this.dialogConfig = dialogConfig;
    this.trackingEnabled = trackingEnabled;
    this.implicitLoggingEnabled = implicitLoggingEnabled;
    this.featureOptions = featureOptions;
    this.nuxContent = nuxContent;
    this.nuxEnabled = nuxEnabled;
    this.appEventsUrl = appEventsUrl;
    this.sdkUpdateMessage = sdkUpdateMessage;
  }
}
