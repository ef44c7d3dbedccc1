/*
 * Stores the links between vehicles and inspection templates and lists them by forklift, through
 * one lazily created instance sharing a static ORMLite Dao. save inserts or updates by id, and
 * listByForkliftId filters on FORKLIFT_ID. Neither method throws: errors are logged, and after an
 * error the list method returns null.
 */
package com.zennolix.forklift.dao;

import android.util.Log;

import com.zennolix.forklift.BoXinApplication;
import com.zennolix.forklift.crashupload.CrashHandler;
import com.zennolix.forklift.database.ForkliftDbHelper;
import com.zennolix.forklift.model.VehicleRelatedTemplate;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;

import java.util.List;

public class VehicleRelatedTemplateDao extends BaseDao {
    private static final String TAG = "VehicleRelatedTemplate";
    private static VehicleRelatedTemplateDao instance = null;
    private static Dao<VehicleRelatedTemplate, Integer> dao = null;

    private VehicleRelatedTemplateDao() {
        if (null == dao) {
            synchronized (VehicleRelatedTemplateDao.class) {
                try {
                    dao = DaoManager.createDao(ForkliftDbHelper.getInstance(BoXinApplication.getInstance()).getConnectionSource(), VehicleRelatedTemplate.class);
                } catch (Exception e) {
                    Log.e(TAG, "getInstance, error msg:" + CrashHandler.getInstance().buildReport(e));
                }
            }
        }
    }

    public static final VehicleRelatedTemplateDao getInstance() {
        if (null == instance) {
            synchronized (VehicleRelatedTemplateDao.class) {
                if (null == instance) {
                    instance = new VehicleRelatedTemplateDao();
                }
            }
        }
        return instance;
    }

    public void save(VehicleRelatedTemplate model) {
        try {
            dao.createOrUpdate(model);
        } catch (Exception e) {
            Log.e(TAG, "insert, err_msg:" + CrashHandler.getInstance().buildReport(e));
        }
    }

    /**
     * The id goes straight to the query builder with no null check here. An empty result means the
     * forklift has no linked rows, while null means the query failed.
     */
    public List<VehicleRelatedTemplate> listByForkliftId(String forkliftId) {
        try {
            return dao.queryBuilder().where().eq("FORKLIFT_ID", forkliftId).query();
        } catch (Exception e) {
            Log.e(TAG, "list,err_msg:" + CrashHandler.getInstance().buildReport(e));
        }
        return null;
    }
}
