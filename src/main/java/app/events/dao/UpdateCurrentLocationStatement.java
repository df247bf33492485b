/*
 * Supplies the reusable UPDATE that rewrites the name, coordinates and eventsRadiusItems of every
 * row flagged currentLocation = 1; LocationDaoImpl binds its four placeholders in SET-clause
 * order.
 */
package app.events.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateCurrentLocationStatement extends SharedSQLiteStatement {
  public UpdateCurrentLocationStatement(RoomDatabase __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    final String _query = "\n"
            + "        UPDATE UserLocations \n"
            + "        SET name=?, latitude=?, longitude=?, eventsRadiusItems=? \n"
            + "        WHERE currentLocation = 1\n"
            + "        ";
    return _query;
  }
}
