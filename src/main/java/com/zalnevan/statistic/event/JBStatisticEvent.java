/*
 * Room entity for one stored statistic event; every field is final and set only through the
 * constructors, with getters for Room and callers.
 */
package com.zalnevan.statistic.event;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * 统计事件, 上报前存于本地 events 表. type: 0 激活, 1 业务, 2 普通, -1 结束上报线程.
 */
@Entity(tableName = "events")
public class JBStatisticEvent {

    /**
     * The string key is the primary key, so two events with one key can't both be rows.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "_id")
    private final String key;

    @ColumnInfo(name = "type")
    private final int type;

    @ColumnInfo(name = "time")
    private final long timestamp;

    @ColumnInfo(name = "event")
    private final String eventId;

    @ColumnInfo(name = "params")
    private final String extra;

    public JBStatisticEvent(@NonNull String key, int type, long timestamp, String eventId, String extra) {
        this.key = key;
        this.type = type;
        this.timestamp = timestamp;
        this.eventId = eventId;
        this.extra = extra;
    }

    /**
     * Convenience form that stores no params.
     */
    @Ignore
    public JBStatisticEvent(@NonNull String key, int type, long timestamp, String eventId) {
        this(key, type, timestamp, eventId, null);
    }

    @NonNull
    public String getKey() { return key; }

    /**
     * Returns the same key as getKey().
     */
    public String eventKey() { return key; }

    public int getType() { return type; }

    public long getTimestamp() { return timestamp; }

    public String getEventId() { return eventId; }

    public String getExtra() { return extra; }
}
