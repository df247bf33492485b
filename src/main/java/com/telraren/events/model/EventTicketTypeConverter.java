/*
 * Room type converters that store month lists, event summaries and buy-for details as JSON text
 * columns using Gson, and read them back. Each method creates a fresh Gson instance.
 */
package com.telraren.events.model;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public final class EventTicketTypeConverter {

    @TypeConverter
    public final String availableMonthsToString(List<Integer> value) {
        return new Gson().toJson(value);
    }

    @TypeConverter
    public final List<Integer> availableMonthsFromString(String value) {
        // The type token keeps the element type so Gson builds Integer values; a plain List target
        // would yield Doubles, e.g. "[1,12]" would read as 1.0 and 12.0.
        Type listType = new TypeToken<List<? extends Integer>>() {
        }.getType();
        return new Gson().fromJson(value, listType);
    }

    @TypeConverter
    public final String eventToString(EventLite value) {
        return new Gson().toJson(value);
    }

    @TypeConverter
    public final EventLite eventFromString(String value) {
        return new Gson().fromJson(value, EventLite.class);
    }

    @TypeConverter
    public final String buyForToString(BuyFor value) {
        return new Gson().toJson(value);
    }

    @TypeConverter
    public final BuyFor buyForFromString(String value) {
        return new Gson().fromJson(value, BuyFor.class);
    }
}
