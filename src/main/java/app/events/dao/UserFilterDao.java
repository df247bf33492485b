/*
 * Declares Room access to the UserFilter table: an insert that replaces clashing rows, a one-time
 * read, and Flow or LiveData reads that emit again when the table changes.
 */
package app.events.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.telraren.events.model.UserFilter;
import com.telraren.events.model.UserFilterWithLocations;

import kotlinx.coroutines.flow.Flow;

@Dao
public interface UserFilterDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(UserFilter filter);

    /**
     * Room returns the first row, or null when the table is empty.
     */
    @Query("SELECT * FROM UserFilter")
    UserFilter getFilter();

    /**
     * Reads the filter and its related locations in one transaction so both come from the same
     * state.
     */
    @Transaction
    @Query("SELECT * FROM UserFilter")
    Flow<UserFilterWithLocations> getFilterWithLocations();

    @Query("SELECT * FROM UserFilter")
    Flow<UserFilter> observeFilter();

    @Query("SELECT * FROM UserFilter")
    LiveData<UserFilter> observeFilterLive();

    /**
     * With no WHERE clause, every UserFilter row gets the new experienceTypes value.
     */
    @Query("UPDATE UserFilter SET experienceTypes=:experienceTypes")
    void updateExperienceTypes(String experienceTypes);

    // The filter reads under the names callers use.
    default UserFilter getUserFilter() { return getFilter(); }

    default Flow<UserFilter> observeUserFilter() { return observeFilter(); }
}
