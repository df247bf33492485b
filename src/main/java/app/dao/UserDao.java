package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.telraren.db.entity.User;

/**
 * Room DAO for the User table, which holds the logged-in user's profile as one row.
 */
@Dao
public interface UserDao {
    /**
     * Returns null when no profile is stored.
     */
    @Query("SELECT * FROM User LIMIT 1")
    User loadUser();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(User user);

    /**
     * Empties the table, so the next save leaves only the new profile.
     */
    @Query("DELETE FROM User")
    void refresh();
}
