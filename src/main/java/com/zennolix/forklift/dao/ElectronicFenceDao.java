/*
 * Keeps electronic fence notifications in TABLE_NOTIFICATION_ELECTRONIC_FENCE through a single
 * static ORMLite Dao, built lazily from ForkliftDbHelper and reached through the getInstance
 * singleton. Besides saving, deleting, and marking rows read by forklift or by row id, it runs two
 * raw grouped SQL queries. Their string columns are parsed by position into ElectronicFence
 * objects that carry totalCount and unReadCount. Errors are caught inside each method and logged
 * with CrashHandler's report, and the list methods then return null rather than a partial list.
 */
package com.zennolix.forklift.dao;

import android.util.Log;

import com.zennolix.forklift.BoXinApplication;
import com.zennolix.forklift.crashupload.CrashHandler;
import com.zennolix.forklift.database.ForkliftDbHelper;
import com.zennolix.forklift.model.ElectronicFence;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class ElectronicFenceDao extends BaseDao {

    private static ElectronicFenceDao instance;

    /**
     * Shared by all calls. If the constructor fails to create it, it stays null and every method
     * ends in its catch block.
     */
    private static Dao<ElectronicFence, Integer> dao;

    /**
     * Called only from getInstance while the class lock is held. A failure to create the Dao is
     * logged, not thrown, so the instance exists without a Dao.
     */
    private ElectronicFenceDao() {
        if (dao == null) {
            synchronized (ElectronicFenceDao.class) {
                try {
                    ForkliftDbHelper dbHelper = ForkliftDbHelper.getInstance(BoXinApplication.getInstance());
                    dao = DaoManager.createDao(dbHelper.getConnectionSource(),
                            ElectronicFence.class);
                } catch (Exception e) {
                    Log.e("ElectronicFenceDao", "getInstance, error msg:" + CrashHandler.getInstance().buildReport(e));
                }
            }
        }
    }

    /**
     * The null test is repeated inside the lock so that concurrent first callers still share one
     * instance.
     */
    public static final ElectronicFenceDao getInstance() {
        if (instance == null) {
            synchronized (ElectronicFenceDao.class) {
                if (instance == null) {
                    instance = new ElectronicFenceDao();
                }
            }

        }
        return instance;
    }

    /**
     * When the forklift has any row, every row of that forklift gets READ=1. When it has none, the
     * passed fence is inserted as it is, with whatever READ value it carries.
     */
    public void markRead(String id, ElectronicFence fence) {
        try {
            //创建表查询器
            QueryBuilder<ElectronicFence, Integer> queryBuilder =
                    dao.queryBuilder();
            //预处理查询条件
            PreparedQuery<ElectronicFence> preparedQuery =
                    queryBuilder.where()
                            .eq("FORKLIFT_ID", id).prepare();

            ElectronicFence fenceTemp = dao.queryForFirst(preparedQuery);
            if (fenceTemp != null) {
                String str = " UPDATE  TABLE_NOTIFICATION_ELECTRONIC_FENCE " + " SET READ=1 WHERE FORKLIFT_ID=?";
                dao.executeRaw(str, id);
            } else {
                dao.createIfNotExists(fence);
            }
        } catch (Exception e) {
            Log.e("ElectronicFenceDao", "UPDATE, err_msg:" + CrashHandler.getInstance().buildReport(e));
        }
    }

    /**
     * Same check-then-update as markRead, but keyed on the ID column, so only the row with that id
     * is set to READ=1. When no row has that id, the given fence is inserted instead.
     */
    public void markReadById(int id, ElectronicFence fence) {
        try {
            //创建表查询器
            QueryBuilder<ElectronicFence, Integer> queryBuilder =
                    dao.queryBuilder();
            //预处理查询条件
            PreparedQuery<ElectronicFence> preparedQuery =
                    queryBuilder.where()
                            .eq("ID", id).prepare();

            ElectronicFence fenceTemp = dao.queryForFirst(preparedQuery);
            if (fenceTemp != null) {
                String str = " UPDATE  TABLE_NOTIFICATION_ELECTRONIC_FENCE " + " SET READ=1 WHERE ID=" + id;
                dao.executeRaw(str);
            } else {
                dao.createIfNotExists(fence);
            }
        } catch (Exception e) {
            Log.e("ElectronicFenceDao", "UPDATE, err_msg:" + CrashHandler.getInstance().buildReport(e));
        }
    }

    /**
     * createOrUpdate inserts when p's id is absent and updates the matching row otherwise. The
     * result is false only when an exception was caught.
     */
    public boolean save(ElectronicFence p) {
        boolean result = false;
        try {
            dao.createOrUpdate(p);
            result = true;
        } catch (Exception e) {
            Log.e("ElectronicFenceDao", "insert, err_msg:" + CrashHandler.getInstance().buildReport(e));
        }

        return result;
    }

    /**
     * 查询总条数和未读条数列表
     *
     * @return
     */
    public List<ElectronicFence> listSummaries(String mForkliftId) {
        List<ElectronicFence> list = null;
        try {
            // Columns come back as totalCount, unReadCount, then the inner query's PLATE_NUMBER,
            // OUT_DATE, TYPE, FORKLIFT_ID and READ, and the loop reads indexes 0 to 5 in that
            // order. One row is returned per TYPE. For example, three rows of type 2 with one at
            // READ 0 give totalCount 3 and unReadCount 1. HAVING keeps a group only when its
            // OUT_DATE equals the largest OUT_DATE in that group.
            String sql = "SELECT count(TYPE) as totalCount," +
                    "sum(case when READ == 0 then 1 else 0 end) as unReadCount," +
                    "* from (SELECT PLATE_NUMBER,OUT_DATE,TYPE,FORKLIFT_ID,READ FROM TABLE_NOTIFICATION_ELECTRONIC_FENCE where FORKLIFT_ID =?)t GROUP BY TYPE HAVING OUT_DATE = MAX(OUT_DATE)";
            GenericRawResults<String[]> rawResults =
                    dao.queryRaw(sql, mForkliftId);
            List<String[]> result = rawResults.getResults();
            // The list is created only after the query succeeds, so an empty result gives an empty
            // list, not null.
            list = new ArrayList<>();
            for (int i = 0; i < result.size(); i++) {
                ElectronicFence fence = new ElectronicFence();
                String[] str = result.get(i);
                fence.setTotalCount(Integer.parseInt(str[0]));
                fence.setUnReadCount(Integer.parseInt(str[1]));
                fence.setPlateNumber(str[2]);
                // OUT_DATE must be numeric text; a null or non-numeric value throws here.
                fence.setOutDate(Long.parseLong(str[3]));
                fence.setType(Integer.parseInt(str[4]));
                fence.setForkliftId(str[5]);
                list.add(fence);
            }
        } catch (Exception e) {
            Log.e("ElectronicFenceDao", "-gnt->selectData, err_msg:" + CrashHandler.getInstance().buildReport(e));
            // A failed query or parse discards the rows already built, so callers get either the
            // full list or null.
            list = null;
        }

        return list;
    }

    /**
     * 删除该车的所有报警
     *
     * @param
     * @return
     */
    public void deleteByForkliftId(ElectronicFence p) {
        try {
            //创建表查询器
            QueryBuilder<ElectronicFence, Integer> queryBuilder =
                    dao.queryBuilder();
            //预处理查询条件
            PreparedQuery<ElectronicFence> preparedQuery =
                    queryBuilder.where()
                            .eq("FORKLIFT_ID", p.getForkliftId()).prepare();

            // Used only to check that the forklift has at least one row before the delete
            // statement runs.
            ElectronicFence fenceTemp = dao.queryForFirst(preparedQuery);
            if (fenceTemp != null) {
                String str = " delete from TABLE_NOTIFICATION_ELECTRONIC_FENCE where FORKLIFT_ID=?";
                dao.executeRaw(str, String.valueOf(p.getForkliftId()));
            }
        } catch (Exception e) {
            try {
                Log.e("ElectronicFenceDao", "del, err_msg:" + CrashHandler.getInstance().buildReport(e));
            } catch (Exception e1) {
                Log.e("ElectronicFenceDao", "del, err_msg:" + CrashHandler.getInstance().buildReport(e1));
            }
        }
    }

    /**
     * 电子围栏汇总信息列表
     *
     * @return
     */
    public List<ElectronicFence> listLatestSummaries() {
        List<ElectronicFence> list = null;
        try {
            // Groups over the whole table by FORKLIFT_ID, giving one row per forklift with its
            // total and unread counts. The columns are totalCount, unReadCount, PLATE_NUMBER,
            // OUT_DATE, FORKLIFT_ID, LONGITUDE, LATITUDE and READ, and indexes 0 to 6 are read
            // below.
            String sql = "SELECT count(FORKLIFT_ID) as totalCount," +
                    "sum(case when READ == 0 then 1 else 0 end) as unReadCount," +
                    "* from (SELECT PLATE_NUMBER,OUT_DATE,FORKLIFT_ID,LONGITUDE,LATITUDE,READ FROM TABLE_NOTIFICATION_ELECTRONIC_FENCE )t GROUP BY FORKLIFT_ID HAVING OUT_DATE = MAX(OUT_DATE)";
            GenericRawResults<String[]> rawResults =
                    dao.queryRaw(sql);
            List<String[]> result = rawResults.getResults();
            list = new ArrayList<>();
            for (int i = 0; i < result.size(); i++) {
                ElectronicFence fence = new ElectronicFence();
                String[] str = result.get(i);
                fence.setTotalCount(Integer.parseInt(str[0]));
                fence.setUnReadCount(Integer.parseInt(str[1]));
                fence.setPlateNumber(str[2]);
                fence.setOutDate(Long.parseLong(str[3]));
                fence.setForkliftId(str[4]);
                // LONGITUDE and LATITUDE must parse as doubles; a null coordinate makes the whole
                // call return null.
                fence.setLongitude(Double.parseDouble(str[5]));
                fence.setLatitude(Double.parseDouble(str[6]));
                list.add(fence);
            }
        } catch (Exception e) {
            Log.e("ElectronicFenceDao", "UPDATE, err_msg:" + CrashHandler.getInstance().buildReport(e));
            list = null;
        }
        return list;
    }
}
