/*
 * Stores and reads user filter rows through Room, reading back only the first row of the
 * UserFilter table. insert writes a whole UserFilter with INSERT OR REPLACE, and
 * updateExperienceTypes rewrites one column. Four readers rebuild UserFilter from the same flat
 * columns: getFilter reads once, while observeFilter and observeFilterLive rerun the query
 * whenever Room reports that UserFilter changed. The nested IpLocation, PaymentTypeFilter and
 * PriceRangeFilter objects are flattened into column groups on write and rebuilt on read, and each
 * is null only when all of its columns are NULL. getFilterWithLocations also attaches matching
 * UserLocations rows, loaded by __fetchRelationshipUserLocations, inside one transaction.
 */
package app.events.dao;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telraren.events.model.ExperienceType;
import com.telraren.events.model.IpLocation;
import com.telraren.events.model.PaymentTypeFilter;
import com.telraren.events.model.PriceRangeFilter;
import com.telraren.events.model.UpcomingEventsRadius;
import com.telraren.events.model.UserFilter;
import com.telraren.events.model.UserFilterWithLocations;
import com.telraren.events.model.UserLocation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

/**
 * Every read path maps columns by fixed cursor position rather than by name, so each SELECT column
 * list and the index constants that follow it must change together.
 */
public final class UserFilterDaoImpl implements UserFilterDao {
  /**
   * Database shared by every query here; it also provides the transactions and the invalidation
   * tracking that drive the observable readers.
   */
  public final RoomDatabase __db;

  /**
   * Writes a whole UserFilter row; it is defined in the constructor so that its bind method can
   * reach the converter fields.
   */
  public final EntityInsertionAdapter<UserFilter> __insertionAdapterOfUserFilter;

  /**
   * Converts the experience list to and from the string stored in experienceTypes; used by the
   * adapter's bind and by every reader.
   */
  public final UserFilter.ExperiencesConverter __experiencesConverter = new UserFilter.ExperiencesConverter();

  /**
   * Converts the payment type list to and from the string stored in the paymentTypes column.
   */
  public final UserFilter.PaymentTypesConverter __paymentTypesConverter = new UserFilter.PaymentTypesConverter();

  /**
   * Converts the events count list to and from the string stored in the eventsCount column.
   */
  public final UserFilter.EventsCountConverter __eventsCountConverter = new UserFilter.EventsCountConverter();

  /**
   * Decodes the eventsRadiusItems string of each UserLocations row inside
   * __fetchRelationshipUserLocations.
   */
  public final UserLocation.EventRadiusConverter __eventRadiusConverter = new UserLocation.EventRadiusConverter();

  /**
   * Compiled UPDATE held for updateExperienceTypes, which acquires and releases it on each call.
   */
  public final UpdateExperienceTypesStatement __updateExperienceTypesStatement;

