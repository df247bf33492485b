/*
 * Supplies the reusable SQL that deletes every UserLocations row whose currentLocation is not 1;
 * LocationDaoImpl runs it in deleteNonCurrentLocations, inside a transaction.
 */
package app.events.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteNonCurrentLocationsStatement extends SharedSQLiteStatement {
  public DeleteNonCurrentLocationsStatement(RoomDatabase __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    final String _query = "DELETE FROM UserLocations WHERE currentLocation != 1";
    return _query;
  }
}
