/*
 * Supplies Room with a reusable compiled UPDATE that writes a bound IP location name, latitude and
 * longitude, in that order, into every UserFilter row.
 */
package app.events.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateLocationStatement extends SharedSQLiteStatement {
  public UpdateLocationStatement(RoomDatabase __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    final String _query = "UPDATE UserFilter SET ipLocationName=?, ipLocationLatitude=?, ipLocationLongitude=?";
    return _query;
  }
}
