/*
 * Holds the organization list in TABLE_OFFICE_LIST through one static ORMLite Dao for
 * OrganizationData, created lazily from ForkliftDbHelper and reached through getInstance.
 * replaceAll clears the table and writes the new list inside a manual commit. BaseDao.endBatch
 * finishes the batch in every case. listAll reads the whole table back, returning null on failure.
 */
package com.zennolix.forklift.dao;

import android.util.Log;

import com.zennolix.forklift.BoXinApplication;
import com.zennolix.forklift.crashupload.CrashHandler;
import com.zennolix.forklift.database.ForkliftDbHelper;
import com.zennolix.forklift.model.OrganizationData;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.DatabaseConnection;

import java.util.List;

public class OrganizationDao extends BaseDao {

    private static OrganizationDao instance;

    /**
     * Shared by all calls; it stays null if the constructor's createDao fails, and both methods
     * then fail inside their try blocks.
     */
    private static Dao<OrganizationData, Integer> dao;

    private OrganizationDao() {
        if (dao == null) {
            synchronized (OrganizationDao.class) {
                try {
                    ForkliftDbHelper dbHelper = ForkliftDbHelper.getInstance(
                            BoXinApplication.getInstance());

                    dao = DaoManager.createDao(dbHelper.getConnectionSource(),
                            OrganizationData.class);
                } catch (Exception e) {
                    Log.e("OrganizationDao", "getInstance, error msg:" + CrashHandler.getInstance().buildReport(e));
                }
            }
        }
    }

    public static final OrganizationDao getInstance() {
        if (instance == null) {
            synchronized (OrganizationDao.class) {
                if (instance == null) {
                    instance = new OrganizationDao();
                }
            }

        }
        return instance;
    }


    /**
     * 更新整个组织客户关系表
     *
     * @param
     * @return
     */
    public void replaceAll(List<OrganizationData> list) {
        DatabaseConnection connection = null;
        boolean committed = false;
        try {
            // The delete runs first, before the batch connection is taken and before auto-commit
            // is turned off.
            dao.executeRaw(" DELETE FROM TABLE_OFFICE_LIST");
            connection = ForkliftDbHelper.getInstance(BoXinApplication.getInstance())
                    .getConnectionSource().getReadWriteConnection(null);

            // Auto-commit is turned off so the inserts below are written in one commit. endBatch
            // turns it back on.
            dao.setAutoCommit(connection, false);
            for (OrganizationData item : list) {
                dao.createOrUpdate(item);
            }
            // committed is set only after this commit succeeds, so any earlier exception,
            // including a null list, makes endBatch roll back.
            dao.commit(connection);
            committed = true;
        } catch (Exception e) {
            Log.e("OrganizationDao", "insert, err_msg:" + CrashHandler.getInstance().buildReport(e));
        } finally {
            // Runs on success and on failure. With a null connection it does nothing; otherwise it
            // restores auto-commit and releases the connection.
            endBatch(dao, connection, committed, "OrganizationDao");
        }
    }


    public List<OrganizationData> listAll() {
        List<OrganizationData> list = null;

        try {
            // Returns every row, an empty list for an empty table, or null if the query threw.
            list = dao.queryForAll();
        } catch (Exception e) {
            Log.e("OrganizationDao", "list,err_msg:" + CrashHandler.getInstance().buildReport(e));

        }

        return list;
    }


}
