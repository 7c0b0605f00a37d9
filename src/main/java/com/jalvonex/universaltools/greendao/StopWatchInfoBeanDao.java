/*
 * Maps StopWatchInfoBean objects to a five-column table and back again, and answers one relational
 * lookup: all info rows whose STOP_WATCH_BEAN_ID equals a given stopwatch key. That column is a
 * plain nullable integer with no foreign-key constraint, so linking rows to a stopwatch depends on
 * whoever sets stopWatchBeanId. The column order is shared by the Properties ordinals,
 * createTable, the 1-based bind indices in bindValues and the cursor offsets in readEntity. A new
 * column must therefore take the same position in all four places.
 */
package com.jalvonex.universaltools.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalvonex.universaltools.bean.StopWatchInfoBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "STOP_WATCH_INFO_BEAN".
 */
public class StopWatchInfoBeanDao extends AbstractDao<StopWatchInfoBean, Long> {

    public static final String TABLENAME = "STOP_WATCH_INFO_BEAN";

    /** Properties of entity StopWatchInfoBean. Can be used for QueryBuilder and for referencing column names. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property StopWatchBeanId = new Property(1, Long.class, "stopWatchBeanId", false, "STOP_WATCH_BEAN_ID");
        /**
         * timeCount is a primitive int, which is why TIME_COUNT is NOT NULL and why it has no null
         * check when bound or read.
         */
        public final static Property TimeCount = new Property(2, int.class, "timeCount", false, "TIME_COUNT");
        public final static Property CircleNumberTime = new Property(3, String.class, "circleNumberTime", false, "CIRCLE_NUMBER_TIME");
        public final static Property TotalTime = new Property(4, String.class, "totalTime", false, "TOTAL_TIME");
    }

    /**
     * Built lazily on first use and then shared. Each call works on its own per-thread copy
     * obtained through forCurrentThread.
     */
    private Query<StopWatchInfoBean> stopWatchBean_StopWatchInfoListQuery;

    public StopWatchInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"STOP_WATCH_INFO_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"STOP_WATCH_BEAN_ID\" INTEGER," + // 1: stopWatchBeanId
                "\"TIME_COUNT\" INTEGER NOT NULL ," + // 2: timeCount
                "\"CIRCLE_NUMBER_TIME\" TEXT," + // 3: circleNumberTime
                "\"TOTAL_TIME\" TEXT);"); // 4: totalTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STOP_WATCH_INFO_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StopWatchInfoBean entity) {
        stmt.clearBindings();
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
        if (entity.stopWatchBeanId != null) {
            stmt.bindLong(2, entity.stopWatchBeanId);
        }
        // The int is widened to long for binding and read back with getInt, so stored values stay
        // within int range.
        stmt.bindLong(3, entity.timeCount);
        if (entity.circleNumberTime != null) {
            stmt.bindString(4, entity.circleNumberTime);
        }
        if (entity.totalTime != null) {
            stmt.bindString(5, entity.totalTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StopWatchInfoBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public StopWatchInfoBean readEntity(Cursor cursor, int offset) {
        StopWatchInfoBean entity = new StopWatchInfoBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, StopWatchInfoBean entity, int offset) {
        entity.id = cursor.isNull(offset) ? null : cursor.getLong(offset);
        // A NULL here marks an info row tied to no stopwatch. Such a row is never returned by the
        // relationship query for a non-null key, because NULL compares equal to nothing in SQL.
        entity.stopWatchBeanId = cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
        entity.timeCount = cursor.getInt(offset + 2);
        entity.circleNumberTime = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.totalTime = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
    }

    @Override
    protected final Long updateKeyAfterInsert(StopWatchInfoBean entity, long rowId) {
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(StopWatchInfoBean entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(StopWatchInfoBean entity) {
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "stopWatchInfoList" to-many relationship of StopWatchBean. */
    public List<StopWatchInfoBean> _queryStopWatchBean_StopWatchInfoList(Long stopWatchBeanId) {
        // The lock only guards building the shared query, so two threads making their first call
        // cannot both build it. The steps after it run outside the lock because forCurrentThread
        // gives each thread its own instance to set parameters on.
        synchronized (this) {
            if (stopWatchBean_StopWatchInfoListQuery == null) {
                QueryBuilder<StopWatchInfoBean> queryBuilder = queryBuilder();
                // eq(null) only creates the placeholder for parameter 0; the real key is set on
                // each call.
                queryBuilder.where(Properties.StopWatchBeanId.eq(null));
                stopWatchBean_StopWatchInfoListQuery = queryBuilder.build();
            }
        }
        Query<StopWatchInfoBean> query = stopWatchBean_StopWatchInfoListQuery.forCurrentThread();
        // For example, for stopwatch key 7 this binds 7, and list() returns the info rows whose
        // STOP_WATCH_BEAN_ID is 7, or an empty list if there are none.
        query.setParameter(0, stopWatchBeanId);
        return query.list();
    }
}
