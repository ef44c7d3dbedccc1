/*
 * Stores fault code notifications in TABLE_NOTIFICATION_FAULT_CODE through one ORMLite Dao for
 * FaultCode, created lazily from ForkliftDbHelper's connection source and kept in a static field.
 * getInstance hands out the one instance. Its methods insert, save, delete and mark read all rows
 * of a forklift, and page through them 15 at a time. Every method catches its own exceptions and
 * logs CrashHandler's report, so failures surface only as false or null results.
 */
package com.zennolix.forklift.dao;

import android.util.Log;

import com.zennolix.forklift.BoXinApplication;
import com.zennolix.forklift.crashupload.CrashHandler;
import com.zennolix.forklift.database.ForkliftDbHelper;
import com.zennolix.forklift.model.FaultCode;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.List;

public class FaultCodeDao extends BaseDao {

    private static FaultCodeDao instance;

    /**
     * Static and shared by all methods. It stays null if the constructor's createDao call fails,
     * and each method then fails inside its try block.
     */
    private static Dao<FaultCode, Integer> dao;

    /**
     * Reached only through getInstance under the class lock. A createDao failure is logged and
     * swallowed.
     */
    private FaultCodeDao() {
        if (dao == null) {
            synchronized (FaultCodeDao.class) {
                try {
                    ForkliftDbHelper dbHelper = ForkliftDbHelper.getInstance(BoXinApplication.getInstance());

                    dao = DaoManager.createDao(dbHelper.getConnectionSource(),
                            FaultCode.class);
                } catch (Exception e) {
                    Log.e("FaultCodeDao", "getInstance, error msg:" + CrashHandler.getInstance().buildReport(e));
                }
            }
        }
    }

    /**
     * Lazy singleton with a second null check inside the lock, so only one FaultCodeDao is ever
     * built.
     */
    public static final FaultCodeDao getInstance() {
        if (instance == null) {
            synchronized (FaultCodeDao.class) {
                if (instance == null) {
                    instance = new FaultCodeDao();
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
    public boolean insertIfAbsent(FaultCode p) {
        boolean result = false;
        try {
            // createIfNotExists inserts only when no row has p's id, and true is returned whether
            // a row was inserted or already existed.
            p = dao.createIfNotExists(p);
            result = true;
        } catch (Exception e) {
            Log.e("FaultCodeDao", "insert, err_msg:" + CrashHandler.getInstance().buildReport(e));
        }

        return result;
    }

    /**
     * 插入保存
     *
     * @param
     * @return
     */
    public boolean save(FaultCode p) {
        boolean result = false;
        try {
            // Inserts or updates by id; returns false only when an exception was caught.
            dao.createOrUpdate(p);
            result = true;
        } catch (Exception e) {
            Log.e("FaultCodeDao", "insert, err_msg:" + CrashHandler.getInstance().buildReport(e));
        }

        return result;
    }

    /**
     * 删除该车的所有报警
     *
     * @param
     * @return
     */
    public void deleteByForkliftId(FaultCode p) {
        try {
            //创建表查询器
            QueryBuilder<FaultCode, Integer> queryBuilder =
                    dao.queryBuilder();
            //预处理查询条件
            PreparedQuery<FaultCode> preparedQuery =
                    queryBuilder.where()
                            .eq("FORKLIFT_ID", p.getForkliftId()).prepare();

            // The query result is used only to decide whether any row exists before issuing the
            // delete.
            FaultCode breakdownTemp = dao.queryForFirst(preparedQuery);
            if (breakdownTemp != null) {
                String str = " delete from TABLE_NOTIFICATION_FAULT_CODE where FORKLIFT_ID=?";
                // Deletes all rows for the forklift, with the id bound as text via String.valueOf.
                dao.executeRaw(str, String.valueOf(p.getForkliftId()));
            }
        } catch (Exception e) {
            // Building the report can itself throw; that exception is caught and reported in turn.
            try {
                Log.e("FaultCodeDao", "del, err_msg:" + CrashHandler.getInstance().buildReport(e));
            } catch (Exception e1) {
                Log.e("FaultCodeDao", "del, err_msg:" + CrashHandler.getInstance().buildReport(e1));
            }
        }
    }


    public void markRead(String forkliftId, FaultCode vehicleBreakdown) {
        try {
            //创建表查询器
            QueryBuilder<FaultCode, Integer> queryBuilder =
                    dao.queryBuilder();
            //预处理查询条件
            PreparedQuery<FaultCode> preparedQuery =
                    queryBuilder.where()
                            .eq("FORKLIFT_ID", forkliftId).prepare();

            // Existing rows for the forklift are all marked READ=1. With no rows, the passed
            // record is inserted unchanged, so it is stored with its own READ value.
            FaultCode breakdownTemp = dao.queryForFirst(preparedQuery);
            if (breakdownTemp != null) {
                String str = " UPDATE  TABLE_NOTIFICATION_FAULT_CODE " + " SET READ=1 WHERE FORKLIFT_ID=?";
                dao.executeRaw(str, forkliftId);
            } else {
                dao.createIfNotExists(vehicleBreakdown);
            }
        } catch (Exception e) {
            Log.e("FaultCodeDao", "UPDATE, err_msg:" + CrashHandler.getInstance().buildReport(e));
        }
    }

    /**
     * 根据车辆id，偏移量查询报警列表
     *
     * @param forkliftId 车辆id
     * @param pageSize
     * @return
     */
    public List<FaultCode> listByForkliftId(String forkliftId, int pageSize) {
        List<FaultCode> list = null;

        try {
            if (forkliftId != null) {
                // Returns null when forkliftId is null or the query fails, and an empty list when
                // nothing matches. Rows are ordered unread first, then by DATE newest first,
                // 15 per call. pageSize is the row offset: 0 gives rows 1 to 15, and 30 gives rows
                // 31 to 45.
                list = dao.queryBuilder()
                        .orderBy("READ", true)//升序，未读的先显示
                        .orderBy("DATE", false)//降序
                        .limit((long) 15).offset((long) pageSize).where()
                        .eq("FORKLIFT_ID", forkliftId)
                        .query();
            }
        } catch (Exception e) {
            Log.e("FaultCodeDao", "list,err_msg:" + CrashHandler.getInstance().buildReport(e));
        }

        return list;
    }
}
