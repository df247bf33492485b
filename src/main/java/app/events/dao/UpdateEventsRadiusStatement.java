/*
 * Supplies the reusable UPDATE that replaces eventsRadiusItems on rows whose stored coordinates
 * exactly equal the bound latitude and longitude, bound in that placeholder order after the new
 * value.
 */
package app.events.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateEventsRadiusStatement extends SharedSQLiteStatement {
  public UpdateEventsRadiusStatement(RoomDatabase __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    final String _query = "UPDATE UserLocations SET eventsRadiusItems=? WHERE latitude=? AND longitude=?";
    return _query;
  }
}
