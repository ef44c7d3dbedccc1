/*
 * Singleton helper for forklift.db at schema version 18 that decides which ORM entity tables exist
 * and how older databases are rebuilt. BaseDbHelper invokes onCreate for a stored version of 1 and
 * onUpgrade for lower versions. onCreate creates tables and, unless this helper created the file,
 * continues into onUpgrade. onUpgrade drops legacy tables by name, recreates the entity tables and
 * resets the two stored notification times. clearNotifications uses the same drop-then-create
 * approach on the live database, and close clears the singleton so the next getInstance builds a
 * fresh helper.
 */
package com.zennolix.forklift.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zennolix.forklift.crashupload.CrashHandler;
import com.zennolix.forklift.model.ElectronicFence;
import com.zennolix.forklift.model.FaultCode;
import com.zennolix.forklift.model.MaintenanceNotification;
import com.zennolix.forklift.model.OrganizationData;
import com.zennolix.forklift.model.Privilege;
import com.zennolix.forklift.model.Scheduling;
import com.zennolix.forklift.model.User;
import com.zennolix.forklift.model.VehicleBaseRecord;
import com.zennolix.forklift.model.VehicleBreakdown;
import com.zennolix.forklift.model.VehicleInspection;
import com.zennolix.forklift.model.VehicleInspectionTemplate;
import com.zennolix.forklift.model.VehicleMessage;
import com.zennolix.forklift.model.VehicleRelatedTemplate;
import com.zennolix.forklift.model.YearCheck;
import com.zennolix.forklift.util.AppPreferences;
import com.zennolix.forklift.util.LogUtils;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

/**
 * 数据库操作帮助类.
 */
public class ForkliftDbHelper extends BaseDbHelper {

    protected static ForkliftDbHelper instance;
    /**
     * Passed as the target version; BaseDbHelper compares the stored version against it on every
     * open.
     */
    private static int schemaVersion = 18;

    public ForkliftDbHelper(Context context) {
        super(context, "forklift.db", null, schemaVersion);
        // logTag is static in BaseDbHelper, so this changes the tag for all helper log lines,
        // including those from BaseDbHelper.
        logTag = "SQLiteDBHelper";
    }

