/*
 * Process-wide concurrent map from string keys to JSONObject values, shared by all callers.
 */
package app.facebook.graph;

import j$.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public final class JsonCache {

  public static final ConcurrentHashMap<String, JSONObject> CACHE = new ConcurrentHashMap<>();
}
