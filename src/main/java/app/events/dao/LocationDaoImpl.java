/*
 * Implements LocationDao on a RoomDatabase by binding UserLocation fields into SQL and mapping
 * cursor rows back into UserLocation objects. Writes go through the shared insertion adapter or
 * one of four reusable update and delete statements; each is acquired, executed in its own
 * transaction and released. Reads take a pooled query, walk the cursor by fixed column positions
 * and rebuild eventsRadiusItems through the shared converter. getAllLocations wraps the same read
 * in LiveData that re-runs when the table changes. All methods share the database and converter
 * fields, which the constructor sets once.
 */
package app.events.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telraren.events.model.UpcomingEventsRadius;
import com.telraren.events.model.UserLocation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LocationDaoImpl implements LocationDao {
  // Every method runs its SQL and transactions against this one database handle.
  public final RoomDatabase database;

  public final EntityInsertionAdapter<UserLocation> insertAdapter;

  // Turns the eventsRadiusItems list into the text stored in its column and back; the insert
  // adapter and all three read paths use this same instance.
  public final UserLocation.EventRadiusConverter eventRadiusConverter = new UserLocation.EventRadiusConverter();

  // The four statement holders below are created once in the constructor so each compiled
  // statement can be reused across calls; whatever a method acquires it must release.
  public final UpdateEventsRadiusStatement updateEventsRadiusStatement;

  public final UpdateCurrentLocationStatement updateCurrentLocationStatement;

  public final DeleteAllLocationsStatement deleteAllStatement;

  public final DeleteNonCurrentLocationsStatement deleteNonCurrentStatement;

  public LocationDaoImpl(RoomDatabase __db) {
    this.database = __db;
    // Binds the seven placeholders of the INSERT OR REPLACE below in column order, so bind
    // positions 1 to 7 must stay aligned with that column list.
    this.insertAdapter = new EntityInsertionAdapter<UserLocation>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `UserLocations` (`name`,`latitude`,`longitude`,`radius`,`currentLocation`,`eventsRadiusItems`,`userFilterId`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserLocation value) {
        // A null name is stored as SQL NULL instead of being passed to bindString.
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        stmt.bindDouble(2, value.getLatitude());
        stmt.bindDouble(3, value.getLongitude());
        stmt.bindLong(4, value.getRadius());
        final int _tmp;
        // The boolean is stored as an integer, 1 for true and 0 for false, which is what the
        // currentLocation = 1 filters in the other queries match.
        _tmp = value.getCurrentLocation() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        // The list is serialized to text by the converter; when the converter yields null the
        // column is set to NULL.
        final String _tmp_1 = eventRadiusConverter.fromExperiences(value.getEventsRadiusItems());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
        stmt.bindLong(7, value.getUserFilterId());
      }
    };
    this.updateEventsRadiusStatement = new UpdateEventsRadiusStatement(__db);
    this.updateCurrentLocationStatement = new UpdateCurrentLocationStatement(__db);
    this.deleteAllStatement = new DeleteAllLocationsStatement(__db);
    this.deleteNonCurrentStatement = new DeleteNonCurrentLocationsStatement(__db);
  }

  @Override
  public void updateEventsRadius(final double latitude, final double longitude,
      final String eventsRadiusItems) {
    // Room rejects blocking database access while a suspending transaction is in progress; this
    // check throws in that case.
    this.database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateEventsRadiusStatement.acquire();
    // Placeholder order follows the SQL text, not the parameter order: eventsRadiusItems is 1,
    // latitude 2, longitude 3.
    int _argIndex = 1;
    _stmt.bindString(_argIndex, eventsRadiusItems);
    _argIndex = 2;
    _stmt.bindDouble(_argIndex, latitude);
    _argIndex = 3;
    _stmt.bindDouble(_argIndex, longitude);
    // Ending the transaction lets Room's invalidation tracker see the change, so an observed
    // getAllLocations LiveData refreshes.
    this.database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      updateEventsRadiusStatement.release(_stmt);
    }
  }

  @Override
  public void insert(final UserLocation location) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // The adapter binds the entity through bind above and executes the shared INSERT OR REPLACE.
      insertAdapter.insert(location);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<UserLocation> locations) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // Each list element is inserted in turn within the one transaction, so either all rows are
      // written or none are; an empty list commits nothing.
      insertAdapter.insert(locations);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public UserLocation getCurrentLocation() {
    final String _sql = "SELECT `UserLocations`.`name` AS `name`, `UserLocations`.`latitude` AS `latitude`, `UserLocations`.`longitude` AS `longitude`, `UserLocations`.`radius` AS `radius`, `UserLocations`.`currentLocation` AS `currentLocation`, `UserLocations`.`eventsRadiusItems` AS `eventsRadiusItems`, `UserLocations`.`userFilterId` AS `userFilterId` FROM UserLocations WHERE currentLocation = 1";
    // Takes a pooled query object with zero bind arguments; the finally block releases it so the
    // pool can reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // The fixed positions 0 to 6 rely on the explicit column order of the SELECT above, not on
      // lookups by name.
      final int _cursorIndexOfName = 0;
      final int _cursorIndexOfLatitude = 1;
      final int _cursorIndexOfLongitude = 2;
      final int _cursorIndexOfRadius = 3;
      final int _cursorIndexOfCurrentLocation = 4;
      final int _cursorIndexOfEventsRadiusItems = 5;
      final int _cursorIndexOfUserFilterId = 6;
      final UserLocation _result;
      // Only the first matching row is read; any further rows with currentLocation 1 are ignored,
      // and no match gives null.
      if (_cursor.moveToFirst()) {
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final int _tmpRadius;
        _tmpRadius = _cursor.getInt(_cursorIndexOfRadius);
        final boolean _tmpCurrentLocation;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCurrentLocation);
        // Any nonzero stored value reads as true, so 1 becomes true and 0 becomes false.
        _tmpCurrentLocation = _tmp != 0;
        final List<UpcomingEventsRadius> _tmpEventsRadiusItems;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfEventsRadiusItems)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfEventsRadiusItems);
        }
        // The column text, or null for SQL NULL, goes to the converter, which rebuilds the list.
        _tmpEventsRadiusItems = this.eventRadiusConverter.toExperiences(_tmp_1);
        final int _tmpUserFilterId;
        _tmpUserFilterId = _cursor.getInt(_cursorIndexOfUserFilterId);
        _result = new UserLocation(_tmpName,_tmpLatitude,_tmpLongitude,_tmpRadius,_tmpCurrentLocation,_tmpEventsRadiusItems,_tmpUserFilterId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool, on success or exception.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<UserLocation>> getAllLocations() {
    final String _sql = "SELECT `UserLocations`.`name` AS `name`, `UserLocations`.`latitude` AS `latitude`, `UserLocations`.`longitude` AS `longitude`, `UserLocations`.`radius` AS `radius`, `UserLocations`.`currentLocation` AS `currentLocation`, `UserLocations`.`eventsRadiusItems` AS `eventsRadiusItems`, `UserLocations`.`userFilterId` AS `userFilterId` FROM UserLocations";
    // The query is acquired once here and reused on every re-run of the callable below, so it
    // cannot be released when this method returns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData re-runs the callable whenever the UserLocations table is invalidated; the false
    // flag means each read runs outside a transaction.
    return database.getInvalidationTracker().createLiveData(new String[]{"UserLocations"}, false, new Callable<List<UserLocation>>() {
      @Override
      public List<UserLocation> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfName = 0;
          final int _cursorIndexOfLatitude = 1;
          final int _cursorIndexOfLongitude = 2;
          final int _cursorIndexOfRadius = 3;
          final int _cursorIndexOfCurrentLocation = 4;
          final int _cursorIndexOfEventsRadiusItems = 5;
          final int _cursorIndexOfUserFilterId = 6;
          // Sizes the list to the row count; an empty table yields an empty list, never null.
          final List<UserLocation> _result = new ArrayList<UserLocation>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final UserLocation _item;
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            final int _tmpRadius;
            _tmpRadius = _cursor.getInt(_cursorIndexOfRadius);
            final boolean _tmpCurrentLocation;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfCurrentLocation);
            _tmpCurrentLocation = _tmp != 0;
            final List<UpcomingEventsRadius> _tmpEventsRadiusItems;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfEventsRadiusItems)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfEventsRadiusItems);
            }
            _tmpEventsRadiusItems = eventRadiusConverter.toExperiences(_tmp_1);
            final int _tmpUserFilterId;
            _tmpUserFilterId = _cursor.getInt(_cursorIndexOfUserFilterId);
            _item = new UserLocation(_tmpName,_tmpLatitude,_tmpLongitude,_tmpRadius,_tmpCurrentLocation,_tmpEventsRadiusItems,_tmpUserFilterId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is returned only when the garbage collector finalizes this callable,
      // because every refresh needs it until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void updateCurrentLocation(final String name, final double latitude,
      final double longitude, final String eventsRadiusItems) {
    this.database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateCurrentLocationStatement.acquire();
    // Placeholders follow the SET clause: name is 1, latitude 2, longitude 3, eventsRadiusItems 4;
    // a null name is stored as SQL NULL.
    int _argIndex = 1;
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    _argIndex = 2;
    _stmt.bindDouble(_argIndex, latitude);
    _argIndex = 3;
    _stmt.bindDouble(_argIndex, longitude);
    _argIndex = 4;
    _stmt.bindString(_argIndex, eventsRadiusItems);
    this.database.beginTransaction();
    try {
      // Every row flagged currentLocation = 1 is updated; if there is no such row, nothing changes
      // and the transaction still commits.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      updateCurrentLocationStatement.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    this.database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    this.database.beginTransaction();
    try {
      // Removes every row; an observed getAllLocations LiveData then re-queries and emits an empty
      // list.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public void deleteNonCurrentLocations() {
    this.database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteNonCurrentStatement.acquire();
    this.database.beginTransaction();
    try {
      // Keeps rows whose currentLocation is 1; a row holding SQL NULL there is also kept, since a
      // comparison with NULL matches nothing.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteNonCurrentStatement.release(_stmt);
    }
  }

  // Uses the same mapping as getAllLocations but runs once on the calling thread and returns an
  // ArrayList, which satisfies the List return type declared in LocationDao.
  @Override
  public ArrayList<UserLocation> getAllLocationsList() {
    final String _sql = "SELECT `UserLocations`.`name` AS `name`, `UserLocations`.`latitude` AS `latitude`, `UserLocations`.`longitude` AS `longitude`, `UserLocations`.`radius` AS `radius`, `UserLocations`.`currentLocation` AS `currentLocation`, `UserLocations`.`eventsRadiusItems` AS `eventsRadiusItems`, `UserLocations`.`userFilterId` AS `userFilterId` FROM UserLocations";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfName = 0;
      final int _cursorIndexOfLatitude = 1;
      final int _cursorIndexOfLongitude = 2;
      final int _cursorIndexOfRadius = 3;
      final int _cursorIndexOfCurrentLocation = 4;
      final int _cursorIndexOfEventsRadiusItems = 5;
      final int _cursorIndexOfUserFilterId = 6;
      // An empty table gives an empty list, not null.
      final ArrayList<UserLocation> _result = new ArrayList<UserLocation>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final UserLocation _item;
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final int _tmpRadius;
        _tmpRadius = _cursor.getInt(_cursorIndexOfRadius);
        final boolean _tmpCurrentLocation;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCurrentLocation);
        _tmpCurrentLocation = _tmp != 0;
        final List<UpcomingEventsRadius> _tmpEventsRadiusItems;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfEventsRadiusItems)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfEventsRadiusItems);
        }
        _tmpEventsRadiusItems = this.eventRadiusConverter.toExperiences(_tmp_1);
        final int _tmpUserFilterId;
        _tmpUserFilterId = _cursor.getInt(_cursorIndexOfUserFilterId);
        _item = new UserLocation(_tmpName,_tmpLatitude,_tmpLongitude,_tmpRadius,_tmpCurrentLocation,_tmpEventsRadiusItems,_tmpUserFilterId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

}
