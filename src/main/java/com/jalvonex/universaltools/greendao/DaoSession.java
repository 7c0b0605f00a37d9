/*
 * Builds one DAO for each of the three entity tables over a shared database and registers each DAO
 * under its entity class, so session calls that take an entity object can find the matching DAO.
 * Each DAO gets its own cloned config and this session as its owner. The DAOs are created once in
 * the constructor and the getters return them unchanged.
 */
package com.jalvonex.universaltools.greendao;

import com.jalvonex.universaltools.bean.NoteBean;
import com.jalvonex.universaltools.bean.StopWatchBean;
import com.jalvonex.universaltools.bean.StopWatchInfoBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds one DAO per entity, each with its own identity scope.
 */
public class DaoSession extends AbstractDaoSession {

    private final NoteBeanDao noteBeanDao;
    private final StopWatchBeanDao stopWatchBeanDao;
    private final StopWatchInfoBeanDao stopWatchInfoBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);
        noteBeanDao = new NoteBeanDao(config(daoConfigMap, NoteBeanDao.class, type), this);
        stopWatchBeanDao = new StopWatchBeanDao(config(daoConfigMap, StopWatchBeanDao.class, type), this);
        stopWatchInfoBeanDao = new StopWatchInfoBeanDao(config(daoConfigMap, StopWatchInfoBeanDao.class, type), this);
        registerDao(NoteBean.class, noteBeanDao);
        registerDao(StopWatchBean.class, stopWatchBeanDao);
        registerDao(StopWatchInfoBean.class, stopWatchInfoBeanDao);
    }

    /**
     * Clones the shared per-class config, so the identity scope set by initIdentityScope belongs
     * to this session alone and not to other sessions built from the same map. A DAO class missing
     * from daoConfigMap makes get return null, and clone then throws a NullPointerException.
     */
    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
                                    Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        DaoConfig daoConfig = daoConfigMap.get(daoClass).clone();
        daoConfig.initIdentityScope(type);
        return daoConfig;
    }

    public NoteBeanDao getNoteBeanDao() {
        return noteBeanDao;
    }

    public StopWatchBeanDao getStopWatchBeanDao() {
        return stopWatchBeanDao;
    }

    public StopWatchInfoBeanDao getStopWatchInfoBeanDao() {
        return stopWatchInfoBeanDao;
    }
}
