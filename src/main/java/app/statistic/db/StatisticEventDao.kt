package app.statistic.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zalnevan.statistic.event.JBStatisticEvent

@Dao
internal interface StatisticEventDao {
    /**
     * An event with an existing primary key replaces the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(event: JBStatisticEvent): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(events: MutableList<JBStatisticEvent>?)

    @Delete
    fun delete(event: JBStatisticEvent)

    @Query("SELECT * FROM events WHERE _id=:eventId LIMIT 1")
    fun getEventById(eventId: String): JBStatisticEvent?

    @Query("DELETE FROM events WHERE _id=:eventId")
    fun delete(eventId: String)

    /**
     * Strict less-than keeps events stamped exactly at beforeTime.
     */
    @Query("DELETE FROM events WHERE time < :beforeTime")
    fun deleteEventsBefore(beforeTime: Long)

    /**
     * Start is inclusive and end exclusive, so adjacent windows never return the same event twice.
     */
    @Query("SELECT * FROM events WHERE time >= :startTime AND time < :endTime")
    fun getEventsBetween(startTime: Long, endTime: Long): MutableList<JBStatisticEvent>?
}
