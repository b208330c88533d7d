/*
 * Room database for statistic events, reached only through static helpers that lazily build one
 * shared instance. saveEvent stores events. queryEvents prunes those older than seven days and
 * returns the rest. canUpload checks that a row still exists, and deleteEvent removes one. The
 * helpers without a context use CommonConfig's application context, so CommonConfig needs an
 * application first unless init has already run.
 */
package app.statistic.db;

import android.content.Context;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import app.common.CommonConfig;
import com.zalnevan.statistic.event.JBStatisticEvent;
import java.util.Calendar;
import java.util.List;

/**
 * 统计事件数据库: 上报成功前事件存于此, 超过 7 天未上报的事件丢弃.
 */
@Database(entities = {JBStatisticEvent.class}, version = 2, exportSchema = false)
public abstract class EventDatabase extends RoomDatabase {

    private static final int KEEP_DAYS = 7;
    // Volatile, so the double-checked locking in dao publishes a fully built database to other
    // threads.
    private static volatile EventDatabase instance;

    abstract StatisticEventDao eventDao();

    public static void init(Context context) {
        // Builds the database with the given context right away, and later calls reuse the
        // instance.
        dao(context);
    }

    private static StatisticEventDao dao(Context context) {
        // The second null check inside the lock stops two threads from each building a database.
        if (instance == null) {
            synchronized (EventDatabase.class) {
                if (instance == null) {
                    // report() saves on the caller's thread, often the main thread.
                    instance = Room.databaseBuilder(context.getApplicationContext(), EventDatabase.class, "jb_statistic_events.db")
                            .addMigrations(StatisticDbMigrations.INSTANCE.getMigrations())
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance.eventDao();
    }

    private static StatisticEventDao dao() {
        return dao(CommonConfig.INSTANCE.getAppContext());
    }

    public static void saveEvent(JBStatisticEvent event) {
        // Null events are ignored, and an event with an existing key replaces the stored row.
        if (event != null) dao().insert(event);
    }

    /** Drops events older than KEEP_DAYS, then returns the rest up to now. */
    public static List<JBStatisticEvent> queryEvents(Calendar now) {
        // The end bound of getEventsBetween is exclusive, so adding 1 includes events stamped
        // exactly at now.
        long end = now.getTimeInMillis() + 1;
        Calendar cutoff = (Calendar) now.clone();
        // The cutoff is now minus seven days. deleteEventsBefore removes strictly older rows, and
        // the query then covers the cutoff through now inclusive.
        cutoff.add(Calendar.DAY_OF_MONTH, -KEEP_DAYS);
        dao().deleteEventsBefore(cutoff.getTimeInMillis());
        return dao().getEventsBetween(cutoff.getTimeInMillis(), end);
    }

    /** False once the row is gone, so an event queued twice is sent once. */
    public static boolean canUpload(String key) {
        return dao().getEventById(key) != null;
    }

    public static void deleteEvent(JBStatisticEvent event) {
        dao().delete(event);
    }
}
