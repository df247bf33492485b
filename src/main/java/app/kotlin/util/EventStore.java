package app.kotlin.util;

import app.events2.EventOptions;

import app.functions.Function3;

import org.json.JSONArray;

import app.lang.Unit;

/**
 * Keeps one JSON event array and one retry callback per event id.
 */
public interface EventStore {
    boolean contains(String eventId);

    void putArray(String eventId, JSONArray events);

    void remove(String eventId);

    Function3<EventOptions, Integer, String, Unit> getRetryPolicy(String eventId);
}
