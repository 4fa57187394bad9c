/*
 * Exposes one shared Room database per process, built lazily with double-checked locking and kept
 * in a volatile static field; blinkNotifyDao is the way to reach its data. The static getDatabase
 * and getInstance(Context) wrappers both route to Companion.getDatabase. The no-argument
 * getInstance only returns the field, which is null before the first build.
 */
package com.evmerel.notificationedge.blinknotifydatabase;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import dao.BlinkNotifyDao;

public abstract class BlinkNotifyDatabase extends RoomDatabase {
    public static final BlinkNotifyDatabase.Companion Companion = new BlinkNotifyDatabase.Companion(null);
    /**
     * Volatile so that a thread skipping the lock in getDatabase still sees a fully built
     * database.
     */
    private static volatile BlinkNotifyDatabase instance;

    public abstract BlinkNotifyDao blinkNotifyDao();

    public static final BlinkNotifyDatabase getInstance() {
        return instance;
    }

    public static final void setInstance(BlinkNotifyDatabase database) {
        instance = database;
    }

    /** Kotlin callers' `BlinkNotifyDatabase.getDatabase(ctx)`: the one database, built on first use. */
    public static final BlinkNotifyDatabase getDatabase(Context context) {
        return Companion.getDatabase(context);
    }

    /** Kotlin callers' `BlinkNotifyDatabase.getInstance(ctx)`: the same database as getDatabase. */
    public static final BlinkNotifyDatabase getInstance(Context context) {
        return Companion.getDatabase(context);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final BlinkNotifyDatabase getDatabase(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            BlinkNotifyDatabase instance = BlinkNotifyDatabase.getInstance();
            if (instance == null) {
                synchronized (this) {
                    // Another thread may have built it while this one waited for the lock.
                    instance = BlinkNotifyDatabase.getInstance();
                    if (instance == null) {
                        // Uses the application context so the cached database never keeps the
                        // caller's Activity alive. The file is named blink_notify_database, and
                        // changing that name opens a different, empty database.
                        instance = Room.databaseBuilder(context.getApplicationContext(), BlinkNotifyDatabase.class, "blink_notify_database").build();
                        Intrinsics.checkNotNullExpressionValue(instance, "databaseBuilder(\n       …                 .build()");
                        BlinkNotifyDatabase.setInstance(instance);
                    }
                }
            }

            return instance;
        }
    }
}
