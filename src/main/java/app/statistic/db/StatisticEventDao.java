/*
 * Room access to the events table: inserts replace rows with a matching key, deletes go by entity,
 * id or age, and reads fetch by id or time window.
 */
package app.statistic.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import com.zalnevan.statistic.event.JBStatisticEvent;
import java.util.List;

@Dao
interface StatisticEventDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(JBStatisticEvent event);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<JBStatisticEvent> events);

    @Delete
    void delete(JBStatisticEvent event);

    @Query("SELECT * FROM events WHERE _id=:eventId LIMIT 1")
    JBStatisticEvent getEventById(String eventId);

    @Query("DELETE FROM events WHERE _id=:eventId")
    void delete(String eventId);

    /**
     * Strictly older only; an event at exactly beforeTime is kept.
     */
    @Query("DELETE FROM events WHERE time < :beforeTime")
    void deleteEventsBefore(long beforeTime);

    /**
     * Start inclusive, end exclusive, so adjacent windows never return the same event twice.
     */
    @Query("SELECT * FROM events WHERE time >= :startTime AND time < :endTime")
    List<JBStatisticEvent> getEventsBetween(long startTime, long endTime);
}