    /**
     * Synchronized so concurrent first calls share one helper; the context from the first call is
     * kept until close.
     */
    public static synchronized ForkliftDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ForkliftDbHelper(context);
        }
        return instance;
    }

    public void createAllTables() {
        // One try covers every create, so a failure on any table skips all tables after it; the
        // error is only logged.
        try {
            TableUtils.createTableIfNotExists(connectionSource, Privilege.class);
            TableUtils.createTableIfNotExists(connectionSource, FaultCode.class);
            TableUtils.createTableIfNotExists(connectionSource, ElectronicFence.class);
            TableUtils.createTableIfNotExists(connectionSource, VehicleBreakdown.class);
            TableUtils.createTableIfNotExists(connectionSource, Scheduling.class);
            TableUtils.createTableIfNotExists(connectionSource, YearCheck.class);
            TableUtils.createTableIfNotExists(connectionSource,MaintenanceNotification.class);
            TableUtils.createTableIfNotExists(connectionSource,VehicleInspection.class);
            TableUtils.createTableIfNotExists(connectionSource,VehicleInspectionTemplate.class);
            TableUtils.createTableIfNotExists(connectionSource,VehicleRelatedTemplate.class);
            TableUtils.createTableIfNotExists(connectionSource, VehicleBaseRecord.class);
        } catch (Exception e) {
            LogUtils.logError(logTag, "createNotificationTable->SQLException-" + e.toString());
        }
    }

    @Override
    public void close() {
        super.close();
        // Cleared so a later getInstance builds a new helper instead of returning the closed one.
        instance = null;
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            // db.getVersion still shows the old stored value here, because BaseDbHelper sets the
            // new version only after the callback returns.
            Log.i(logTag, "onCreate-isNewDBFile = " + isNewDatabase + ",old_version=" + db.getVersion() + ",new_version=" + databaseVersion);
            // Some tables are created here and again in createAllTables; createTableIfNotExists
            // makes the repeat harmless.
            TableUtils.createTableIfNotExists(connectionSource, User.class);
            TableUtils.createTableIfNotExists(connectionSource, Privilege.class);
            TableUtils.createTableIfNotExists(connectionSource, OrganizationData.class);

            TableUtils.createTableIfNotExists(connectionSource, VehicleInspection.class);
            TableUtils.createTableIfNotExists(connectionSource, VehicleInspectionTemplate.class);
            TableUtils.createTableIfNotExists(connectionSource, VehicleBaseRecord.class);
            TableUtils.createTableIfNotExists(connectionSource, VehicleRelatedTemplate.class);
            createAllTables();
        } catch (Exception e) {
            Log.e(logTag, "onCreate, err_msg:" + CrashHandler.getInstance().buildReport(e));
        }
        // Example: an existing file stored at version 1 reaches onCreate, gets its tables, then
        // runs onUpgrade(1, 18), which drops and rebuilds the legacy tables. With isNewDatabase
        // set, this step is skipped.
        if (!isNewDatabase) {
            Log.i(logTag, "onCreate->onUpgrade-");
            onUpgrade(db, connectionSource, db.getVersion(), databaseVersion);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion,
                          int newVersion) {
        try {
            Log.i(logTag, "onUpgrade-oldVersion = " + oldVersion + ",newVersion = " + newVersion);
            // BaseDbHelper calls this only when the stored version is below 18, and the onCreate
            // path passes 1, so on both paths the block runs; a stored version of 5, for instance,
            // gives onUpgrade(5, 18) and a full rebuild.
            if (oldVersion <= 18) {
                // dropTable swallows its own errors, so missing legacy tables do not stop the
                // rebuild; only a failing create or preference write skips the remaining steps.
                dropTable(db, "TABLE_USER_INFO");
                dropTable(db, "TABLE_POWER_INFO");
                dropTable(db, "TABLE_VEHICEL_MESSAGE");
                dropTable(db, "TABLE_NOTIFICATION_FAULT_CODE");
                dropTable(db, "TABLE_NOTIFICATION_ELECTRONIC_FENCE");
                dropTable(db, "TABLE_NOTIFICATION_YEAR_CHECK");
                dropTable(db, "TABLE_NOTIFICATION_BREAK_DOWN");
                dropTable(db, "TABLE_NOTIFICATION_VEHICLE_SCHEDULING");
                dropTable(db,"TABLE_VEHICLE_BASE_RECORD");
                dropTable(db,"TABLE_VEHICLE_INSPECTION_CONTENT");
                dropTable(db,"TABLE_VEHICLE_INSPECTION_TEMPLATE");

                // This list includes User, VehicleMessage and OrganizationData, which
                // createAllTables does not create, so a rebuilt database gains them here.
                TableUtils.createTableIfNotExists(connectionSource, User.class);
                TableUtils.createTableIfNotExists(connectionSource, Privilege.class);
                TableUtils.createTableIfNotExists(connectionSource, FaultCode.class);
                TableUtils.createTableIfNotExists(connectionSource, ElectronicFence.class);
                TableUtils.createTableIfNotExists(connectionSource, VehicleBreakdown.class);
                TableUtils.createTableIfNotExists(connectionSource, Scheduling.class);
                TableUtils.createTableIfNotExists(connectionSource, YearCheck.class);
                TableUtils.createTableIfNotExists(connectionSource, VehicleMessage.class);
                TableUtils.createTableIfNotExists(connectionSource, VehicleBaseRecord.class);
                TableUtils.createTableIfNotExists(connectionSource, VehicleInspection.class);
                TableUtils.createTableIfNotExists(connectionSource, MaintenanceNotification.class);
                TableUtils.createTableIfNotExists(connectionSource, OrganizationData.class);
                TableUtils.createTableIfNotExists(connectionSource, VehicleInspectionTemplate.class);
                TableUtils.createTableIfNotExists(connectionSource, VehicleRelatedTemplate.class);
                //当更新数据库时，需要重置推送时间
                AppPreferences.getInstance().setLastRushNotificationTime("1970-01-01 00:00:00");
                // The reset sits after every create in the same try, so it is skipped if any
                // create throws first.
                AppPreferences.getInstance().setLastUnusualNotificationTime("1970-01-01 00:00:00");
            }
        } catch (Exception e) {
            LogUtils.logError(logTag, "onUpgrade->SQLException-" + e.toString());
        }

    }

    //清除推送通知
    public void clearNotifications(){
        try{
            // getWritableDatabase goes through BaseDbHelper.openDatabase, so a version mismatch is
            // resolved before the tables are dropped.
            SQLiteDatabase db = getWritableDatabase();
            // Tables missing at this point are logged by dropTable and skipped.
            dropTable(db, "TABLE_POWER_INFO");
            dropTable(db, "TABLE_NOTIFICATION_ELECTRONIC_FENCE");
            dropTable(db, "TABLE_NOTIFICATION_BREAK_DOWN");
            dropTable(db, "TABLE_NOTIFICATION_FAULT_CODE");
            dropTable(db, "TABLE_NOTIFICATION_YEAR_CHECK");
            dropTable(db, "TABLE_NOTIFICATION_VEHICLE_SCHEDULING");
            dropTable(db, "TABLE_NOTIFICATION_VEHICLE_MAINTENANCE");
            dropTable(db, "TABLE_VEHICLE_INSPECTION_CONTENT");
            dropTable(db, "TABLE_VEHICLE_INSPECTION_TEMPLATE");
            dropTable(db, "TABLE_VEHICLE_RELATED_TEMPLATE");


            // Only tables for the entities listed in createAllTables come back; a dropped name
            // that none of those entities uses stays gone.
            createAllTables();
        }catch(Exception e){
            LogUtils.logError(logTag, "clearNotification->SQLException-" + e.toString());
        }
    }
}
