/*
 * Session object for greenDAO that owns a single DAO, for SystemPushNoticeBean. The constructor
 * copies that DAO's config from the given map, gives the copy an identity scope of the requested
 * type, builds the DAO on it and registers it with the base session. clear empties only that
 * identity cache.
 */
package com.dalderen.arbp.dao;

import com.dalderen.arbp.bean.SystemPushNoticeBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig systemPushNoticeBeanDaoConfig;

    private final SystemPushNoticeBeanDao systemPushNoticeBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must hold an entry for SystemPushNoticeBeanDao, or get returns null and this
        // line throws; cloning keeps the identity scope set up next off the shared config.
        systemPushNoticeBeanDaoConfig = daoConfigMap.get(SystemPushNoticeBeanDao.class).clone();
        systemPushNoticeBeanDaoConfig.initIdentityScope(type);

        systemPushNoticeBeanDao = new SystemPushNoticeBeanDao(systemPushNoticeBeanDaoConfig, this);

        // Registration lets the base session's generic entity methods route SystemPushNoticeBean
        // objects to this DAO.
        registerDao(SystemPushNoticeBean.class, systemPushNoticeBeanDao);
    }
    
    /**
     * Drops cached entity instances only; table rows are untouched.
     */
    public void clear() {
        systemPushNoticeBeanDaoConfig.getIdentityScope().clear();
    }

    public SystemPushNoticeBeanDao getSystemPushNoticeBeanDao() {
        return systemPushNoticeBeanDao;
    }

}
