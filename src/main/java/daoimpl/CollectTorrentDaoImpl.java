/*
 * Room data access for collected torrents in tb_torrent_collect. It inserts or replaces one
 * record, deletes by id, by magnet URL or all rows, and loads every row. Each operation is handed
 * to CoroutinesRoom.execute as a Callable, and the caller gets its result through the
 * Continuation. Write paths acquire a shared prepared statement, bind it, run it inside a
 * transaction and release it. The read builds a pooled query that is released once its cursor is
 * closed. The constructor must create the adapter and statements first, since every method reads
 * them from these fields.
 */
package daoimpl;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.home.torrent.collect.database.bean.CollectTorrentInfo;
import com.home.torrent.collect.database.dao.CollectTorrentDao;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class CollectTorrentDaoImpl implements CollectTorrentDao {
    /**
     * Database behind every call; it runs the transactions and queries below.
     */
    public final RoomDatabase database;
    /**
     * Reusable compiled statements, one per delete query; each is acquired for a call and released
     * when that call ends.
     */
    public final SharedSQLiteStatement deleteAllStatement;
    public final SharedSQLiteStatement deleteByIdStatement;
    public final SharedSQLiteStatement deleteByMagnetUrlStatement;
    /**
     * Turns a CollectTorrentInfo into bound parameters for the insert query.
     */
    public final EntityInsertionAdapter<CollectTorrentInfo> insertionAdapter;

    public CollectTorrentDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.insertionAdapter = new EntityInsertionAdapter<CollectTorrentInfo>(__db) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL before it reaches the id column, and any other
                // id is written as given. OR REPLACE swaps out a row that conflicts on a unique
                // key instead of failing.
                return "INSERT OR REPLACE INTO `tb_torrent_collect` (`id`,`collect_time`,`title`,`date`,`size`,`magnet_url`,`torrent_url`,`hash`,`src`,`detail_url`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, CollectTorrentInfo value) {
                // Bind positions 1 to 10 follow the column order in the query. Nullable text
                // fields bind NULL when absent, while id, collect time and src are numbers bound
                // directly.
                statement.bindLong(1, value.getId());
                statement.bindLong(2, value.getCollectTime());
                if (value.getTitle() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getTitle());
                }
                if (value.getDate() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getDate());
                }
                if (value.getSize() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getSize());
                }
                if (value.getMagnetUrl() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getMagnetUrl());
                }
                if (value.getTorrentUrl() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getTorrentUrl());
                }
                if (value.getHash() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getHash());
                }
                statement.bindLong(9, value.getSrc());
                if (value.getDetailUrl() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getDetailUrl());
                }
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM tb_torrent_collect";
            }
        };
        this.deleteByIdStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM tb_torrent_collect WHERE id =?";
            }
        };
        this.deleteByMagnetUrlStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM tb_torrent_collect WHERE magnet_url=?";
            }
        };
    }

    @Override
    public Object insert(CollectTorrentInfo collectTorrentInfo, Continuation<? super Long> continuation) {
        // The true flag marks this as a write run in a transaction context; the Callable's result
        // resumes the continuation.
        return CoroutinesRoom.execute(this.database, true, new Callable<Long>() {
            @Override
            public Long call() {
                // If insertion throws, setTransactionSuccessful is skipped and endTransaction in
                // finally rolls the insert back.
                CollectTorrentDaoImpl.this.database.beginTransaction();
                try {
                    // Yields the new row id, or -1 when SQLite reports that no row was inserted.
                    long rowId = CollectTorrentDaoImpl.this.insertionAdapter.insertAndReturnId(collectTorrentInfo);
                    CollectTorrentDaoImpl.this.database.setTransactionSuccessful();
                    return Long.valueOf(rowId);
                } finally {
                    CollectTorrentDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteById(final int id, Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Integer>() {
            @Override
            public Integer call() {
                // The statement is shared, so it is bound right after acquire. The outer finally
                // releases it whether or not the delete succeeds, leaving it free for the next
                // call.
                SupportSQLiteStatement statement = CollectTorrentDaoImpl.this.deleteByIdStatement.acquire();
                statement.bindLong(1, id);
                try {
                    CollectTorrentDaoImpl.this.database.beginTransaction();
                    try {
                        // Number of rows removed; an id that matches nothing gives 0.
                        Integer deletedRows = Integer.valueOf(statement.executeUpdateDelete());
                        CollectTorrentDaoImpl.this.database.setTransactionSuccessful();
                        return deletedRows;
                    } finally {
                        CollectTorrentDaoImpl.this.database.endTransaction();
                    }
                } finally {
                    CollectTorrentDaoImpl.this.deleteByIdStatement.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteByMagnetUrl(final String magnetUrl, Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Integer>() {
            @Override
            public Integer call() {
                SupportSQLiteStatement statement = CollectTorrentDaoImpl.this.deleteByMagnetUrlStatement.acquire();
                // Removes every row whose magnet_url equals the given string.
                statement.bindString(1, magnetUrl);
                try {
                    CollectTorrentDaoImpl.this.database.beginTransaction();
                    try {
                        Integer deletedRows = Integer.valueOf(statement.executeUpdateDelete());
                        CollectTorrentDaoImpl.this.database.setTransactionSuccessful();
                        return deletedRows;
                    } finally {
                        CollectTorrentDaoImpl.this.database.endTransaction();
                    }
                } finally {
                    CollectTorrentDaoImpl.this.deleteByMagnetUrlStatement.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object loadCollectedTorrent(Continuation<? super List<CollectTorrentInfo>> continuation) {
        // Pooled query with no bind arguments; the release in the finally below returns it to the
        // pool.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM tb_torrent_collect", 0);
        // Lets cancelling the caller's coroutine cancel the running query.
        final CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        // false: a read that needs no transaction.
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, new Callable<List<CollectTorrentInfo>>() {
            @Override
            public List<CollectTorrentInfo> call() {
                Cursor cursor = DBUtil.query(CollectTorrentDaoImpl.this.database, query, false, cancellationSignal);
                try {
                    // Columns are looked up by name, so the mapping below does not depend on the
                    // column order of SELECT *.
                    int idIndex = CursorUtil.getColumnIndex(cursor, "id");
                    int collectTimeIndex = CursorUtil.getColumnIndex(cursor, "collect_time");
                    int titleIndex = CursorUtil.getColumnIndex(cursor, "title");
                    int dateIndex = CursorUtil.getColumnIndex(cursor, "date");
                    int sizeIndex = CursorUtil.getColumnIndex(cursor, "size");
                    int magnetUrlIndex = CursorUtil.getColumnIndex(cursor, "magnet_url");
                    int torrentUrlIndex = CursorUtil.getColumnIndex(cursor, "torrent_url");
                    int hashIndex = CursorUtil.getColumnIndex(cursor, "hash");
                    int srcIndex = CursorUtil.getColumnIndex(cursor, "src");
                    int detailUrlIndex = CursorUtil.getColumnIndex(cursor, "detail_url");
                    // Sized to the row count; an empty table yields an empty list, never null.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Arguments follow the constructor's order: id, collect time, title, date,
                        // size, magnet URL, torrent URL, hash, src, detail URL. Text columns
                        // holding NULL become null.
                        arrayList.add(new CollectTorrentInfo(cursor.getInt(idIndex), cursor.getLong(collectTimeIndex), cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex), cursor.isNull(dateIndex) ? null : cursor.getString(dateIndex), cursor.isNull(sizeIndex) ? null : cursor.getString(sizeIndex), cursor.isNull(magnetUrlIndex) ? null : cursor.getString(magnetUrlIndex), cursor.isNull(torrentUrlIndex) ? null : cursor.getString(torrentUrlIndex), cursor.isNull(hashIndex) ? null : cursor.getString(hashIndex), cursor.getInt(srcIndex), cursor.isNull(detailUrlIndex) ? null : cursor.getString(detailUrlIndex)));
                    }
                    return arrayList;
                } finally {
                    // Runs even if mapping throws: closing the cursor frees the rows, then the
                    // query object goes back to the pool.
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteAll(Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Integer>() {
            @Override
            public Integer call() {
                // Same acquire, transaction and release pattern as the other deletes; the result
                // is how many rows the table held.
                SupportSQLiteStatement statement = CollectTorrentDaoImpl.this.deleteAllStatement.acquire();
                try {
                    CollectTorrentDaoImpl.this.database.beginTransaction();
                    try {
                        Integer deletedRows = Integer.valueOf(statement.executeUpdateDelete());
                        CollectTorrentDaoImpl.this.database.setTransactionSuccessful();
                        return deletedRows;
                    } finally {
                        CollectTorrentDaoImpl.this.database.endTransaction();
                    }
                } finally {
                    CollectTorrentDaoImpl.this.deleteAllStatement.release(statement);
                }
            }
        }, continuation);
    }

    // This DAO needs no type converters.
    public static List requiredConverters() {
        return Collections.emptyList();
    }
}
