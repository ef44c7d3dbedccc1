/*
 * Base OrmLite helper that opens its database file from a directory on the sdcard instead of the
 * default location and applies version changes itself. The constructor records name, version and
 * directory in static fields, so the last helper constructed sets them for every subclass. Both
 * getReadableDatabase and getWritableDatabase go through openDatabase. It creates missing files,
 * opens existing ones, and runs the subclass create or upgrade callbacks inside a transaction when
 * the stored version differs.
 */
package com.zennolix.forklift.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.zennolix.forklift.api.StorageConfig;
import com.zennolix.forklift.crashupload.CrashHandler;
import com.zennolix.forklift.util.StorageUtil;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

import java.io.File;

/**
 * 父类
 */
public abstract class BaseDbHelper extends OrmLiteSqliteOpenHelper {

    protected static String logTag = "OrmLiteDBHelper";
    protected static int databaseVersion;
    protected static String databaseName;
    protected static String databaseDir;
    /**
     * True only when openDatabase created the file during this helper's lifetime; never reset
     * afterwards.
     */
    protected boolean isNewDatabase = false;

    public BaseDbHelper(Context context, String dbName, SQLiteDatabase.CursorFactory factory,
                        int dbVersion) {
        // The factory argument is not forwarded; null is passed in its place.
        super(context, dbName, null, dbVersion);
        databaseName = dbName;
        databaseVersion = dbVersion;
        databaseDir = StorageUtil.getSdcardPath() + StorageConfig.DirPaths.dbDir;
    }


    private SQLiteDatabase openDatabase(boolean isWrite) {
        SQLiteDatabase database = null;
        try {
            File dbDir = new File(databaseDir);
            if(!dbDir.exists()){
                dbDir.mkdirs();
            }

            File dbFile = new File(databaseDir + databaseName);
            // A file created here is opened with openOrCreateDatabase whatever isWrite says, so it
            // is writable.
            if (!dbFile.exists()) {    //如果不存在，则创建
                isNewDatabase = true;
                dbFile.createNewFile();
                database = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
            } else {
                database = SQLiteDatabase.openDatabase(databaseDir + databaseName, null, isWrite ? SQLiteDatabase.OPEN_READWRITE : SQLiteDatabase.OPEN_READONLY);
            }
        } catch (Exception e) {
            Log.e(logTag, "getDatabaseLocked, err_msg: " + CrashHandler.getInstance().buildReport(e));
            // Open failures are rethrown as SQLiteException with the path and cause, so callers
            // never receive null.
            throw new SQLiteException("Unable to open database " + databaseDir + databaseName, e);
        }
        //判断版本号
        int curVersion = database.getVersion();
        if (curVersion != databaseVersion) {

            database.beginTransaction();  //开始事务
            try {
                // A freshly created file reports version 0, not 1, so with target 18 it takes the
                // upgrade branch as onUpgrade(0, 18). A stored version above the target runs no
                // callback but is still overwritten.
                if (curVersion == 1) {  //第一版数据库，则调用创建表方法
                    onCreate(database);
                } else if (databaseVersion > curVersion) {    //如果新版本比以前的版本大，则调用更新表方法
                    onUpgrade(database, curVersion, databaseVersion);
                }
                database.setVersion(databaseVersion);
                database.setTransactionSuccessful();
            } finally {
                // If a callback throws before setTransactionSuccessful, endTransaction rolls back,
                // including the new version number.
                database.endTransaction();   //结束事务
            }
        }
        return database;
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        return openDatabase(false);
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        return openDatabase(true);
    }

    protected void dropTable(SQLiteDatabase db, String tableName) {
        try {
            String execSQL = "drop table " + tableName;
            // Dropping a table that does not exist throws; the error is logged and swallowed, so
            // callers may list tables that might be absent.
            db.execSQL(execSQL + ";");
        } catch (Exception e) {
            Log.e(logTag, "deleteTable, err_msg:" + CrashHandler.getInstance().buildReport(e));
        }
    }
}
