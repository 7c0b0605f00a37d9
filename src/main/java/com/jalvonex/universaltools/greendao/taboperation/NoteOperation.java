/*
 * Static wrappers around the greenDAO note table. Each call gets a session from DBManager with the
 * given context and passes one insert, save, delete, update or query to NoteBeanDao, and nothing
 * is kept between calls. The ordered queries sort on the CreateTime property, and the paging query
 * turns a zero-based page number into a row offset.
 */
package com.jalvonex.universaltools.greendao.taboperation;

import android.content.Context;

import com.jalvonex.universaltools.bean.NoteBean;
import com.jalvonex.universaltools.greendao.NoteBeanDao;
import com.jalvonex.universaltools.greendao.db.DBManager;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class NoteOperation {

    /**
     * 插入一条记录
     *
     * @param context
     * @param note
     */
    public static void insertNoteBean(Context context,NoteBean note) {
        DBManager.getDaoSession(context).getNoteBeanDao().insert(note);
    }

    /**
     * 传入一个list插入多条记录
     *
     * @param context
     * @param list
     */
    public static void insertNoteList(Context context, List<NoteBean> list) {
       // A null or empty list is skipped, so no transaction is opened for nothing. insertInTx
       // writes all items in one transaction.
       if (list!=null && list.size()>0){
           DBManager.getDaoSession(context).getNoteBeanDao().insertInTx(list);
       }
    }

    /**
     * 插入或替换一条记录
     * @param context
     * @param noteBean
     */
    public static void saveNoteBean(Context context,NoteBean noteBean){
        // greenDAO's save updates the row when the entity already has a key and inserts it when it
        // does not.
        DBManager.getDaoSession(context).getNoteBeanDao().save(noteBean);
    }

    /**
     * 删除一条记录
     *
     * @param context
     * @param note
     */
    public static void deleteNoteBean(Context context,NoteBean note) {
        DBManager.getDaoSession(context).getNoteBeanDao().delete(note);
    }

    /**
     * 删除一个主键对应的记录
     *
     * @param context
     * @param key
     */
    public static void deleteNoteBeanByKey(Context context, long key) {
        // A key with no matching row deletes nothing.
        DBManager.getDaoSession(context).getNoteBeanDao().deleteByKey(key);
    }

    /**
     * 删除所有记录
     *
     * @param context
     */
    public static void deleteAllNoteBean(Context context) {
        DBManager.getDaoSession(context).getNoteBeanDao().deleteAll();
    }

    /**
     * 更新一条记录
     *
     * @param context
     * @param note
     */
    public static void updateNoteBean(Context context, NoteBean note) {
        DBManager.getDaoSession(context).getNoteBeanDao().update(note);
    }

    /**
     * 查询所有记录
     *
     * @param context
     * @return
     */
    public static List<NoteBean> queryAllNoteBean(Context context) {
        // No order is set, so rows come back in whatever order SQLite returns them.
        QueryBuilder<NoteBean> builder = DBManager.getDaoSession(context).getNoteBeanDao().queryBuilder();
        return builder.build().list();
    }

    public static List<NoteBean> queryAllNoteBeanAsc(Context context) {
        QueryBuilder<NoteBean> builder = DBManager.getDaoSession(context).getNoteBeanDao().queryBuilder();
        builder.orderAsc(NoteBeanDao.Properties.CreateTime);
        return builder.build().list();
    }

    public static List<NoteBean> queryAllNoteBeanDesc(Context context) {
        QueryBuilder<NoteBean> builder = DBManager.getDaoSession(context).getNoteBeanDao().queryBuilder();
        builder.orderDesc(NoteBeanDao.Properties.CreateTime);
        return builder.build().list();
    }

    /**
     * 分页查询
     * @param offset 页码
     * @param pageSize 每页的条数
     * @param context
     * @return
     */
    public static List<NoteBean> queryPaging(int offset, int pageSize, Context context) {
        NoteBeanDao noteBeanDao = DBManager.getDaoSession(context).getNoteBeanDao();
        // offset is a page index, not a row count. Page 2 with pageSize 10 skips 20 rows and
        // returns rows 21 to 30, and page 0 starts at the first row.
        return noteBeanDao.queryBuilder().offset(offset * pageSize).limit(pageSize).list();
    }

}
