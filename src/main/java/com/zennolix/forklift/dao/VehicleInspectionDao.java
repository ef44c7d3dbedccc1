/*
 * Saves vehicle inspection results and reads them back by template id, using one lazily created
 * instance that shares a static ORMLite Dao. Writes are insert-or-update by id, and reads filter
 * on TEMPLATE_ID. Errors are logged and swallowed, so callers only ever see null for a failed read
 * and nothing at all for a failed write.
 */
package com.zennolix.forklift.dao;

import android.text.TextUtils;
import android.util.Log;

import com.zennolix.forklift.BoXinApplication;
import com.zennolix.forklift.crashupload.CrashHandler;
import com.zennolix.forklift.database.ForkliftDbHelper;
import com.zennolix.forklift.model.VehicleInspection;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;

import java.util.List;

public class VehicleInspectionDao extends BaseDao {
    private static final String TAG = "VehicleInspectionDao";
    private static VehicleInspectionDao instance = null;
    private static Dao<VehicleInspection, Integer> dao = null;

    private VehicleInspectionDao() {
        if (null == dao) {
            synchronized (VehicleInspectionDao.class) {
                try {
                    dao = DaoManager.createDao(ForkliftDbHelper.getInstance(BoXinApplication.getInstance()).getConnectionSource(), VehicleInspection.class);
                } catch (Exception e) {
                    Log.e(TAG, "getInstance, error msg:" + CrashHandler.getInstance().buildReport(e));
                }
            }
        }
    }

    public static final VehicleInspectionDao getInstance() {
        if (null == instance) {
            synchronized (VehicleInspectionDao.class) {
                if (null == instance) {
                    instance = new VehicleInspectionDao();
                }
            }
        }
        return instance;
    }

    public void save(VehicleInspection model) {
        try {
            dao.createOrUpdate(model);
        } catch (Exception e) {
            Log.e(TAG, "insert, err_msg:" + CrashHandler.getInstance().buildReport(e));
        }
    }

    /**
     * A null or empty templateID skips the query and returns null, which is the same value a
     * failed query yields. A valid id with no rows gives an empty list.
     */
    public List<VehicleInspection> listByTemplateId(String templateID ) {
        try {
            if (!TextUtils.isEmpty(templateID))
                return dao.queryBuilder().where().eq("TEMPLATE_ID" , templateID).query();
        } catch (Exception e) {
            Log.e(TAG, "list,err_msg:" + CrashHandler.getInstance().buildReport(e));
        }
        return null;
    }
}
