/*
 * Maps StopWatchBean objects to a table with an integer key and a required integer time, and back
 * again. Besides reading and writing rows, it attaches the owning DaoSession to the entities it
 * manages. The entity can then reach the other DAOs, such as the lookup in StopWatchInfoBeanDao
 * that loads a stopwatch's info rows.
 */
package com.jalvonex.universaltools.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalvonex.universaltools.bean.StopWatchBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "STOP_WATCH_BEAN".
 */
public class StopWatchBeanDao extends AbstractDao<StopWatchBean, Long> {

    public static final String TABLENAME = "STOP_WATCH_BEAN";

    /** Properties of entity StopWatchBean. Can be used for QueryBuilder and for referencing column names. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Time = new Property(1, long.class, "time", false, "TIME");
    }

    /**
     * The base class also receives the session, but it is kept here so that attachEntity can pass
     * it on to each entity.
     */
    private DaoSession daoSession;

    public StopWatchBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // TIME is NOT NULL because time is a primitive long, which has no null value to store.
        db.execSQL("CREATE TABLE " + constraint + "\"STOP_WATCH_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TIME\" INTEGER NOT NULL );"); // 1: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STOP_WATCH_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StopWatchBean entity) {
        stmt.clearBindings();
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
        // time is always bound because a primitive cannot be null, so clearBindings only matters
        // for id here.
        stmt.bindLong(2, entity.time);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StopWatchBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(StopWatchBean entity) {
        // The base bookkeeping runs first, and then the session is set on the entity for its later
        // use.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public StopWatchBean readEntity(Cursor cursor, int offset) {
        StopWatchBean entity = new StopWatchBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, StopWatchBean entity, int offset) {
        entity.id = cursor.isNull(offset) ? null : cursor.getLong(offset);
        // time is read without a null check because the NOT NULL column always holds a value for
        // rows of this table.
        entity.time = cursor.getLong(offset + 1);
    }

    @Override
    protected final Long updateKeyAfterInsert(StopWatchBean entity, long rowId) {
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(StopWatchBean entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(StopWatchBean entity) {
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
