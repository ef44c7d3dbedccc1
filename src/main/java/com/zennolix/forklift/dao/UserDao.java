/*
 * Saves user records through one lazily created UserDao instance whose static ORMLite Dao is built
 * from the database helper's connection source on first construction. The only operation, save,
 * inserts or updates by id and logs failures instead of throwing, so a caller cannot tell whether
 * the write happened.
 */
package com.zennolix.forklift.dao;

import android.util.Log;

import com.zennolix.forklift.BoXinApplication;
import com.zennolix.forklift.crashupload.CrashHandler;
import com.zennolix.forklift.database.ForkliftDbHelper;
import com.zennolix.forklift.model.User;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;

public class UserDao extends BaseDao {
    private static final String TAG = "UserDao";
    private static UserDao instance = null;
    private static Dao<User, Integer> dao = null;

    private UserDao() {
        if (null == dao) {
            synchronized (UserDao.class) {
                try {
                    dao = DaoManager.createDao(
                            ForkliftDbHelper.getInstance(BoXinApplication.getInstance()).getConnectionSource(), User.class);
                } catch (Exception e) {
                    Log.e(TAG, "getInstance, error msg:" + CrashHandler.getInstance().buildReport(e));
                }
            }
        }
    }

    /**
     * The unsynchronized check avoids taking the class lock once the instance exists. The second
     * check inside the lock stops two threads from both constructing it.
     */
    public static final UserDao getInstance() {
        if (null == instance) {
            synchronized (UserDao.class) {
                if (null == instance) {
                    instance = new UserDao();
                }
            }
        }
        return instance;
    }

    public void save(User model) {
        try {
            dao.createOrUpdate(model);
        } catch (Exception e) {
            Log.e(TAG, "insert, err_msg:" + CrashHandler.getInstance().buildReport(e));
        }
    }
}
