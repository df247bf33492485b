package app.events.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.telraren.events.model.EventTicket;

import java.util.List;

/**
 * Room DAO for the BagEventTickets table, the bag of a user who is not logged in.
 */
@Dao
public interface BagEventTicketDao {
    @Query("DELETE FROM BagEventTickets")
    void deleteAll();

    @Query("SELECT * FROM BagEventTickets")
    List<EventTicket> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<EventTicket> tickets);

    @Query("UPDATE BagEventTickets SET buyFor=:buyFor WHERE localBagUuid=:localBagUuid")
    void updateBuyFor(long localBagUuid, String buyFor);

    @Query("DELETE FROM BagEventTickets WHERE localBagUuid IN (:bagUuids)")
    void deleteByBagUuids(List<Long> bagUuids);
}
