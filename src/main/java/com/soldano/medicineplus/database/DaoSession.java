/*
 * Builds one greenDAO session for the three entity types, course packets, questions and answers.
 * The constructor clones each DAO's shared config, gives the clone an identity scope of the
 * requested type, creates the DAO on it and registers it under its entity class. The getters hand
 * out those DAOs, and clear empties all three identity caches together.
 */
package com.soldano.medicineplus.database;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Master of DAO: knows all DAOs.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig coursePacketDaoConfig;
    private final DaoConfig questionDaoConfig;
    private final DaoConfig answerDaoConfig;

    private final CoursePacketDao coursePacketDao;
    private final QuestionDao questionDao;
    private final AnswerDao answerDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning makes the identity scope set up next belong to this session only; the map must
        // hold an entry for each of the three DAO classes, or calling clone on the null lookup
        // result throws a NullPointerException.
        coursePacketDaoConfig = daoConfigMap.get(CoursePacketDao.class).clone();
        coursePacketDaoConfig.initIdentityScope(type);

        questionDaoConfig = daoConfigMap.get(QuestionDao.class).clone();
        questionDaoConfig.initIdentityScope(type);

        answerDaoConfig = daoConfigMap.get(AnswerDao.class).clone();
        answerDaoConfig.initIdentityScope(type);

        coursePacketDao = new CoursePacketDao(coursePacketDaoConfig, this);
        questionDao = new QuestionDao(questionDaoConfig, this);
        answerDao = new AnswerDao(answerDaoConfig, this);

        // Registering ties each entity class to its DAO, so session-level calls made with an
        // entity of that class are routed to the matching DAO.
        registerDao(CoursePacket.class, coursePacketDao);
        registerDao(Question.class, questionDao);
        registerDao(Answer.class, answerDao);
    }
    
    /**
     * Drops every entity cached in the three identity scopes, so later loads build new objects
     * from the database instead of returning instances already held.
     */
    public void clear() {
        coursePacketDaoConfig.getIdentityScope().clear();
        questionDaoConfig.getIdentityScope().clear();
        answerDaoConfig.getIdentityScope().clear();
    }

    public CoursePacketDao getCoursePacketDao() {
        return coursePacketDao;
    }

    public QuestionDao getQuestionDao() {
        return questionDao;
    }

    public AnswerDao getAnswerDao() {
        return answerDao;
    }

}
