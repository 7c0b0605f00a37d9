/*
 * Maps NoteBean objects to rows of a table with an integer key and two nullable text columns, and
 * back again. The column order is shared everywhere: the Properties ordinals 0 to 2 equal the
 * cursor offsets read in readEntity, and each ordinal plus one equals the 1-based bind index used
 * in bindValues. On insert, updateKeyAfterInsert writes the row id that SQLite assigns back into
 * the entity, which is how a note created with a null id gets its key.
 */
package com.jalvonex.universaltools.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalvonex.universaltools.bean.NoteBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NOTE_BEAN".
 */
public class NoteBeanDao extends AbstractDao<NoteBean, Long> {

    public static final String TABLENAME = "NOTE_BEAN";

    /** Properties of entity NoteBean. Can be used for QueryBuilder and for referencing column names. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
        public final static Property CreateTime = new Property(2, String.class, "createTime", false, "CREATE_TIME");
    }

    public NoteBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"NOTE_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CONTENT\" TEXT," + // 1: content
                "\"CREATE_TIME\" TEXT);"); // 2: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTE_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NoteBean entity) {
        // The statement is reused between entities. A null field is left unbound here, so without
        // this clear it would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
        if (entity.content != null) {
            stmt.bindString(2, entity.content);
        }
        if (entity.createTime != null) {
            stmt.bindString(3, entity.createTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NoteBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public NoteBean readEntity(Cursor cursor, int offset) {
        NoteBean entity = new NoteBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NoteBean entity, int offset) {
        // offset is where this entity's columns start in the cursor row, so a wider query can
        // place them after other columns: id sits at offset, content at offset+1 and createTime at
        // offset+2.
        entity.id = cursor.isNull(offset) ? null : cursor.getLong(offset);
        entity.content = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.createTime = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
    }

    @Override
    protected final Long updateKeyAfterInsert(NoteBean entity, long rowId) {
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(NoteBean entity) {
        return entity != null ? entity.id : null;
    }

    /**
     * Unlike getKey, this method does not accept a null entity.
     */
    @Override
    public boolean hasKey(NoteBean entity) {
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
