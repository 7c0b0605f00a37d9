/*
 * Static helpers for stopwatches and their recorded entries, stored through greenDAO.
 * StopWatchBean rows are written with insertOrReplace. Each StopWatchInfoBean is tied to its
 * parent by copying the parent's id and reference before it is inserted. The guarded methods
 * return -1 when any argument is null.
 */
package com.jalvonex.universaltools.greendao.taboperation;

import android.content.Context;

import com.jalvonex.universaltools.bean.StopWatchBean;
import com.jalvonex.universaltools.bean.StopWatchInfoBean;
import com.jalvonex.universaltools.greendao.db.DBManager;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class StopWatchOperation {

    public static long insertStopWatch(Context context, StopWatchBean info) {
        if (context!=null&&info!=null){
            // Returns the row id from insertOrReplace, or -1 when the context or bean is null.
            return DBManager.getDaoSession(context).getStopWatchBeanDao().insertOrReplace(info);
        }
        return -1;
    }

    public static long inserStopWatchInfo(Context context, StopWatchBean bean, StopWatchInfoBean stopWatchInfo) {
        if (context!=null&&bean!=null&&stopWatchInfo!=null){
            // The parent should be inserted first so that bean.id holds its key. The entry's
            // foreign key is copied from it here.
            stopWatchInfo.stopWatchBeanId = bean.id;
            stopWatchInfo.stopWatchBean = bean;
            DBManager.getDaoSession(context).getStopWatchInfoBeanDao().insert(stopWatchInfo);
            // 0 means the entry was inserted. Unlike insertStopWatch, the new row id is not
            // returned.
            return 0;
        }
        return -1;
    }

    public static void deleteStopWatch(Context context, long stopWatchBeanId) {
        DBManager.getDaoSession(context).getStopWatchBeanDao().deleteByKey(stopWatchBeanId);
    }

    public static void updateStopWatchInfo(Context context,StopWatchInfoBean stopWatchInfoBean) {
        DBManager.getDaoSession(context).getStopWatchInfoBeanDao().update(stopWatchInfoBean);
    }

    public static void updateStopWatch(Context context, StopWatchBean bean) {
        DBManager.getDaoSession(context).getStopWatchBeanDao().update(bean);
    }

    public static List<StopWatchInfoBean> queryStopWatchInfos(StopWatchBean key) {
        return key.getStopWatchInfoList();
    }

    /** 查询所有记录 */
    public static List<StopWatchBean> queryAllStopWatch(Context context) {
        //获取查询对象
        QueryBuilder<StopWatchBean> qb = DBManager.getDaoSession(context).getStopWatchBeanDao().queryBuilder();
        //执行查询
        List<StopWatchBean> stopWatchList = qb.listLazy();
        // qb.listLazy gives a greenDAO LazyList, which loads entities from an open cursor as they
        // are accessed rather than all at once.
        return stopWatchList;
    }
}
