/*
 * Provides one shared Room database for the app, stored in the file "bloom_e2ee_messenger.db",
 * with schema migrations chained from version 5 through 12. The static initializer creates every
 * Migration when the class loads, so they exist before any call. The companion's getInstance
 * builds the database lazily, using double-checked locking on the volatile INSTANCE field, and
 * both static entry points delegate to it. The migrations form one contiguous chain, so Room can
 * step an older file through each version in turn; a version 8 file, for example, runs 8→9, 9→10,
 * 10→11 and then 11→12. No migration is registered here for files older than version 5.
 */
package com.example.data;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class BloomDatabase extends RoomDatabase {
    private static final Migration MIGRATION_10_11;
    private static final Migration MIGRATION_11_12;
    private static final Migration MIGRATION_5_6;
    private static final Migration MIGRATION_6_7;
    private static final Migration MIGRATION_7_8;
    private static final Migration MIGRATION_8_9;
    private static final Migration MIGRATION_9_10;
    /**
     * Volatile so that a thread taking the unlocked fast path in getInstance sees a fully built
     * database that another thread published.
     */
    private static volatile BloomDatabase INSTANCE;
    public static final Companion Companion = new Companion();
    public static final int $stable = 8;

    public abstract BloomDao bloomDao();

    public static BloomDatabase getInstance(Context context) {
        return Companion.getInstance(context);
    }

    /**
     * Same as getInstance: both names return the one shared instance held in INSTANCE.
     */
    public static BloomDatabase getDatabase(Context context) {
        return Companion.getInstance(context);
    }

    public static final class Companion {
        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        /**
         * These accessors hand out the static migrations from 8→9 onward, and the builder reads
         * those four through them. The three earlier migrations are read directly, and both routes
         * yield the same static objects.
         */
        public final Migration getMIGRATION_8_9$app() {
            return BloomDatabase.MIGRATION_8_9;
        }

        public final Migration getMIGRATION_9_10$app() {
            return BloomDatabase.MIGRATION_9_10;
        }

        public final Migration getMIGRATION_10_11$app() {
            return BloomDatabase.MIGRATION_10_11;
        }

        public final Migration getMIGRATION_11_12$app() {
            return BloomDatabase.MIGRATION_11_12;
        }

        /**
         * Double-checked locking: the first read skips the lock once the database exists, and the
         * second read inside the lock stops a thread that also saw null from building a second
         * database.
         */
        public final BloomDatabase getInstance(Context context) {
            BloomDatabase value;
            BloomDatabase instance = BloomDatabase.INSTANCE;
            if (instance != null) {
                return instance;
            }
            synchronized (this) {
                // Re-read under the lock, because another thread may have finished building while
                // this one waited.
                BloomDatabase existing = BloomDatabase.INSTANCE;
                if (existing != null) {
                    return existing;
                }
                // Passing the application context keeps the long-lived singleton from holding on
                // to whatever shorter-lived context the caller passed in.
                RoomDatabase.Builder<BloomDatabase> databaseBuilder = Room.databaseBuilder(context.getApplicationContext(), BloomDatabase.class, "bloom_e2ee_messenger.db");
                // Each migration covers one version step, so together they must leave no gap
                // between 5 and 12. A new schema version needs its own Migration added to this
                // list.
                databaseBuilder.addMigrations(BloomDatabase.MIGRATION_5_6, BloomDatabase.MIGRATION_6_7, BloomDatabase.MIGRATION_7_8, BloomDatabase.Companion.getMIGRATION_8_9$app(), BloomDatabase.Companion.getMIGRATION_9_10$app(), BloomDatabase.Companion.getMIGRATION_10_11$app(), BloomDatabase.Companion.getMIGRATION_11_12$app());
                BloomDatabase instance3 = databaseBuilder.build();
                // Stored before the lock is released, so later callers return this instance
                // instead of building another.
                BloomDatabase.INSTANCE = instance3;
                value = instance3;
            }
            return value;
        }
    }

    static {
        MIGRATION_5_6 = new Migration(5, 6) {
            @Override
            public void migrate(SupportSQLiteDatabase db) {
                // Every new NOT NULL column has a DEFAULT because SQLite requires one when a NOT
                // NULL column is added to a table that may already hold rows. Existing rows take
                // the default, here 0 or 'SENT'.
                db.execSQL("ALTER TABLE chats ADD COLUMN lastSeenMillis INTEGER NOT NULL DEFAULT 0");
                db.execSQL("ALTER TABLE chats ADD COLUMN lastDeliveryStatus TEXT NOT NULL DEFAULT 'SENT'");
                // Resets the online flag for every one-to-one chat, while group chats keep their
                // stored value.
                db.execSQL("UPDATE chats SET isOnline = 0 WHERE isGroup = 0");
                db.execSQL("ALTER TABLE messages ADD COLUMN deliveryStatus TEXT NOT NULL DEFAULT 'SENT'");
                db.execSQL("ALTER TABLE messages ADD COLUMN voiceMediaId TEXT NOT NULL DEFAULT ''");
                db.execSQL("ALTER TABLE messages ADD COLUMN voiceMediaIvBase64 TEXT NOT NULL DEFAULT ''");
                db.execSQL("ALTER TABLE messages ADD COLUMN voiceWaveformCsv TEXT NOT NULL DEFAULT ''");
            }
        };
        MIGRATION_6_7 = new Migration(6, 7) {
            @Override
            public void migrate(SupportSQLiteDatabase db) {
                // There is no WHERE clause, so every existing chat row gets keyGeneration 1.
                db.execSQL("UPDATE chats SET keyGeneration = 1");
            }
        };
        MIGRATION_7_8 = new Migration(7, 8) {
            @Override
            public void migrate(SupportSQLiteDatabase db) {
                db.execSQL("ALTER TABLE chats ADD COLUMN username TEXT NOT NULL DEFAULT ''");
                db.execSQL("ALTER TABLE chats ADD COLUMN avatarUri TEXT NOT NULL DEFAULT ''");
                // The default of 1 marks every chat that existed before this version as a friend,
                // while username and avatarUri start empty.
                db.execSQL("ALTER TABLE chats ADD COLUMN isFriend INTEGER NOT NULL DEFAULT 1");
            }
        };
        MIGRATION_8_9 = new Migration(8, 9) {
            @Override
            public void migrate(SupportSQLiteDatabase db) {
                // Existing messages get an empty clientMessageId and pendingOperation, and 0 for
                // serverId and updatedAt.
                db.execSQL("ALTER TABLE messages ADD COLUMN clientMessageId TEXT NOT NULL DEFAULT ''");
                db.execSQL("ALTER TABLE messages ADD COLUMN serverId INTEGER NOT NULL DEFAULT 0");
                db.execSQL("ALTER TABLE messages ADD COLUMN updatedAt INTEGER NOT NULL DEFAULT 0");
                db.execSQL("ALTER TABLE messages ADD COLUMN pendingOperation TEXT NOT NULL DEFAULT ''");
            }
        };
        MIGRATION_9_10 = new Migration(9, 10) {
            @Override
            public void migrate(SupportSQLiteDatabase db) {
                db.execSQL("ALTER TABLE messages ADD COLUMN senderPhone TEXT NOT NULL DEFAULT ''");
                // Backfill: outgoing messages were sent by the owner, incoming ones by the one-to-one chat partner
                db.execSQL("UPDATE messages SET senderPhone = ownerPhone WHERE isOutgoing = 1");
                // The subquery finds the chat's phone only for a one-to-one chat with the same id
                // and owner. For a group chat or a missing chat it yields NULL, and COALESCE turns
                // that into '' so the NOT NULL column is still satisfied.
                db.execSQL("UPDATE messages SET senderPhone = COALESCE((SELECT phone FROM chats WHERE chats.id = messages.chatId AND chats.ownerPhone = messages.ownerPhone AND chats.isGroup = 0), '') WHERE isOutgoing = 0");
            }
        };
        MIGRATION_10_11 = new Migration(10, 11) {
            @Override
            public void migrate(SupportSQLiteDatabase db) {
                // The composite key allows one row per owner and chat. IF NOT EXISTS lets the
                // statement run without error when the table is already there.
                db.execSQL("CREATE TABLE IF NOT EXISTS chat_clearances (ownerPhone TEXT NOT NULL, chatId TEXT NOT NULL, clearedThrough INTEGER NOT NULL, PRIMARY KEY(ownerPhone, chatId))");
            }
        };
        MIGRATION_11_12 = new Migration(11, 12) {
            @Override
            public void migrate(SupportSQLiteDatabase db) {
                // Because epoch is part of the key, one owner's chat can record many epochs, but
                // each epoch only once.
                db.execSQL("CREATE TABLE IF NOT EXISTS purged_chat_epochs (ownerPhone TEXT NOT NULL, chatId TEXT NOT NULL, epoch INTEGER NOT NULL, PRIMARY KEY(ownerPhone, chatId, epoch))");
            }
        };
    }
}