  /**
   * Must receive the same database the DAO queries, because the adapter and the statement objects
   * compile against it.
   */
  public UserFilterDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserFilter = new EntityInsertionAdapter<UserFilter>(__db) {
      @Override
      public String createQuery() {
        // Fifteen columns, bound by position 1 to 15 in bind; a row that conflicts on a unique or
        // primary key is replaced instead of failing the insert.
        return "INSERT OR REPLACE INTO `UserFilter` (`id`,`experienceTypes`,`radius`,`ipLocationLatitude`,`ipLocationLongitude`,`ipLocationName`,`paymentTypeDefault`,`paymentTypes`,`currency`,`eventsCount`,`priceRangeStart`,`priceRangeEnd`,`priceStep`,`minSelectedPrice`,`maxSelectedPrice`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Flattens the UserFilter into the fifteen placeholders in the column order above. Each
      // nested object that is null binds NULL to all of its columns, which is the state the
      // readers turn back into a null object.
      @Override
      public void bind(SupportSQLiteStatement stmt, UserFilter value) {
        stmt.bindLong(1, value.getId());
        // A null result from the converter is stored as NULL, so toExperiences later receives null
        // for that row.
        final String _tmp = __experiencesConverter.fromExperiences(value.getExperienceTypes());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        stmt.bindLong(3, value.getRadius());
        // Slots 4 to 6 belong to IpLocation; latitude and longitude are bound as numbers here, so
        // only the name can be NULL while the location exists.
        final IpLocation _tmpIpLocation = value.getIpLocation();
        if (_tmpIpLocation != null) {
          stmt.bindDouble(4, _tmpIpLocation.getLatitude());
          stmt.bindDouble(5, _tmpIpLocation.getLongitude());
          if (_tmpIpLocation.getName() == null) {
            stmt.bindNull(6);
          } else {
            stmt.bindString(6, _tmpIpLocation.getName());
          }
        } else {
          // With no location, all three slots are NULL, which is exactly what the readers'
          // three-column check turns back into a null IpLocation.
          stmt.bindNull(4);
          stmt.bindNull(5);
          stmt.bindNull(6);
        }
        // Slots 7 and 8 belong to PaymentTypeFilter; the default is written as a whole number.
        final PaymentTypeFilter _tmpPaymentTypeFilter = value.getPaymentTypeFilter();
        if (_tmpPaymentTypeFilter != null) {
          stmt.bindLong(7, _tmpPaymentTypeFilter.getPaymentTypeDefault());
          // The encoded list goes into slot 8; a null result from the converter binds NULL
          // instead.
          final String _tmp_1 = __paymentTypesConverter.fromPaymentTypesList(_tmpPaymentTypeFilter.getPaymentTypes());
          if (_tmp_1 != null) {
            stmt.bindString(8, _tmp_1);
          } else {
            stmt.bindNull(8);
          }
        } else {
          // Both payment slots are NULL, so the readers' two-column check returns a null
          // PaymentTypeFilter for this row.
          stmt.bindNull(7);
          stmt.bindNull(8);
        }
        // Slots 9 to 15 belong to PriceRangeFilter.
        final PriceRangeFilter _tmpPriceRangeFilter = value.getPriceRangeFilter();
        if (_tmpPriceRangeFilter != null) {
          if (_tmpPriceRangeFilter.getCurrency() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpPriceRangeFilter.getCurrency());
          }
          final String _tmp_2 = __eventsCountConverter.fromEventsCountList(_tmpPriceRangeFilter.getEventsCount());
          if (_tmp_2 == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmp_2);
          }
          // Start, end and step are bound as numbers whenever the price filter exists, including
          // zero values.
          stmt.bindLong(11, _tmpPriceRangeFilter.getPriceRangeStart());
          stmt.bindLong(12, _tmpPriceRangeFilter.getPriceRangeEnd());
          stmt.bindLong(13, _tmpPriceRangeFilter.getPriceStep());
          // The selected bounds are nullable Integers, so an unset bound becomes NULL; for
          // example, min 10 with max unset binds 10 to slot 14 and NULL to slot 15.
          if (_tmpPriceRangeFilter.getMinSelectedPrice() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindLong(14, _tmpPriceRangeFilter.getMinSelectedPrice());
          }
          if (_tmpPriceRangeFilter.getMaxSelectedPrice() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindLong(15, _tmpPriceRangeFilter.getMaxSelectedPrice());
          }
        } else {
          // With no price filter, all seven slots are NULL, which the readers' seven-column check
          // reads back as a null PriceRangeFilter.
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
        }
      }
    };
    // Kept for updateExperienceTypes; SharedSQLiteStatement compiles the SQL on acquire and lets
    // later calls reuse the compiled statement.
    this.__updateExperienceTypesStatement = new UpdateExperienceTypesStatement(__db);
    new UpdateLocationStatement(__db);
    new DeleteAllStatement(__db);
  }

  /**
   * Writes the filter inside its own transaction, so a failed insert leaves the table unchanged.
   */
  @Override
  public void insert(final UserFilter filter) {
    // Room check that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserFilter.insert(filter);
      // Marks success before endTransaction; if insert throws, this line is skipped and
      // endTransaction rolls the work back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Reads the first UserFilter row once on the calling thread and returns null when the table is
   * empty; any further rows are ignored.
   */
  @Override
  public UserFilter getFilter() {
    // Column positions are 0 to 2 for IpLocation, 3 and 4 for payment, 5 to 11 for the price
    // range, 12 for id, 13 for experienceTypes and 14 for radius. The getInt and isNull indexes
    // below depend on this order.
    final String _sql = "SELECT `ipLocationLatitude`, `ipLocationLongitude`, `ipLocationName`, `paymentTypeDefault`, `paymentTypes`, `currency`, `eventsCount`, `priceRangeStart`, `priceRangeEnd`, `priceStep`, `minSelectedPrice`, `maxSelectedPrice`, `UserFilter`.`id` AS `id`, `UserFilter`.`experienceTypes` AS `experienceTypes`, `UserFilter`.`radius` AS `radius` FROM UserFilter";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor and the pooled query statement are both freed in the finally block, even if
    // mapping throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final UserFilter _result;
      // Only the first row is mapped; an empty table goes straight to a null result.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(12);
        final List<ExperienceType> _tmpExperienceTypes;
        final String _tmp;
        if (_cursor.isNull(13)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(13);
        }
        _tmpExperienceTypes = __experiencesConverter.toExperiences(_tmp);
        final int _tmpRadius;
        _tmpRadius = _cursor.getInt(14);
        final IpLocation _tmpIpLocation;
        // The location is built when any one of its three columns is non-NULL, so a row with only
        // a name still yields an IpLocation, with whatever getDouble returns for the NULL
        // coordinates.
        if (!(_cursor.isNull(0) && _cursor.isNull(1) && _cursor.isNull(2))) {
          final double _tmpLatitude;
          _tmpLatitude = _cursor.getDouble(0);
          final double _tmpLongitude;
          _tmpLongitude = _cursor.getDouble(1);
          final String _tmpName;
          if (_cursor.isNull(2)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(2);
          }
          _tmpIpLocation = new IpLocation(_tmpLatitude,_tmpLongitude,_tmpName);
        } else {
          _tmpIpLocation = null;
        }
        final PaymentTypeFilter _tmpPaymentTypeFilter;
        // A payment filter is created if either column is non-NULL; in that case
        // paymentTypeDefault is read with getInt even when that column itself is NULL.
        if (!(_cursor.isNull(3) && _cursor.isNull(4))) {
          final int _tmpPaymentTypeDefault;
          _tmpPaymentTypeDefault = _cursor.getInt(3);
          final List<String> _tmpPaymentTypes;
          final String _tmp_1;
          if (_cursor.isNull(4)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getString(4);
          }
          _tmpPaymentTypes = __paymentTypesConverter.toPaymentTypesList(_tmp_1);
          _tmpPaymentTypeFilter = new PaymentTypeFilter(_tmpPaymentTypeDefault,_tmpPaymentTypes);
        } else {
          _tmpPaymentTypeFilter = null;
        }
        final PriceRangeFilter _tmpPriceRangeFilter;
        // Same rule for the seven price columns: a single non-NULL column, such as currency alone,
        // is enough to build a PriceRangeFilter.
        if (!(_cursor.isNull(5) && _cursor.isNull(6) && _cursor.isNull(7) && _cursor.isNull(8) && _cursor.isNull(9) && _cursor.isNull(10) && _cursor.isNull(11))) {
          final String _tmpCurrency;
          if (_cursor.isNull(5)) {
            _tmpCurrency = null;
          } else {
            _tmpCurrency = _cursor.getString(5);
          }
          final List<Integer> _tmpEventsCount;
          final String _tmp_2;
          if (_cursor.isNull(6)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getString(6);
          }
          _tmpEventsCount = __eventsCountConverter.toEventsCountList(_tmp_2);
          final int _tmpPriceRangeStart;
          _tmpPriceRangeStart = _cursor.getInt(7);
          final int _tmpPriceRangeEnd;
          _tmpPriceRangeEnd = _cursor.getInt(8);
          final int _tmpPriceStep;
          _tmpPriceStep = _cursor.getInt(9);
          final Integer _tmpMinSelectedPrice;
          // Only the two selected bounds keep NULL as null here; start, end and step are read as
          // plain ints with no null form.
          if (_cursor.isNull(10)) {
            _tmpMinSelectedPrice = null;
          } else {
            _tmpMinSelectedPrice = _cursor.getInt(10);
          }
          final Integer _tmpMaxSelectedPrice;
          if (_cursor.isNull(11)) {
            _tmpMaxSelectedPrice = null;
          } else {
            _tmpMaxSelectedPrice = _cursor.getInt(11);
          }
          _tmpPriceRangeFilter = new PriceRangeFilter(_tmpCurrency,_tmpEventsCount,_tmpPriceRangeStart,_tmpPriceRangeEnd,_tmpPriceStep,_tmpMinSelectedPrice,_tmpMaxSelectedPrice);
        } else {
          _tmpPriceRangeFilter = null;
        }
        // The argument order is id, experiences, location, radius, payment, price, which differs
        // from the column layout; keep it matched to the UserFilter constructor, not to the
        // SELECT.
        _result = new UserFilter(_tmpId,_tmpExperienceTypes,_tmpIpLocation,_tmpRadius,_tmpPaymentTypeFilter,_tmpPriceRangeFilter);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The pooled query object is released only after the cursor is closed.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Emits the mapped first row, or null, and emits again each time Room marks the UserFilter table
   * as changed.
   */
  @Override
  public Flow<UserFilter> observeFilter() {
    final String _sql = "SELECT `ipLocationLatitude`, `ipLocationLongitude`, `ipLocationName`, `paymentTypeDefault`, `paymentTypes`, `currency`, `eventsCount`, `priceRangeStart`, `priceRangeEnd`, `priceStep`, `minSelectedPrice`, `maxSelectedPrice`, `UserFilter`.`id` AS `id`, `UserFilter`.`experienceTypes` AS `experienceTypes`, `UserFilter`.`radius` AS `radius` FROM UserFilter";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false argument runs each query outside a transaction; the table array lists the tables
    // whose changes trigger a re-query.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"UserFilter"}, new Callable<UserFilter>() {
      @Override
      public UserFilter call() throws Exception {
        // Each emission opens and closes its own cursor, while the one acquired statement is
        // shared by every run. The mapping repeats getFilter's indexes, so a layout change has to
        // be applied to every copy.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final UserFilter _result;
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(12);
            final List<ExperienceType> _tmpExperienceTypes;
            final String _tmp;
            if (_cursor.isNull(13)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(13);
            }
            _tmpExperienceTypes = __experiencesConverter.toExperiences(_tmp);
            final int _tmpRadius;
            _tmpRadius = _cursor.getInt(14);
            final IpLocation _tmpIpLocation;
            if (!(_cursor.isNull(0) && _cursor.isNull(1) && _cursor.isNull(2))) {
              final double _tmpLatitude;
              _tmpLatitude = _cursor.getDouble(0);
              final double _tmpLongitude;
              _tmpLongitude = _cursor.getDouble(1);
              final String _tmpName;
              if (_cursor.isNull(2)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(2);
              }
              _tmpIpLocation = new IpLocation(_tmpLatitude,_tmpLongitude,_tmpName);
            } else {
              _tmpIpLocation = null;
            }
            final PaymentTypeFilter _tmpPaymentTypeFilter;
            if (!(_cursor.isNull(3) && _cursor.isNull(4))) {
              final int _tmpPaymentTypeDefault;
              _tmpPaymentTypeDefault = _cursor.getInt(3);
              final List<String> _tmpPaymentTypes;
              final String _tmp_1;
              if (_cursor.isNull(4)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getString(4);
              }
              _tmpPaymentTypes = __paymentTypesConverter.toPaymentTypesList(_tmp_1);
              _tmpPaymentTypeFilter = new PaymentTypeFilter(_tmpPaymentTypeDefault,_tmpPaymentTypes);
            } else {
              _tmpPaymentTypeFilter = null;
            }
            final PriceRangeFilter _tmpPriceRangeFilter;
            if (!(_cursor.isNull(5) && _cursor.isNull(6) && _cursor.isNull(7) && _cursor.isNull(8) && _cursor.isNull(9) && _cursor.isNull(10) && _cursor.isNull(11))) {
              final String _tmpCurrency;
              if (_cursor.isNull(5)) {
                _tmpCurrency = null;
              } else {
                _tmpCurrency = _cursor.getString(5);
              }
              final List<Integer> _tmpEventsCount;
              final String _tmp_2;
              if (_cursor.isNull(6)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(6);
              }
              _tmpEventsCount = __eventsCountConverter.toEventsCountList(_tmp_2);
              final int _tmpPriceRangeStart;
              _tmpPriceRangeStart = _cursor.getInt(7);
              final int _tmpPriceRangeEnd;
              _tmpPriceRangeEnd = _cursor.getInt(8);
              final int _tmpPriceStep;
              _tmpPriceStep = _cursor.getInt(9);
              final Integer _tmpMinSelectedPrice;
              if (_cursor.isNull(10)) {
                _tmpMinSelectedPrice = null;
              } else {
                _tmpMinSelectedPrice = _cursor.getInt(10);
              }
              final Integer _tmpMaxSelectedPrice;
              if (_cursor.isNull(11)) {
                _tmpMaxSelectedPrice = null;
              } else {
                _tmpMaxSelectedPrice = _cursor.getInt(11);
              }
              _tmpPriceRangeFilter = new PriceRangeFilter(_tmpCurrency,_tmpEventsCount,_tmpPriceRangeStart,_tmpPriceRangeEnd,_tmpPriceStep,_tmpMinSelectedPrice,_tmpMaxSelectedPrice);
            } else {
              _tmpPriceRangeFilter = null;
            }
            _result = new UserFilter(_tmpId,_tmpExperienceTypes,_tmpIpLocation,_tmpRadius,_tmpPaymentTypeFilter,_tmpPriceRangeFilter);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The shared statement lives as long as this callable, so it goes back to the pool only when
      // the callable is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Sets experienceTypes to the already-encoded string passed in, on every UserFilter row, because
   * the statement has no WHERE clause.
   */
  @Override
  public void updateExperienceTypes(final String experiences) {
    __db.assertNotSuspendingTransaction();
    // Acquire must be paired with the release in the finally block, or later calls cannot reuse
    // the compiled statement.
    final SupportSQLiteStatement _stmt = __updateExperienceTypesStatement.acquire();
    int _argIndex = 1;
    // Index 1 is the only placeholder in the UPDATE.
    _stmt.bindString(_argIndex, experiences);
    __db.beginTransaction();
    try {
      // The count of changed rows is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, whether or not the update succeeded.
      __updateExperienceTypesStatement.release(_stmt);
    }
  }

  /**
   * LiveData variant of observeFilter: Room's invalidation tracker reruns the callable when
   * UserFilter changes, using the same column layout and mapping.
   */
  @Override
  public LiveData<UserFilter> observeFilterLive() {
    final String _sql = "SELECT `ipLocationLatitude`, `ipLocationLongitude`, `ipLocationName`, `paymentTypeDefault`, `paymentTypes`, `currency`, `eventsCount`, `priceRangeStart`, `priceRangeEnd`, `priceStep`, `minSelectedPrice`, `maxSelectedPrice`, `UserFilter`.`id` AS `id`, `UserFilter`.`experienceTypes` AS `experienceTypes`, `UserFilter`.`radius` AS `radius` FROM UserFilter";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"UserFilter"}, false, new Callable<UserFilter>() {
      @Override
      public UserFilter call() throws Exception {
        // Same position mapping as getFilter, with a fresh cursor on each run and one statement
        // shared across runs until finalize.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final UserFilter _result;
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(12);
            final List<ExperienceType> _tmpExperienceTypes;
            final String _tmp;
            if (_cursor.isNull(13)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(13);
            }
            _tmpExperienceTypes = __experiencesConverter.toExperiences(_tmp);
            final int _tmpRadius;
            _tmpRadius = _cursor.getInt(14);
            final IpLocation _tmpIpLocation;
            if (!(_cursor.isNull(0) && _cursor.isNull(1) && _cursor.isNull(2))) {
              final double _tmpLatitude;
              _tmpLatitude = _cursor.getDouble(0);
              final double _tmpLongitude;
              _tmpLongitude = _cursor.getDouble(1);
              final String _tmpName;
              if (_cursor.isNull(2)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(2);
              }
              _tmpIpLocation = new IpLocation(_tmpLatitude,_tmpLongitude,_tmpName);
            } else {
              _tmpIpLocation = null;
            }
            final PaymentTypeFilter _tmpPaymentTypeFilter;
            if (!(_cursor.isNull(3) && _cursor.isNull(4))) {
              final int _tmpPaymentTypeDefault;
              _tmpPaymentTypeDefault = _cursor.getInt(3);
              final List<String> _tmpPaymentTypes;
              final String _tmp_1;
              if (_cursor.isNull(4)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getString(4);
              }
              _tmpPaymentTypes = __paymentTypesConverter.toPaymentTypesList(_tmp_1);
              _tmpPaymentTypeFilter = new PaymentTypeFilter(_tmpPaymentTypeDefault,_tmpPaymentTypes);
            } else {
              _tmpPaymentTypeFilter = null;
            }
            final PriceRangeFilter _tmpPriceRangeFilter;
            if (!(_cursor.isNull(5) && _cursor.isNull(6) && _cursor.isNull(7) && _cursor.isNull(8) && _cursor.isNull(9) && _cursor.isNull(10) && _cursor.isNull(11))) {
              final String _tmpCurrency;
              if (_cursor.isNull(5)) {
                _tmpCurrency = null;
              } else {
                _tmpCurrency = _cursor.getString(5);
              }
              final List<Integer> _tmpEventsCount;
              final String _tmp_2;
              if (_cursor.isNull(6)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(6);
              }
              _tmpEventsCount = __eventsCountConverter.toEventsCountList(_tmp_2);
              final int _tmpPriceRangeStart;
              _tmpPriceRangeStart = _cursor.getInt(7);
              final int _tmpPriceRangeEnd;
              _tmpPriceRangeEnd = _cursor.getInt(8);
              final int _tmpPriceStep;
              _tmpPriceStep = _cursor.getInt(9);
              final Integer _tmpMinSelectedPrice;
              if (_cursor.isNull(10)) {
                _tmpMinSelectedPrice = null;
              } else {
                _tmpMinSelectedPrice = _cursor.getInt(10);
              }
              final Integer _tmpMaxSelectedPrice;
              if (_cursor.isNull(11)) {
                _tmpMaxSelectedPrice = null;
              } else {
                _tmpMaxSelectedPrice = _cursor.getInt(11);
              }
              _tmpPriceRangeFilter = new PriceRangeFilter(_tmpCurrency,_tmpEventsCount,_tmpPriceRangeStart,_tmpPriceRangeEnd,_tmpPriceStep,_tmpMinSelectedPrice,_tmpMaxSelectedPrice);
            } else {
              _tmpPriceRangeFilter = null;
            }
            _result = new UserFilter(_tmpId,_tmpExperienceTypes,_tmpIpLocation,_tmpRadius,_tmpPaymentTypeFilter,_tmpPriceRangeFilter);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits the first UserFilter row paired with its UserLocations rows and re-queries whenever
   * either table changes. The locations list is empty rather than null when no rows match, and the
   * whole result is null for an empty table.
   */
  @Override
  public Flow<UserFilterWithLocations> getFilterWithLocations() {
    // Here id comes first: 0 is id, 1 experienceTypes, 2 radius, 3 to 5 location, 6 and 7 payment,
    // and 8 to 14 price. The indexes below follow this order, not getFilter's.
    final String _sql = "SELECT `UserFilter`.`id` AS `id`, `UserFilter`.`experienceTypes` AS `experienceTypes`, `UserFilter`.`radius` AS `radius`, `UserFilter`.`ipLocationLatitude` AS `ipLocationLatitude`, `UserFilter`.`ipLocationLongitude` AS `ipLocationLongitude`, `UserFilter`.`ipLocationName` AS `ipLocationName`, `UserFilter`.`paymentTypeDefault` AS `paymentTypeDefault`, `UserFilter`.`paymentTypes` AS `paymentTypes`, `UserFilter`.`currency` AS `currency`, `UserFilter`.`eventsCount` AS `eventsCount`, `UserFilter`.`priceRangeStart` AS `priceRangeStart`, `UserFilter`.`priceRangeEnd` AS `priceRangeEnd`, `UserFilter`.`priceStep` AS `priceStep`, `UserFilter`.`minSelectedPrice` AS `minSelectedPrice`, `UserFilter`.`maxSelectedPrice` AS `maxSelectedPrice` FROM UserFilter";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Both tables are watched because the result depends on rows from each of them.
    return CoroutinesRoom.createFlow(__db, true, new String[] {"UserLocations","UserFilter"}, new Callable<UserFilterWithLocations>() {
      @Override
      public UserFilterWithLocations call() throws Exception {
        // The parent query and the relation query run in one transaction, so the attached
        // locations match the filter row they are joined to.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            // First pass: each distinct id becomes a key with an empty list for the relation query
            // to fill.
            final LongSparseArray<ArrayList<UserLocation>> _collectionLocations = new LongSparseArray<ArrayList<UserLocation>>();
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              // Column 0 is id in this query; it is read as a long to key the sparse array.
              _tmpKey = _cursor.getLong(0);
              // A duplicate id keeps its first list instead of replacing it.
              if (_collectionLocations.get(_tmpKey) == null) {
                _collectionLocations.put(_tmpKey, new ArrayList<UserLocation>());
              }
            }
            // Rewinds the cursor after the key pass so the row can be read again below.
            _cursor.moveToPosition(-1);
            // Fills the lists in place; afterwards, each key's list holds its matching
            // UserLocations rows.
            __fetchRelationshipUserLocations(_collectionLocations);
            final UserFilterWithLocations _result;
            if (_cursor.moveToFirst()) {
              final UserFilter _tmpFilter;
              // Unlike the other readers, here the whole UserFilter is null only if all fifteen
              // columns are NULL; otherwise the nested objects follow the same per-group rules.
              if (!(_cursor.isNull(0) && _cursor.isNull(1) && _cursor.isNull(2) && _cursor.isNull(3) && _cursor.isNull(4) && _cursor.isNull(5) && _cursor.isNull(6) && _cursor.isNull(7) && _cursor.isNull(8) && _cursor.isNull(9) && _cursor.isNull(10) && _cursor.isNull(11) && _cursor.isNull(12) && _cursor.isNull(13) && _cursor.isNull(14))) {
                final int _tmpId;
                _tmpId = _cursor.getInt(0);
                final List<ExperienceType> _tmpExperienceTypes;
                final String _tmp;
                if (_cursor.isNull(1)) {
                  _tmp = null;
                } else {
                  _tmp = _cursor.getString(1);
                }
                _tmpExperienceTypes = __experiencesConverter.toExperiences(_tmp);
                final int _tmpRadius;
                _tmpRadius = _cursor.getInt(2);
                final IpLocation _tmpIpLocation;
                if (!(_cursor.isNull(3) && _cursor.isNull(4) && _cursor.isNull(5))) {
                  final double _tmpLatitude;
                  _tmpLatitude = _cursor.getDouble(3);
                  final double _tmpLongitude;
                  _tmpLongitude = _cursor.getDouble(4);
                  final String _tmpName;
                  if (_cursor.isNull(5)) {
                    _tmpName = null;
                  } else {
                    _tmpName = _cursor.getString(5);
                  }
                  _tmpIpLocation = new IpLocation(_tmpLatitude,_tmpLongitude,_tmpName);
                } else {
                  _tmpIpLocation = null;
                }
                final PaymentTypeFilter _tmpPaymentTypeFilter;
                if (!(_cursor.isNull(6) && _cursor.isNull(7))) {
                  final int _tmpPaymentTypeDefault;
                  _tmpPaymentTypeDefault = _cursor.getInt(6);
                  final List<String> _tmpPaymentTypes;
                  final String _tmp_1;
                  if (_cursor.isNull(7)) {
                    _tmp_1 = null;
                  } else {
                    _tmp_1 = _cursor.getString(7);
                  }
                  _tmpPaymentTypes = __paymentTypesConverter.toPaymentTypesList(_tmp_1);
                  _tmpPaymentTypeFilter = new PaymentTypeFilter(_tmpPaymentTypeDefault,_tmpPaymentTypes);
                } else {
                  _tmpPaymentTypeFilter = null;
                }
                final PriceRangeFilter _tmpPriceRangeFilter;
                if (!(_cursor.isNull(8) && _cursor.isNull(9) && _cursor.isNull(10) && _cursor.isNull(11) && _cursor.isNull(12) && _cursor.isNull(13) && _cursor.isNull(14))) {
                  final String _tmpCurrency;
                  if (_cursor.isNull(8)) {
                    _tmpCurrency = null;
                  } else {
                    _tmpCurrency = _cursor.getString(8);
                  }
                  final List<Integer> _tmpEventsCount;
                  final String _tmp_2;
                  if (_cursor.isNull(9)) {
                    _tmp_2 = null;
                  } else {
                    _tmp_2 = _cursor.getString(9);
                  }
                  _tmpEventsCount = __eventsCountConverter.toEventsCountList(_tmp_2);
                  final int _tmpPriceRangeStart;
                  _tmpPriceRangeStart = _cursor.getInt(10);
                  final int _tmpPriceRangeEnd;
                  _tmpPriceRangeEnd = _cursor.getInt(11);
                  final int _tmpPriceStep;
                  _tmpPriceStep = _cursor.getInt(12);
                  final Integer _tmpMinSelectedPrice;
                  if (_cursor.isNull(13)) {
                    _tmpMinSelectedPrice = null;
                  } else {
                    _tmpMinSelectedPrice = _cursor.getInt(13);
                  }
                  final Integer _tmpMaxSelectedPrice;
                  if (_cursor.isNull(14)) {
                    _tmpMaxSelectedPrice = null;
                  } else {
                    _tmpMaxSelectedPrice = _cursor.getInt(14);
                  }
                  _tmpPriceRangeFilter = new PriceRangeFilter(_tmpCurrency,_tmpEventsCount,_tmpPriceRangeStart,_tmpPriceRangeEnd,_tmpPriceStep,_tmpMinSelectedPrice,_tmpMaxSelectedPrice);
                } else {
                  _tmpPriceRangeFilter = null;
                }
                _tmpFilter = new UserFilter(_tmpId,_tmpExperienceTypes,_tmpIpLocation,_tmpRadius,_tmpPaymentTypeFilter,_tmpPriceRangeFilter);
              } else {
                _tmpFilter = null;
              }
              final ArrayList<UserLocation> _tmpLocationsCollection;
              final long _tmpKey_1;
              // Reads id again as the lookup key; for id 7, the list stored under key 7 during the
              // first pass is the one attached.
              _tmpKey_1 = _cursor.getLong(0);
              _tmpLocationsCollection = _collectionLocations.get(_tmpKey_1);
              // A missing list falls back to a new empty list.
              _result = new UserFilterWithLocations(_tmpFilter,_tmpLocationsCollection != null ? _tmpLocationsCollection : new ArrayList<UserLocation>());
            } else {
              _result = null;
            }
            // Marked successful before returning so that endTransaction commits; an exception
            // skips this line and the work is rolled back.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Loads the UserLocations rows whose userFilterId is one of the map's keys and appends each row
   * to that key's list. The caller's lists are filled in place, and nothing is returned.
   */
  public void __fetchRelationshipUserLocations(
      final LongSparseArray<ArrayList<UserLocation>> _map) {
    // No keys means no query is run at all.
    if (_map.isEmpty()) {
      return;
    }
    // Split large key sets into batches that fit SQLite's bind parameter limit.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Batches hold the same list objects as _map, so rows added during the recursive calls land
      // in the caller's lists.
      LongSparseArray<ArrayList<UserLocation>> _tmpInnerMap = new LongSparseArray<ArrayList<UserLocation>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // A full batch is queried at once and then replaced by a fresh one; for example, with a
        // limit of 999, 2100 keys run as batches of 999, 999 and 102.
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipUserLocations(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<UserLocation>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Flushes the last partial batch, which is the 102 keys in that example.
      if(_tmpIndex > 0) {
        __fetchRelationshipUserLocations(_tmpInnerMap);
      }
      // Every batch has already run; the single-query path below is only for key sets within the
      // limit.
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // This column order fixes the index constants 0 to 6 used below.
    _stringBuilder.append("SELECT `name`,`latitude`,`longitude`,`radius`,`currentLocation`,`eventsRadiusItems`,`userFilterId` FROM `UserLocations` WHERE `userFilterId` IN (");
    final int _inputSize = _map.size();
    // Adds one placeholder per key; for example, three keys give IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys bind in the sparse array's key order, starting at parameter 1.
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // The key column is looked up by name; if it is absent, the method returns and the lists
      // stay empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "userFilterId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfName = 0;
      final int _cursorIndexOfLatitude = 1;
      final int _cursorIndexOfLongitude = 2;
      final int _cursorIndexOfRadius = 3;
      final int _cursorIndexOfCurrentLocation = 4;
      final int _cursorIndexOfEventsRadiusItems = 5;
      final int _cursorIndexOfUserFilterId = 6;
      while(_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Rows whose key has no list in the map are skipped.
        final ArrayList<UserLocation> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final UserLocation _item_1;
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
          // currentLocation is stored as an integer, and any non-zero value reads as true.
          _tmpCurrentLocation = _tmp != 0;
          final List<UpcomingEventsRadius> _tmpRadiusItems;
          final String _tmp_1;
          if (_cursor.isNull(_cursorIndexOfEventsRadiusItems)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getString(_cursorIndexOfEventsRadiusItems);
          }
          // Decodes the stored string into the list of radius items; a NULL column passes null to
          // the converter.
          _tmpRadiusItems = __eventRadiusConverter.toExperiences(_tmp_1);
          final int _tmpUserFilterId;
          _tmpUserFilterId = _cursor.getInt(_cursorIndexOfUserFilterId);
          _item_1 = new UserLocation(_tmpName,_tmpLatitude,_tmpLongitude,_tmpRadius,_tmpCurrentLocation,_tmpRadiusItems,_tmpUserFilterId);
          // Rows are appended in cursor order, so one list may gather several rows for the same
          // filter id.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // The cursor is closed even on the early return above.
      _cursor.close();
    }
  }
}
