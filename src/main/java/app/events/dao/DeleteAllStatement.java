/*
 * Holds the shared Room statement that deletes every row from BagEventTickets, acquired per call
 * and released for reuse.
 */
package app.events.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteAllStatement extends SharedSQLiteStatement {
    @Override
    public final String createQuery() {
        return "DELETE FROM BagEventTickets";
    }

    public DeleteAllStatement(RoomDatabase database) {
        super(database);
    }
}
