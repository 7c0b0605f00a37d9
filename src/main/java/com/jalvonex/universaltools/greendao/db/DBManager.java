/*
 * Keeps one writable database session for the app. The database is opened on the first request and
 * opened again only when the application Context differs from the stored one. getDaoSession is the
 * shortcut that reaches the session through the same check.
 */
package com.jalvonex.universaltools.greendao.db;

import android.content.Context;

import com.jalvonex.universaltools.greendao.DaoMaster;
import com.jalvonex.universaltools.greendao.DaoSession;

/**
 * 打开数据库并持有唯一的DaoSession
 */
public class DBManager {
    private static final String DB_NAME = "universaltools.db";
    private static DBManager mInstance;

    private final Context mContext;
    private final DaoSession mDaoSession;

    private DBManager(Context context) {
        mContext = context;
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME);
        mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    /**
     * Opens the database once per application (a new Application, as in a new process, opens its own).
     */
    public static synchronized DBManager getInstance(Context context) {
        // The application context is stored instead of the caller's, so no Activity is held and
        // the identity comparison below compares the same kind of object each time.
        Context app = context.getApplicationContext();
        if (mInstance == null || mInstance.mContext != app) {
            mInstance = new DBManager(app);
        }
        return mInstance;
    }

    public static DaoSession getDaoSession(Context context) {
        return getInstance(context).mDaoSession;
    }
}
