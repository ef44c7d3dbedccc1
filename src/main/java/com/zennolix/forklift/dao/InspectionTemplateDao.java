/*
 * Persists and reads inspection template rows through a single shared ORMLite Dao. getInstance
 * lazily builds the one instance under a class lock, and the private constructor creates the
 * static Dao from the database helper's connection source. Every public method then goes straight
 * to that Dao. Failures are never thrown to callers: each method logs a crash report and then
 * either does nothing or returns null, so callers must treat null as no data or an error.
 */
package com.zennolix.forklift.dao;

import android.util.Log;

import com.zennolix.forklift.BoXinApplication;
import com.zennolix.forklift.crashupload.CrashHandler;
import com.zennolix.forklift.database.ForkliftDbHelper;
import com.zennolix.forklift.model.VehicleInspectionTemplate;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;

import java.util.List;

public class InspectionTemplateDao extends BaseDao {
    private static final String TAG = "InspectionTemplate";
    private static InspectionTemplateDao instance = null;
    private static Dao<VehicleInspectionTemplate, Integer> dao = null;

    /**
     * If Dao creation throws, dao stays null; later calls then hit a NullPointerException inside
     * their own try blocks, which is caught and logged like any other failure.
     */
    private InspectionTemplateDao() {
        if (null == dao) {
            synchronized (InspectionTemplateDao.class) {
                try {
                    dao = DaoManager.createDao(ForkliftDbHelper.getInstance(BoXinApplication.getInstance()).getConnectionSource(), VehicleInspectionTemplate.class);
                } catch (Exception e) {
                    Log.e(TAG, "getInstance, error msg:" + CrashHandler.getInstance().buildReport(e));
                }
            }
        }
    }

    public static final InspectionTemplateDao getInstance() {
        if (null == instance) {
            synchronized (InspectionTemplateDao.class) {
                if (null == instance) {
                    instance = new InspectionTemplateDao();
                }
            }
        }
        return instance;
    }

    /**
     * createOrUpdate inserts when no row has the model's id and updates that row otherwise.
     */
    public void save(VehicleInspectionTemplate model) {
        try {
            dao.createOrUpdate(model);
        } catch (Exception e) {
            Log.e(TAG, "insert, err_msg:" + CrashHandler.getInstance().buildReport(e));
        }
    }

    public List<VehicleInspectionTemplate> listAll() {
        try {
            return dao.queryForAll();
        } catch (Exception e) {
            Log.e(TAG, "list,err_msg:" + CrashHandler.getInstance().buildReport(e));
        }
        return null;
    }

    /**
     * Filters only on TOP_OFFICE_ID equal to id; no match gives an empty list, while null means
     * the query failed.
     */
    public List<VehicleInspectionTemplate> listByTopOfficeId(String id, String for_display_id) {
        try {
            return dao.queryBuilder().where().eq("TOP_OFFICE_ID", id).query();
        } catch (Exception e) {
            Log.e(TAG, "list,err_msg:" + CrashHandler.getInstance().buildReport(e));
        }
        return null;
    }

}
