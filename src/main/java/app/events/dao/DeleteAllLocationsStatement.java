/*
 * Supplies the reusable SQL that empties the UserLocations table; LocationDaoImpl acquires it,
 * runs it inside a transaction in deleteAll, then releases it.
 */
package app.events.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteAllLocationsStatement extends SharedSQLiteStatement {
  public DeleteAllLocationsStatement(RoomDatabase __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    final String _query = "DELETE FROM UserLocations";
    return _query;
  }
}
