/*
 * Keeps the user's menu privileges in TABLE_POWER_INFO through one static ORMLite Dao for
 * Privilege, created lazily from ForkliftDbHelper and reached through getInstance. replaceAll
 * rewrites the whole table in one manual commit, numbering rows itself. hasPermission then answers
 * whether a menu name is present. Failures are logged with CrashHandler's report and leave a false
 * result.
 */
package com.zennolix.forklift.dao;

import android.util.Log;

import com.zennolix.forklift.BoXinApplication;
import com.zennolix.forklift.crashupload.CrashHandler;
import com.zennolix.forklift.database.ForkliftDbHelper;
import com.zennolix.forklift.model.Privilege;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.DatabaseConnection;

import java.util.List;

public class PrivilegeDao extends BaseDao {

    private static PrivilegeDao instance;

    private static Dao<Privilege, Integer> dao;

    private PrivilegeDao() {
        if (dao == null) {
            synchronized (PrivilegeDao.class) {
                try {
                    ForkliftDbHelper dbHelper = ForkliftDbHelper.getInstance(BoXinApplication.getInstance());

                    dao = DaoManager.createDao(dbHelper.getConnectionSource(), Privilege.class);
                } catch (Exception e) {
                    Log.e("PrivilegeDao", "getInstance, error msg:" + CrashHandler.getInstance().buildReport(e));
                }
            }
        }
    }

    public static final PrivilegeDao getInstance() {
        if (instance == null) {
            synchronized (PrivilegeDao.class) {
                if (instance == null) {
                    instance = new PrivilegeDao();
                }
            }

        }
        return instance;
    }

    /**
     * 更新整个权限表
     *
     * @param
     * @return
     */
    public void replaceAll(List<Privilege> list) {
        DatabaseConnection connection = null;
        boolean committed = false;
        try {
            // Ids are assigned here in list order rather than taken from the items. For example,
            // three items become ids 0, 1 and 2.
            int id = 0;
            dao.executeRaw(" DELETE FROM TABLE_POWER_INFO");
            connection = ForkliftDbHelper.getInstance(BoXinApplication.getInstance())
                    .getConnectionSource().getReadWriteConnection(null);

            dao.setAutoCommit(connection, false);
            for (Privilege item : list) {
                // Overwrites any id the item already carried, so after the delete above each
                // createOrUpdate inserts a new row.
                item.setId(id);
                dao.createOrUpdate(item);
                id++;
            }
            dao.commit(connection);
            committed = true;
        } catch (Exception e) {
            Log.e("PrivilegeDao", "insert, err_msg:" + CrashHandler.getInstance().buildReport(e));
        } finally {
            // Rolls back when the commit was not reached, then restores auto-commit and releases
            // the connection.
            endBatch(dao, connection, committed, "PrivilegeDao");
        }
    }

    /**
     * 根据菜单名称，查询是否拥有该权限
     *
     * @param menuName 菜单名称
     * @return
     */
    public boolean hasPermission(String menuName) {
        boolean isPrivilege = false;
        try {
            //创建表查询器
            QueryBuilder<Privilege, Integer> queryBuilder =
                    dao.queryBuilder();
            //预处理查询条件
            PreparedQuery<Privilege> preparedQuery =
                    queryBuilder.where()
                            .eq("MENU_NAME", menuName).prepare();

            // The same prepared query is run twice: once to see whether any row has this
            // MENU_NAME, and again to read that first row.
            if (dao.queryForFirst(preparedQuery) != null) {
                // True only when the first matching row's permission name equals menuName. A null
                // permission name throws here and the result stays false.
                if (dao.queryForFirst(preparedQuery).getPermissionName().equals(menuName)) {
                    isPrivilege = true;
                }
            }
        } catch (Exception e) {
            Log.e("PrivilegeDao", "-gnt->getPrvilegeByAccount, err_msg:" + CrashHandler.getInstance().buildReport(e));
        }

        return isPrivilege;
    }
}
