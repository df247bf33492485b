/*
 * Supplies Room with a reusable compiled UPDATE that writes one bound value into the
 * experienceTypes column of every UserFilter row.
 */
package app.events.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateExperienceTypesStatement extends SharedSQLiteStatement {
  public UpdateExperienceTypesStatement(RoomDatabase __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    final String _query = "UPDATE UserFilter SET experienceTypes=?";
    return _query;
  }
}
