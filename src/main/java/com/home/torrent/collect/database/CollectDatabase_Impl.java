/*
 * Gives Room the schema and open behaviour of the collection database. createOpenHelper wraps a
 * delegate that creates, drops and opens the single tb_torrent_collect table in a RoomOpenHelper,
 * then hands it to the configured SQLite helper factory. The invalidation tracker watches that
 * same table, clearAllTables empties it, and collectTorrentDao builds one CollectTorrentDaoImpl
 * that every caller then shares. The identity hash written at creation is what later opens are
 * checked against, so the table definition and the hash have to change together.
 */
package com.home.torrent.collect.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.home.torrent.collect.database.dao.CollectTorrentDao;

import daoimpl.CollectTorrentDaoImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What Room's annotation processor would generate for CollectDatabase (written by hand: the processor is not run
 * here). Room.databaseBuilder finds it by name.
 */
public final class CollectDatabase_Impl extends CollectDatabase {
    /**
     * Passed to RoomOpenHelper as both the current and the legacy hash, and written into Room's
     * master table when the tables are created.
     */
    private static final String IDENTITY_HASH = "b1c0e5f2a7d94c3e8f6a2d1b9c7e4f30";

    /**
     * Volatile so that the unlocked null check in collectTorrentDao sees a fully built DAO.
     */
    private volatile CollectTorrentDao collectTorrentDao;

    @NonNull
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        // Version 1 matches the @Database version on CollectDatabase.
        RoomOpenHelper.Delegate delegate = new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase db) {
                // Nullable Kotlin fields become plain TEXT columns, while the non-null collectTime
                // and src become NOT NULL; an id of 0 lets AUTOINCREMENT pick the row id.
                db.execSQL("CREATE TABLE IF NOT EXISTS `tb_torrent_collect` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `collect_time` INTEGER NOT NULL, `title` TEXT, `date` TEXT, `size` TEXT, `magnet_url` TEXT, `torrent_url` TEXT, `hash` TEXT, `src` INTEGER NOT NULL, `detail_url` TEXT)");
                db.execSQL(RoomMasterTable.CREATE_QUERY);
                db.execSQL(RoomMasterTable.createInsertQuery(IDENTITY_HASH));
            }

            @Override
            public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
                // Runs on a destructive migration; the registered callbacks are told only after
                // the table is gone.
                db.execSQL("DROP TABLE IF EXISTS `tb_torrent_collect`");
                if (mCallbacks != null) {
                    for (Callback callback : mCallbacks) {
                        callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (Callback callback : mCallbacks) {
                        callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase db) {
                // The database is stored before the invalidation tracker and the callbacks start
                // using it.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (Callback callback : mCallbacks) {
                        callback.onOpen(db);
                    }
                }
            }
        };
        RoomOpenHelper callback = new RoomOpenHelper(config, delegate, IDENTITY_HASH, IDENTITY_HASH);
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(callback)
                .build());
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No shadow tables and no views, so only writes to tb_torrent_collect invalidate
        // observers.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "tb_torrent_collect");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, because the delete, checkpoint and VACUUM below
        // block.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `tb_torrent_collect`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint runs after endTransaction. VACUUM cannot run inside a transaction, so
            // it is skipped when this call is nested in an outer one.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @NonNull
    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> converters = new HashMap<>();
        converters.put(CollectTorrentDao.class, CollectTorrentDaoImpl.requiredConverters());
        return converters;
    }

    @Override
    public CollectTorrentDao collectTorrentDao() {
        // Double-checked locking: the lock is taken only until the DAO exists.
        if (collectTorrentDao == null) {
            synchronized (this) {
                if (collectTorrentDao == null) {
                    collectTorrentDao = new CollectTorrentDaoImpl(this);
                }
            }
        }
        return collectTorrentDao;
    }
}
