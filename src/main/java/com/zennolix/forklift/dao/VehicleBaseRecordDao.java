/*
 * Keeps a local copy of vehicle base records and answers office-filtered lookups over it.
 * replaceAll empties the table and writes the new list under a manual commit on a read-write
 * connection, so it expects the full current set of records. listByOffice picks one of four
 * queries depending on which office ids are given. Both methods log errors rather than throw them.
 */
package com.zennolix.forklift.dao;

import android.text.TextUtils;
import android.util.Log;

import com.zennolix.forklift.BoXinApplication;
import com.zennolix.forklift.crashupload.CrashHandler;
import com.zennolix.forklift.database.ForkliftDbHelper;
import com.zennolix.forklift.model.VehicleBaseRecord;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.DatabaseConnection;

import java.util.List;

public class VehicleBaseRecordDao extends BaseDao {
    private static final String TAG = "VehicleBaseRecordDao";
    private static VehicleBaseRecordDao instance = null;
    private static Dao<VehicleBaseRecord, Integer> dao = null;

    private VehicleBaseRecordDao() {
        if (null == dao) {
            synchronized (VehicleBaseRecordDao.class) {
                try {
                    dao = DaoManager.createDao(ForkliftDbHelper.getInstance(BoXinApplication.getInstance()).getConnectionSource(), VehicleBaseRecord.class);
                } catch (Exception e) {
                    Log.e(TAG, "getInstance, error msg:" + CrashHandler.getInstance().buildReport(e));
                }
            }
        }
    }

    public static final VehicleBaseRecordDao getInstance() {
        if (null == instance) {
            synchronized (VehicleBaseRecordDao.class) {
                if (null == instance) {
                    instance = new VehicleBaseRecordDao();
                }
            }
        }
        return instance;
    }

    public void replaceAll(List<VehicleBaseRecord> models) {
        try {
            // The whole table is cleared first, so records that are absent from models do not
            // survive the call.
            dao.executeRaw(" DELETE FROM TABLE_VEHICLE_BASE_RECORD");
            DatabaseConnection connection = ForkliftDbHelper.getInstance(BoXinApplication.getInstance()).getConnectionSource().getReadWriteConnection(null);
            // Autocommit is switched off on the read-write connection so the loop's writes are
            // committed together by the commit call below.
            dao.setAutoCommit(connection, false);
            for (VehicleBaseRecord model : models) {
                dao.createOrUpdate(model);
            }
            dao.commit(connection);
        } catch (Exception e) {
            Log.e(TAG, "insert, err_msg:" + CrashHandler.getInstance().buildReport(e));
        }
    }

    /**
     * Null and empty are handled differently. Only two nulls return every row, while later
     * branches treat an empty string as missing. For example, ("T1", null) filters on
     * TOP_OFFICE_ID = T1, (null, "O2") filters on OFFICE_ID = O2, and ("T1", "O2") needs both. The
     * pair ("", "") reaches the second branch and matches TOP_OFFICE_ID = "".
     */
    public List<VehicleBaseRecord> listByOffice(String for_display_top_office_id,String for_display_office_id ) {
        try {
            if(null==for_display_top_office_id && null==for_display_office_id){
                return dao.queryForAll();
            }else if(TextUtils.isEmpty(for_display_office_id)){
                return dao.queryBuilder().where().eq("TOP_OFFICE_ID", for_display_top_office_id).query();
            }else if(TextUtils.isEmpty(for_display_top_office_id)){
                return dao.queryBuilder().where().eq("OFFICE_ID", for_display_office_id).query();
            }else{
                return dao.queryBuilder().where().eq("TOP_OFFICE_ID", for_display_top_office_id).and().eq("OFFICE_ID", for_display_office_id).query();
            }
        } catch (Exception e) {
            Log.e(TAG, "list,err_msg:" + CrashHandler.getInstance().buildReport(e));
        }
        return null;
    }
}
