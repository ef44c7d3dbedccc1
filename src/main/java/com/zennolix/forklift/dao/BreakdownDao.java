/*
 * Stores and reads vehicle breakdown notifications through one ORMLite Dao for VehicleBreakdown.
 * The Dao is built once from ForkliftDbHelper's connection source and held in a static field that
 * every call shares. Callers get the single instance from getInstance, then save, mark read,
 * delete or page through records by forklift id. Each database method catches its own exceptions
 * and logs them with CrashHandler's report. A failure shows only as a false or null result, or not
 * at all for the void methods.
 */
package com.zennolix.forklift.dao;

import android.util.Log;

import com.zennolix.forklift.BoXinApplication;
import com.zennolix.forklift.crashupload.CrashHandler;
import com.zennolix.forklift.database.ForkliftDbHelper;
import com.zennolix.forklift.model.VehicleBreakdown;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.List;

public class BreakdownDao extends BaseDao {

    private static BreakdownDao instance;

    /**
     * Shared by every method. It stays null if creation in the constructor fails, and each later
     * call then throws inside its own try block and takes the logged failure path.
     */
    private static Dao<VehicleBreakdown, Integer> dao;

    /**
     * Runs only from getInstance under the class lock. If DaoManager.createDao throws, the error
     * is logged and the instance is still created, without a Dao.
     */
    private BreakdownDao() {
        if (dao == null) {
            synchronized (BreakdownDao.class) {
                try {
                    ForkliftDbHelper dbHelper = ForkliftDbHelper.getInstance(BoXinApplication.getInstance());

                    dao = DaoManager.createDao(dbHelper.getConnectionSource(),
                            VehicleBreakdown.class);
                } catch (Exception e) {
                    Log.e("BreakdownDao", "getInstance, error msg:" + CrashHandler.getInstance().buildReport(e));
                }
            }
        }
    }

    /**
     * Double-checked lazy creation: the second null test inside the lock stops two threads that
     * both saw null from building two instances.
     */
    public static final BreakdownDao getInstance() {
        if (instance == null) {
            synchronized (BreakdownDao.class) {
                if (instance == null) {
                    instance = new BreakdownDao();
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
    public boolean insertIfAbsent(VehicleBreakdown p) {
        boolean result = false;
        try {
            // ORMLite's createIfNotExists looks the record up by its id and inserts it only when
            // no row has that id. An existing row is left unchanged and the method still returns
            // true.
            p = dao.createIfNotExists(p);
            result = true;
        } catch (Exception e) {
            Log.e("BreakdownDao", "insert, err_msg:" + CrashHandler.getInstance().buildReport(e));
        }

        return result;
    }

    /**
     * 插入保存
     *
     * @param
     * @return
     */
    public boolean save(VehicleBreakdown p) {
        boolean result = false;
        try {
            // Inserts p when no row has its id, otherwise overwrites that row's columns with p's
            // values.
            dao.createOrUpdate(p);
            result = true;
        } catch (Exception e) {
            Log.e("BreakdownDao", "insert, err_msg:" + CrashHandler.getInstance().buildReport(e));
        }

        return result;
    }

    /**
     * 删除该车的所有报警
     *
     * @param
     * @return
     */
    public void deleteByForkliftId(VehicleBreakdown p) {
        try {
            //创建表查询器
            QueryBuilder<VehicleBreakdown, Integer> queryBuilder =
                    dao.queryBuilder();
            //预处理查询条件
            PreparedQuery<VehicleBreakdown> preparedQuery =
                    queryBuilder.where()
                            .eq("FORKLIFT_ID", p.getForkliftId()).prepare();

            // The first match serves only as an existence test; when the forklift has no rows, no
            // delete statement runs.
            VehicleBreakdown breakdownTemp = dao.queryForFirst(preparedQuery);
            if (breakdownTemp != null) {
                String str = " delete from TABLE_NOTIFICATION_BREAK_DOWN where FORKLIFT_ID=?";
                // Removes every row for the forklift, not only the one found. The id is bound as
                // text through String.valueOf.
                dao.executeRaw(str, String.valueOf(p.getForkliftId()));
            }
        } catch (Exception e) {
            // A failure while building the first report is caught here, and a report is built once
            // more for that new exception.
            try {
                Log.e("BreakdownDao", "del, err_msg:" + CrashHandler.getInstance().buildReport(e));
            } catch (Exception e1) {
                Log.e("BreakdownDao", "del, err_msg:" + CrashHandler.getInstance().buildReport(e1));
            }
        }
    }


    public void markRead(String forkliftId, VehicleBreakdown vehicleBreakdown) {
        try {
            //创建表查询器
            QueryBuilder<VehicleBreakdown, Integer> queryBuilder =
                    dao.queryBuilder();
            //预处理查询条件
            PreparedQuery<VehicleBreakdown> preparedQuery =
                    queryBuilder.where()
                            .eq("FORKLIFT_ID", forkliftId).prepare();

            // If the forklift already has rows, all of them are set to READ=1. Otherwise the given
            // record is inserted as passed, keeping its own READ value.
            VehicleBreakdown breakdownTemp = dao.queryForFirst(preparedQuery);
            if (breakdownTemp != null) {
                String str = " UPDATE  TABLE_NOTIFICATION_BREAK_DOWN " + " SET READ=1 WHERE FORKLIFT_ID=?";
                dao.executeRaw(str, forkliftId);
            } else {
                dao.createIfNotExists(vehicleBreakdown);
            }
        } catch (Exception e) {
            Log.e("BreakdownDao", "UPDATE, err_msg:" + CrashHandler.getInstance().buildReport(e));
        }
    }

    /**
     * 根据车辆id，偏移量查询报警列表
     *
     * @param forkliftId 车辆id
     * @param pageSize
     * @return
     */
    public List<VehicleBreakdown> listByForkliftId(String forkliftId, int pageSize) {
        List<VehicleBreakdown> list = null;

        try {
            if (forkliftId != null) {
                // Returns null when forkliftId is null or the query fails, and an empty list when
                // nothing matches. Rows are ordered unread first, then newest report first,
                // 15 at a time. pageSize is used as the row offset: 0 gives rows 1 to 15, and 15
                // gives rows 16 to 30.
                list = dao.queryBuilder()
                        .orderBy("READ", true)//升序，未读的先显示
                        .orderBy("REPORT_TIME", false)//降序
                        .limit((long) 15).offset((long) pageSize).where()
                        .eq("FORKLIFT_ID", forkliftId)
                        .query();
            }
        } catch (Exception e) {
            Log.e("BreakdownDao", "list,err_msg:" + CrashHandler.getInstance().buildReport(e));
        }

        return list;
    }
}
