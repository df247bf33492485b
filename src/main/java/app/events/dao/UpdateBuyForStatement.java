/*
 * Holds the shared Room statement that sets buyFor on rows matching a localBagUuid, binding buyFor
 * first and localBagUuid second.
 */
package app.events.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateBuyForStatement extends SharedSQLiteStatement {
    @Override
    public final String createQuery() {
        return "UPDATE BagEventTickets SET buyFor=? WHERE localBagUuid=?";
    }

    public UpdateBuyForStatement(RoomDatabase database) {
        super(database);
    }
}
