/*
 * Manages YearCheck notifications and builds summaries across every notification kind. Single-row
 * operations follow the same pattern as the scheduling DAO: probe with a prepared query, then mark
 * READ=1, insert or delete. The two summary methods run raw SQL that unions five notification
 * tables into one derived table and groups it. Each result row is copied into a YearCheck that
 * serves only as a carrier for count, unread count, plate, time, type and forklift id. Failures
 * are logged, and null or false is returned.
 */
package com.zennolix.forklift.dao;

import android.util.Log;

import com.zennolix.forklift.BoXinApplication;
import com.zennolix.forklift.crashupload.CrashHandler;
import com.zennolix.forklift.database.ForkliftDbHelper;
import com.zennolix.forklift.model.YearCheck;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class YearCheckDao extends BaseDao {
    private static final String TAG = "YearcheckDao";

    private static YearCheckDao instance = null;
    private static Dao<YearCheck, Integer> dao = null;

    private YearCheckDao() {
        if (null == dao) {
            synchronized (YearCheckDao.class) {
                try {
                    dao = DaoManager.createDao(ForkliftDbHelper.getInstance(BoXinApplication.getInstance()).getConnectionSource(), YearCheck.class);
                } catch (Exception e) {
                    Log.e(TAG, "getInstance, error msg:" + CrashHandler.getInstance().buildReport(e));
                }
            }
        }
    }

    public static final YearCheckDao getInstance() {
        if (null == instance) {
            synchronized (YearCheckDao.class) {
                if (null == instance) {
                    instance = new YearCheckDao();
                }
            }
        }
        return instance;
    }

    /**
     * Only the forklift id of fault is read; every row with that id is deleted, and nothing runs
     * when none exist.
     */
    public void deleteByForkliftId(YearCheck fault) {
        try {
            PreparedQuery<YearCheck> pq = dao.queryBuilder().where().eq("FORKLIFT_ID", fault.getForkliftId()).prepare();
            //如果存在，则删除对应数据
            if(null != dao.queryForFirst(pq)) {
                String statement = " delete from TABLE_NOTIFICATION_YEAR_CHECK where FORKLIFT_ID=?";
                dao.executeRaw(statement, fault.getForkliftId());
            }
        } catch (Exception e) {
            Log.e(TAG, "del, err_msg:" + CrashHandler.getInstance().buildReport(e));
        }
    }

    /**
     * If any row exists for forkliftId, all of those rows get READ=1 and model is ignored;
     * otherwise model is inserted as given.
     */
    public void markReadByForkliftId(String forkliftId, YearCheck model) {
        try {
            PreparedQuery<YearCheck> pq = dao.queryBuilder().where().eq("FORKLIFT_ID", forkliftId).prepare();
            //如果存在，则只更新READ字段，不存在则更新整个BEAN
            if(null != dao.queryForFirst(pq)) {
                String statement = " UPDATE  TABLE_NOTIFICATION_YEAR_CHECK  SET READ=1 WHERE FORKLIFT_ID=?";
                dao.executeRaw(statement, forkliftId);
            } else {
                dao.createIfNotExists(model);
            }
        } catch (Exception e) {
            Log.e(TAG, "UPDATE, err_msg:" + CrashHandler.getInstance().buildReport(e));
        }
    }

    /**
     * Returns true after createOrUpdate succeeds, and false once the error is logged.
     */
    public boolean save(YearCheck fault) {
        try {
            dao.createOrUpdate(fault);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "insert, err_msg:" + CrashHandler.getInstance().buildReport(e));
            return false;
        }
    }

    /**
     * Keyed on ID instead of FORKLIFT_ID, with the same insert fallback when no row has that id.
     */
    public void markReadById(int id, YearCheck model) {
        try {
            PreparedQuery<YearCheck> pq = dao.queryBuilder().where().eq("ID", id).prepare();
            //如果存在，则只更新READ字段
            if (null != dao.queryForFirst(pq)) {
                String statement = " UPDATE  TABLE_NOTIFICATION_YEAR_CHECK  SET READ=1 WHERE ID=" + "\"" + id + "\"";
                dao.executeRaw(statement);
            } else {
                dao.createIfNotExists(model);
            }
        } catch (Exception e) {
            Log.e(TAG, "UPDATE, err_msg:" + CrashHandler.getInstance().buildReport(e));
        }
    }

    /**
     * A null forkliftId returns null without running a query. Rows with READ 0 come before rows
     * with READ 1, newest CREATE_TIME first within each, 15 per call. page is the row offset, so
     * page 30 returns rows 31 to 45.
     */
    public List<YearCheck> listByForkliftId(String forkliftId, int page) {
        if (null != forkliftId) {
            try {
                //未读的先显示，然后按照时间来
                QueryBuilder<YearCheck, Integer> queryBuilder = dao.queryBuilder();
                queryBuilder.orderBy("READ", Boolean.TRUE).orderBy("CREATE_TIME", Boolean.FALSE).limit(15L).offset((long) page);
                return queryBuilder.where().eq("FORKLIFT_ID", forkliftId).query();
            } catch (Exception e) {
                Log.e(TAG, "list,err_msg:" + CrashHandler.getInstance().buildReport(e));
            }
        }

        return null;
    }

    /**
     * The inner query has five placeholders, one per table, so arg is passed five times. Rows are
     * grouped by TYPE, and a group is kept when its CREATE_TIME equals the group's largest.
     * totalCount counts every row of that type and unReadCount counts those with READ 0; for
     * example, three rows with two unread give 3 and 2.
     */
    public List<YearCheck> listSummaryByForkliftId(String forkliftId) {
        try {
            //为每种故障类型，获取每种故障类型最新（时间最大）的一条
            final String sql = "SELECT count(TYPE) as totalCount,sum(case when READ == 0 then 1 else 0 end) as unReadCount,* from (SELECT PLATE_NUMBER,REPORT_TIME AS CREATE_TIME,TYPE,FORKLIFT_ID,READ FROM TABLE_NOTIFICATION_BREAK_DOWN where FORKLIFT_ID =? UNION ALL SELECT PLATENUMBER AS PLATE_NUMBER,DATE AS CREATE_TIME,TYPE,FORKLIFT_ID,READ FROM TABLE_NOTIFICATION_FAULT_CODE where FORKLIFT_ID =? UNION ALL SELECT PLATE_NUMBER,CREATE_TIME,TYPE,FORKLIFT_ID,READ FROM TABLE_NOTIFICATION_VEHICLE_MAINTENANCE where FORKLIFT_ID =? UNION ALL SELECT  PLATE_NUMBER,CREATE_TIME,TYPE,FORKLIFT_ID,READ FROM TABLE_NOTIFICATION_VEHICLE_SCHEDULING where FORKLIFT_ID =? UNION ALL SELECT  PLATE_NUMBER,CREATE_TIME,TYPE,FORKLIFT_ID,READ FROM TABLE_NOTIFICATION_YEAR_CHECK where FORKLIFT_ID =?)t GROUP BY TYPE HAVING CREATE_TIME = MAX(CREATE_TIME)";
            // String.valueOf turns a null forkliftId into the text "null", so the query then
            // matches only rows whose FORKLIFT_ID is that text.
            String arg = String.valueOf(forkliftId);
            GenericRawResults<String[]> rawResults = dao.queryRaw(sql, arg, arg, arg, arg, arg);
            // Columns come back in SELECT order: the two aggregates first, then the derived
            // table's PLATE_NUMBER, CREATE_TIME, TYPE, FORKLIFT_ID and READ. The indexes 0 to 5
            // below rely on that order.
            List<String[]> results =  rawResults.getResults();
            List<YearCheck> models = new ArrayList<>();
            for (int i = 0; i < results.size(); i++) {
                YearCheck model = new YearCheck();
                String records[] = results.get(i);
                // A null or non-numeric value in any parsed column throws here, and the whole
                // method then returns null rather than a partial list.
                model.setTotalCount(Integer.parseInt(records[0]));
                model.setUnReadCount(Integer.parseInt(records[1]));
                model.setPlateNumber(records[2]);
                model.setTime(Long.parseLong(records[3]));
                model.setType(Integer.parseInt(records[4]));
                model.setForkliftId(records[5]);
                models.add(model);
            }
            return models;
        } catch (Exception e) {
            Log.e(TAG, "-gnt->selectData, err_msg:" + CrashHandler.getInstance().buildReport(e));
        }
        return null;
    }

    /**
     * Has the same shape as listSummaryByForkliftId, but has no forklift filter and groups by
     * FORKLIFT_ID. It gives one row per forklift with totals across all five tables, kept when the
     * row's CREATE_TIME matches that forklift's largest.
     */
    public List<YearCheck> listSummaries() {
        try {
            /**
             * 通过嵌套查询生成一张全部查询结果的临时表，然后以FORKLIFT_ID分组，最后提取出，每组FORKLIFT_ID时间最大的一条数据（汇总纪录）然后count总个数
             * 再以同样的方法count出未读个数,当READ字段为false,则计数加1
               */

            final String sql = " SELECT count(FORKLIFT_ID) as totalCount,sum(case when READ == 0 then 1 else 0 end) as unReadCount,* from (SELECT PLATE_NUMBER,REPORT_TIME AS CREATE_TIME,TYPE,FORKLIFT_ID,READ FROM TABLE_NOTIFICATION_BREAK_DOWN UNION ALL SELECT PLATENUMBER AS PLATE_NUMBER,DATE AS CREATE_TIME,TYPE,FORKLIFT_ID,READ FROM TABLE_NOTIFICATION_FAULT_CODE UNION ALL SELECT PLATE_NUMBER,CREATE_TIME,TYPE,FORKLIFT_ID,READ FROM TABLE_NOTIFICATION_VEHICLE_MAINTENANCE UNION ALL SELECT  PLATE_NUMBER,CREATE_TIME,TYPE,FORKLIFT_ID,READ FROM TABLE_NOTIFICATION_VEHICLE_SCHEDULING UNION ALL SELECT  PLATE_NUMBER,CREATE_TIME,TYPE,FORKLIFT_ID,READ FROM TABLE_NOTIFICATION_YEAR_CHECK)t GROUP BY FORKLIFT_ID HAVING CREATE_TIME = MAX(CREATE_TIME)";
            // The SQL takes no placeholders, so no arguments are bound.
            GenericRawResults<String[]> rawResults = dao.queryRaw(sql);
            List<String[]> results =  rawResults.getResults();
            List<YearCheck> models = new ArrayList<>();
            for (int i = 0; i < results.size(); i++) {
                YearCheck model = new YearCheck();
                String records[] = results.get(i);
                // Uses the same column order and parsing as listSummaryByForkliftId, so one
                // unparsable value makes the method return null.
                model.setTotalCount(Integer.parseInt(records[0]));
                model.setUnReadCount(Integer.parseInt(records[1]));
                model.setPlateNumber(records[2]);
                model.setTime(Long.parseLong(records[3]));
                model.setType(Integer.parseInt(records[4]));
                model.setForkliftId(records[5]);
                models.add(model);
            }
            return models;
        } catch (Exception e) {
            Log.e(TAG, "UPDATE, err_msg:" + CrashHandler.getInstance().buildReport(e));
        }

        return null;
    }
}
