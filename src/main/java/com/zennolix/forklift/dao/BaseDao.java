package com.zennolix.forklift.dao;

import android.util.Log;

import com.zennolix.forklift.crashupload.CrashHandler;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.DatabaseConnection;

/**
 * BaseDao
 * 各Dao的公共基类
 *
 */
public class BaseDao implements DaoMarker {

    /**
     * Ends a batch begun with setAutoCommit(false): rolls it back unless it was committed, turns
     * auto-commit back on and releases the connection. A null connection (the batch never got
     * one) does nothing. Failures are only logged under tag.
     */
    static void endBatch(Dao<?, ?> dao, DatabaseConnection connection, boolean committed, String tag) {
        if (connection == null) {
            return;
        }
        if (!committed) {
            try {
                dao.rollBack(connection);
            } catch (Exception e) {
                Log.e(tag, "rollback, err_msg:" + CrashHandler.getInstance().buildReport(e));
            }
        }
        try {
            dao.setAutoCommit(connection, true);
        } catch (Exception e) {
            Log.e(tag, "autocommit, err_msg:" + CrashHandler.getInstance().buildReport(e));
        }
        try {
            dao.getConnectionSource().releaseConnection(connection);
        } catch (Exception e) {
            Log.e(tag, "release, err_msg:" + CrashHandler.getInstance().buildReport(e));
        }
    }
}
