/*
 * Room database with six entity tables at schema version 7, with column conversions supplied by
 * IoUtils. Each abstract accessor returns the DAO for one area (banners, tickets, filters,
 * locations, phone prefixes, users). Room generates the implementations, so callers build the
 * database through Room's builder and then fetch DAOs from it.
 */
package com.telraren.db;

import app.kotlin.util.IoUtils;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.telraren.db.entity.PhonePrefix;
import com.telraren.db.entity.User;
import com.telraren.events.model.EventBanner;
import com.telraren.events.model.EventTicket;
import com.telraren.events.model.UserFilter;
import com.telraren.events.model.UserLocation;

import app.events.dao.EventBannerDao;
import app.events.dao.BagEventTicketDao;
import app.events.dao.UserFilterDao;
import app.events.dao.LocationDao;
import app.dao.UserDao;
import dao.PhonePrefixDao;

/**
 * Changing this entity list or any entity's columns requires raising version and supplying a
 * migration, or Room cannot open an existing database.
 */
@Database(
        entities = {
                EventBanner.class,
                EventTicket.class,
                UserFilter.class,
                UserLocation.class,
                PhonePrefix.class,
                User.class
        },
        version = 7
)
@TypeConverters(IoUtils.class)
public abstract class AppDatabase extends RoomDatabase {

    public abstract EventBannerDao bannerDao();

    public abstract BagEventTicketDao ticketDao();

    public abstract UserFilterDao userFilterDao();

    public abstract LocationDao userLocationDao();

    public abstract PhonePrefixDao phonePrefixDao();

    public abstract UserDao userDao();
}
