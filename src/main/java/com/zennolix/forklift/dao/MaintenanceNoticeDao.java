/*
 * Manages maintenance notifications in TABLE_NOTIFICATION_VEHICLE_MAINTENANCE through one static
 * ORMLite Dao, built lazily from ForkliftDbHelper and reached through getInstance. Callers save
 * records, mark them read either for a whole forklift or for one row id, delete a forklift's rows,
 * and page through them 15 per call. Each method first checks for an existing match with a
 * prepared query, then either runs raw SQL or inserts the passed record. Exceptions are caught and
 * logged with CrashHandler's report, leaving false, null or no effect as the only sign of failure.
 */
package com.zennolix.forklift.dao;

import android.util.Log;

import com.zennolix.forklift.BoXinApplication;
import com.zennolix.forklift.crashupload.CrashHandler;
import com.zennolix.forklift.database.ForkliftDbHelper;
import com.zennolix.forklift.model.MaintenanceNotification;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.List;

public class MaintenanceNoticeDao extends BaseDao {

    private static MaintenanceNoticeDao instance;

    /**
     * Shared by all calls; it remains null after a failed creation, and each method then fails
     * inside its own try block.
     */
    private static Dao<MaintenanceNotification, Integer> dao;

    /**
     * Runs only from getInstance under the class lock. A createDao failure is logged under the tag
     * MaintainNoticeDao and not rethrown.
     */
    private MaintenanceNoticeDao() {
        if (dao == null) {
            synchronized (MaintenanceNoticeDao.class) {
                try {
                    ForkliftDbHelper dbHelper = ForkliftDbHelper.getInstance(BoXinApplication.getInstance());

                    dao = DaoManager.createDao(dbHelper.getConnectionSource(),
                            MaintenanceNotification.class);
                } catch (Exception e) {
                    Log.e("MaintainNoticeDao", "getInstance, error msg:" + CrashHandler.getInstance().buildReport(e));
                }
            }
        }
    }

    /**
     * The second null test inside the lock keeps threads that raced past the first test from
     * creating a second instance.
     */
    public static final MaintenanceNoticeDao getInstance() {
        if (instance == null) {
            synchronized (MaintenanceNoticeDao.class) {
                if (instance == null) {
                    instance = new MaintenanceNoticeDao();
                }
            }

        }
        return instance;
    }

    /**
     * 插入保存
     *
     * @param
     * @return
     */
    public boolean save(MaintenanceNotification p) {
        boolean result = false;
        try {
            // createOrUpdate inserts when no row has p's id and updates that row otherwise; false
            // means an exception was caught.
            dao.createOrUpdate(p);
            result = true;
        } catch (Exception e) {
            Log.e("MaintainNoticeDao", "insert, err_msg:" + CrashHandler.getInstance().buildReport(e));
        }

        return result;
    }

    public void markRead(String forkliftId, MaintenanceNotification vehicleBreakdown) {
        try {
            //创建表查询器
            QueryBuilder<MaintenanceNotification, Integer> queryBuilder =
                    dao.queryBuilder();
            //预处理查询条件
            PreparedQuery<MaintenanceNotification> preparedQuery =
                    queryBuilder.where()
                            .eq("FORKLIFT_ID", forkliftId).prepare();

            // If the forklift has rows, every one of them is set to READ=1. If it has none, the
            // passed notification is inserted with its own READ value.
            MaintenanceNotification breakdownTemp = dao.queryForFirst(preparedQuery);
            if (breakdownTemp != null) {
                String str = " UPDATE  TABLE_NOTIFICATION_VEHICLE_MAINTENANCE " + " SET READ=1 WHERE FORKLIFT_ID=?";
                dao.executeRaw(str, forkliftId);
            } else {
                dao.createIfNotExists(vehicleBreakdown);
            }
        } catch (Exception e) {
            Log.e("MaintainNoticeDao", "UPDATE, err_msg:" + CrashHandler.getInstance().buildReport(e));
        }
    }

    /**
     * 更新已读状态
     *
     * @param
     * @return
     */
    public void markReadById(int id, MaintenanceNotification maintenaceNotification) {
        try {
            //创建表查询器
            QueryBuilder<MaintenanceNotification, Integer> queryBuilder =
                    dao.queryBuilder();
            //预处理查询条件
            PreparedQuery<MaintenanceNotification> preparedQuery =
                    queryBuilder.where()
                            .eq("ID", id).prepare();

            // Looks up the single row with this ID. If found, only that row is marked read; if
            // not, the passed notification is inserted instead.
            MaintenanceNotification notification = dao.queryForFirst(preparedQuery);
            if (notification != null) {
                String str = " UPDATE  TABLE_NOTIFICATION_VEHICLE_MAINTENANCE " + " SET READ=1 WHERE ID=\"" + id + "\"";
                dao.executeRaw(str);
            } else {
                dao.createIfNotExists(maintenaceNotification);
            }
        } catch (Exception e) {
            Log.e("MaintainNoticeDao", "UPDATE, err_msg:" + CrashHandler.getInstance().buildReport(e));
        }
    }

    /**
     * 删除该车的所有报警
     *
     * @param maintenanceNotification
     * @return
     */
    public void deleteByForkliftId(MaintenanceNotification maintenanceNotification) {
        try {
            //创建表查询器
            QueryBuilder<MaintenanceNotification, Integer> queryBuilder =
                    dao.queryBuilder();
            //预处理查询条件
            PreparedQuery<MaintenanceNotification> preparedQuery =
                    queryBuilder.where()
                            .eq("FORKLIFT_ID", maintenanceNotification.getForkliftId()).prepare();

            // The first match only confirms the forklift has rows, so no delete runs when it has
            // none.
            MaintenanceNotification maiTemp = dao.queryForFirst(preparedQuery);
            if (maiTemp != null) {
                String str = " delete from TABLE_NOTIFICATION_VEHICLE_MAINTENANCE where FORKLIFT_ID=?";
                // Deletes all of the forklift's rows, with its id bound as text.
                dao.executeRaw(str, String.valueOf(maintenanceNotification.getForkliftId()));
            }
        } catch (Exception e) {
            // Guards against building the report itself throwing, by reporting that second
            // exception.
            try {
                Log.e("MaintainNoticeDao", "del, err_msg:" + CrashHandler.getInstance().buildReport(e));
            } catch (Exception e1) {
                Log.e("MaintainNoticeDao", "del, err_msg:" + CrashHandler.getInstance().buildReport(e1));
            }
        }
    }

    /**
     * 根据车辆id，偏移量查询报警列表
     *
     * @param forkliftId 车辆id
     * @param pageSize
     * @return
     */
    public List<MaintenanceNotification> listByForkliftId(String forkliftId, int pageSize) {
        List<MaintenanceNotification> list = null;

        try {
            if (forkliftId != null) {
                // Returns null when forkliftId is null or the query fails, and an empty list when
                // nothing matches. Rows are ordered unread first, then newest CREATE_TIME
                // first, 15 per call. pageSize is used as the row offset: 0 gives rows 1 to 15,
                // and 15 gives rows 16 to 30.
                list = dao.queryBuilder()
                        .orderBy("READ", true)//升序，未读的先显示
                        .orderBy("CREATE_TIME", false)//降序
                        .limit((long) 15).offset((long) pageSize).where()
                        .eq("FORKLIFT_ID", forkliftId)
                        .query();
            }
        } catch (Exception e) {
            Log.e("MaintainNoticeDao", "list,err_msg:" + CrashHandler.getInstance().buildReport(e));
        }

        return list;
    }

}
