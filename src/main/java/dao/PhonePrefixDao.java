package dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.telraren.db.entity.PhonePrefix;

import java.util.List;

/**
 * Room DAO for the PhonePrefix table, the local copy of the server's phone prefixes.
 */
@Dao
public interface PhonePrefixDao {
    @Query("SELECT * FROM PhonePrefix")
    List<PhonePrefix> getAllPrefixes();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<PhonePrefix> prefixes);
}
