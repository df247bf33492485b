package app.events.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.telraren.events.model.EventBanner;

import java.util.List;

/**
 * Room DAO for the EventBanners table, the home carousel's cache.
 */
@Dao
public interface EventBannerDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<EventBanner> banners);

    @Query("SELECT * FROM EventBanners")
    List<EventBanner> getAll();

    @Query("SELECT * FROM EventBanners")
    LiveData<List<EventBanner>> getEventBanners();

    @Query("DELETE FROM EventBanners")
    void deleteAll();
}
