package com.jalvonex.universaltools.bean;

import com.jalvonex.universaltools.greendao.DaoSession;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToMany;

import java.util.List;

/**
 * 一次秒表计时，time为停止时累计的毫秒数，每一圈是一条StopWatchInfoBean
 */
@Entity
public class StopWatchBean {
    @Id
    public Long id;
    public long time;

    @ToMany(referencedJoinProperty = "stopWatchBeanId")
    private List<StopWatchInfoBean> stopWatchInfoList;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** To-many relationship, resolved on first access (and after reset). */
    public List<StopWatchInfoBean> getStopWatchInfoList() {
        if (stopWatchInfoList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<StopWatchInfoBean> stopWatchInfoListNew = daoSession.getStopWatchInfoBeanDao()._queryStopWatchBean_StopWatchInfoList(id);
            synchronized (this) {
                if (stopWatchInfoList == null) {
                    stopWatchInfoList = stopWatchInfoListNew;
                }
            }
        }
        return stopWatchInfoList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetStopWatchInfoList() {
        stopWatchInfoList = null;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
