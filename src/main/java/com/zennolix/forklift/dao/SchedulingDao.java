/*
 * Stores scheduling notifications per forklift and tracks whether they were read. Like the other
 * DAOs here, it keeps one lazily created instance and a static ORMLite Dao built in the private
 * constructor. The mark-read methods first probe for a matching row with a prepared query, then
 * either set READ to 1 with raw SQL or insert the given model; deletion uses the same probe first.
 * The list method pages through one forklift's rows with unread ones first. Errors are logged and
 * swallowed.
 */
package com.zennolix.forklift.dao;

import android.util.Log;

import com.zennolix.forklift.BoXinApplication;
import com.zennolix.forklift.crashupload.CrashHandler;
import com.zennolix.forklift.database.ForkliftDbHelper;
import com.zennolix.forklift.model.Scheduling;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.List;

public class SchedulingDao extends BaseDao {
    private static final String TAG = "SchedulingDao";
    private static SchedulingDao instance = null;
    private static Dao<Scheduling, Integer> dao = null;

    private SchedulingDao() {
        if (null == dao) {
            synchronized (SchedulingDao.class) {
                try {
                    dao = DaoManager.createDao(ForkliftDbHelper.getInstance(BoXinApplication.getInstance()).getConnectionSource(), Scheduling.class);
                } catch (Exception e) {
                    Log.e(TAG, "getInstance, error msg:" + CrashHandler.getInstance().buildReport(e));
                }
            }
        }
    }

    public static final SchedulingDao getInstance() {
        if (null == instance) {
            synchronized (SchedulingDao.class) {
                if (null == instance) {
                    instance = new SchedulingDao();
                }
            }
        }
        return instance;
    }

    /**
     * Unlike the other methods here, this reports failure to the caller: true after createOrUpdate
     * succeeds, and false once the error is logged.
     */
    public boolean save(Scheduling model) {
        try {
            dao.createOrUpdate(model);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "insert, err_msg:" + CrashHandler.getInstance().buildReport(e));
            return false;
        }
    }

    /**
     * When any row exists for forkliftId, every row with that id gets READ=1 and model is not
     * written. Only when no row exists is model inserted as given, with whatever READ value it
     * already carries.
     */
    public void markReadByForkliftId(String forkliftId, Scheduling model) {
        try {
            PreparedQuery<Scheduling> pq = dao.queryBuilder().where().eq("FORKLIFT_ID", forkliftId).prepare();
            //如果存在，则只更新READ字段，不存在则更新整个BEAN
            if (null != dao.queryForFirst(pq)) {
                String statement = " UPDATE  TABLE_NOTIFICATION_VEHICLE_SCHEDULING  SET READ=1 WHERE FORKLIFT_ID=?";
                dao.executeRaw(statement, forkliftId);
            } else {
                dao.createIfNotExists(model);
            }
        } catch (Exception e) {
            Log.e(TAG, "UPDATE, err_msg:" + CrashHandler.getInstance().buildReport(e));
        }
    }

    /**
     * Same probe-then-update flow as markReadByForkliftId, but keyed on ID rather than
     * FORKLIFT_ID, with the same insert fallback when no row matches.
     */
    public void markReadById(int id, Scheduling model) {
        try {
            PreparedQuery<Scheduling> pq = dao.queryBuilder().where().eq("ID", id).prepare();
            //如果存在，则只更新READ字段
            if (null != dao.queryForFirst(pq)) {
                String statement = " UPDATE  TABLE_NOTIFICATION_VEHICLE_SCHEDULING  SET READ=1 WHERE ID=" + "\"" + id + "\"";
                dao.executeRaw(statement);
            } else {
                dao.createIfNotExists(model);
            }
        } catch (Exception e) {
            Log.e(TAG, "UPDATE, err_msg:" + CrashHandler.getInstance().buildReport(e));
        }
    }

    /**
     * Only the forklift id of scheduling is used; all rows sharing that id are removed, and
     * nothing runs when none exist.
     */
    public void deleteByForkliftId(Scheduling scheduling) {
        try {
            PreparedQuery<Scheduling> pq = dao.queryBuilder().where().eq("FORKLIFT_ID", scheduling.getForkliftId()).prepare();
            //如果存在，则删除对应数据
            if (null != dao.queryForFirst(pq)) {
                String statement = " delete from TABLE_NOTIFICATION_VEHICLE_SCHEDULING where FORKLIFT_ID=?";
                dao.executeRaw(statement, scheduling.getForkliftId());
            }
        } catch (Exception e) {
            // The inner try guards the logging itself, so a failure while building the crash
            // report is logged again rather than escaping.
            try {
                Log.e(TAG, "del, err_msg:" + CrashHandler.getInstance().buildReport(e));
            } catch (Exception ex) {
                Log.e(TAG, "del, err_msg:" + CrashHandler.getInstance().buildReport(ex));
            }
        }
    }

    /**
     * A null forkliftId returns null without touching the database, which is the same value
     * returned on a query error; no match gives an empty list.
     */
    public List<Scheduling> listByForkliftId(String forkliftId, int page) {
        if (null != forkliftId) {
            try {
                //未读的先显示，然后按照时间来
                QueryBuilder<Scheduling, Integer> queryBuilder = dao.queryBuilder();
                // Sorts by READ ascending, then newest CREATE_TIME first. page goes to offset
                // unchanged, so it is the number of rows skipped.
                queryBuilder.orderBy("READ", Boolean.TRUE).orderBy("CREATE_TIME", Boolean.FALSE).limit(15L).offset((long) page);
                // The FORKLIFT_ID filter is added after ordering and paging are set. For example,
                // page 15 returns the 16th through 30th matching rows.
                return queryBuilder.where().eq("FORKLIFT_ID", forkliftId).query();
            } catch (Exception e) {
                Log.e(TAG, "list,err_msg:" + CrashHandler.getInstance().buildReport(e));
            }
        }

        return null;
    }
}
