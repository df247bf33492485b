/*
 * Declares the Room data-access contract for the UserLocations table. It covers inserts that
 * overwrite on conflict, and reads as a single object, an observable LiveData list or a plain
 * list. It also covers updates and deletes keyed on the currentLocation flag or on exact
 * coordinates. LocationDaoImpl supplies the bodies, and the two default methods only forward to
 * them.
 */
package app.events.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.telraren.events.model.UserLocation;

import java.util.ArrayList;
import java.util.List;

@Dao
public interface LocationDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(UserLocation location);

    /**
     * Returns the first row flagged currentLocation = 1, or null when no row has that flag.
     */
    @Query("SELECT * FROM UserLocations WHERE currentLocation = 1")
    UserLocation getCurrentLocation();
    @Query("SELECT * FROM UserLocations")
    LiveData<List<UserLocation>> getAllLocations();
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<UserLocation> locations);
    @Query("\n" +
            "        UPDATE UserLocations \n" +
            "        SET name=:name, latitude=:latitude, longitude=:longitude, eventsRadiusItems=:eventsRadiusItems \n" +
            "        WHERE currentLocation = 1\n" +
            "        ")
    void updateCurrentLocation(String name, double latitude, double longitude, String eventsRadiusItems);

    @Query("DELETE FROM UserLocations")
    void deleteAll();
    /**
     * Rows are matched by exact double equality on both coordinates, so the values passed must
     * equal the stored ones bit for bit.
     */
    @Query("UPDATE UserLocations SET eventsRadiusItems=:eventsRadiusItems WHERE latitude=:latitude AND longitude=:longitude")
    void updateEventsRadius(double latitude, double longitude, String eventsRadiusItems);



    @Query("DELETE FROM UserLocations WHERE currentLocation != 1")
    void deleteNonCurrentLocations();
    @Query("SELECT * FROM UserLocations")
    List<UserLocation> getAllLocationsList();

    // The list and the emptying under the names callers use.
    default List<UserLocation> getAll() { return getAllLocationsList(); }

    default void clear() { deleteAll(); }
}
