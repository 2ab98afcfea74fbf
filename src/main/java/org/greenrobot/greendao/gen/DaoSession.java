/*
 * Builds one DAO per entity for a session. Each DAO gets its own clone of the master's DaoConfig,
 * with an identity scope of the requested type, so each session has its own scope. registerDao
 * then maps each entity class to its DAO, so the session's generic methods can find the right one.
 */
package org.greenrobot.greendao.gen;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import west.db.model.FilterPackage;
import west.db.model.LockPackage;
import west.db.model.SceneResource;
import west.db.model.StickerResource;

/** Holds one DAO of each entity, in the form greenDAO's generator gives. */
public class DaoSession extends AbstractDaoSession {

    private final StickerResPkgDao stickerResPkgDao;
    private final FilterResPkgDao filterResPkgDao;
    private final SceneResDao sceneResDao;
    private final LockResPkgDao lockResPkgDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning leaves the master's configs untouched, and initIdentityScope gives this clone a
        // fresh scope of the chosen type. If a DAO class was never registered, get returns null
        // and clone throws NullPointerException.
        DaoConfig stickerResPkgDaoConfig = daoConfigMap.get(StickerResPkgDao.class).clone();
        stickerResPkgDaoConfig.initIdentityScope(type);
        DaoConfig filterResPkgDaoConfig = daoConfigMap.get(FilterResPkgDao.class).clone();
        filterResPkgDaoConfig.initIdentityScope(type);
        DaoConfig sceneResDaoConfig = daoConfigMap.get(SceneResDao.class).clone();
        sceneResDaoConfig.initIdentityScope(type);
        DaoConfig lockResPkgDaoConfig = daoConfigMap.get(LockResPkgDao.class).clone();
        lockResPkgDaoConfig.initIdentityScope(type);

        // Each DAO is built with its session clone and this session, so the DAOs share the
        // database but not the scopes of other sessions.
        stickerResPkgDao = new StickerResPkgDao(stickerResPkgDaoConfig, this);
        filterResPkgDao = new FilterResPkgDao(filterResPkgDaoConfig, this);
        sceneResDao = new SceneResDao(sceneResDaoConfig, this);
        lockResPkgDao = new LockResPkgDao(lockResPkgDaoConfig, this);

        // Keys are entity classes, not DAO classes, so generic calls such as insert(entity)
        // resolve the DAO from the entity's class.
        registerDao(StickerResource.class, stickerResPkgDao);
        registerDao(FilterPackage.class, filterResPkgDao);
        registerDao(SceneResource.class, sceneResDao);
        registerDao(LockPackage.class, lockResPkgDao);
    }

    public StickerResPkgDao getStickerResPkgDao() {
        return stickerResPkgDao;
    }

    public FilterResPkgDao getFilterResPkgDao() {
        return filterResPkgDao;
    }

    public SceneResDao getSceneResDao() {
        return sceneResDao;
    }

    public LockResPkgDao getLockResPkgDao() {
        return lockResPkgDao;
    }
}
