/*
 * Records uncaught exceptions as text crash reports before the process dies. init must run first:
 * it stores the context and installs this object as the default uncaught-exception handler,
 * keeping the previous one. When a thread crashes, uncaughtException logs a report and passes the
 * throwable to handleException. That method builds a report from the app version, Android release
 * and device model plus the stack trace, writes it to a timestamped file in the crash log
 * directory on the sdcard, then kills the process. With no context or no throwable, the previous
 * handler gets the crash instead.
 */
package com.zennolix.forklift.crashupload;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.zennolix.forklift.BoXinApplication;
import com.zennolix.forklift.api.StorageConfig;
import com.zennolix.forklift.util.LogUtils;
import com.zennolix.forklift.util.StorageUtil;
import com.zennolix.forklift.util.TimeFormatter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

/***
 * 当捕抓到系统异常后，将异常信息保存到应用程序存储目录下的文件中。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Lazily created single instance; getInstance builds it with no context, so until init runs
     * handleException saves nothing and returns false.
     */
    private static CrashHandler instance;
    private Context context;
    //Default exception handler
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler(){

    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public boolean handleException(Throwable exception) {
        boolean handled = true;
        // A null context means init was never called; returning false lets uncaughtException hand
        // the crash to the previous handler.
        if (exception == null || context == null) {
            handled = false;
        } else {
            String stackInfo = buildReport(exception);
            saveToFile(stackInfo);

            // The file is written before the process is killed, since nothing after these calls is
            // expected to run.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
        return handled;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        Log.e("CrashHandler", "uncaughtException, exception is: " + buildReport(exception));
        exception.printStackTrace();
        boolean handled = handleException(exception);
        if (!handled && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, exception);
        }

    }

    public void init(Context ctx) {
        this.context = ctx;
        // Kept so crashes this handler declines still reach whatever handler was installed before
        // init.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    private PackageInfo getPackageInfo2(Context context)  {
        PackageInfo pkgInfo = null;
        try {
            pkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException exception) {
            Log.e("CrashHandler", "bx->getPackageInfo, err_msg:" + CrashHandler.getInstance().buildReport(exception));
        }
        // A missing package yields an empty PackageInfo, so the report prints the field defaults
        // (a null name and code 0) instead of failing.
        if (pkgInfo == null) {
            pkgInfo = new PackageInfo();
        }
        return pkgInfo;
    }

    //Save stack info to file.
    private void saveToFile(String stackTrace) {
        // The name carries only the formatted crash time, and FileOutputStream truncates, so a
        // second crash with the same formatted time replaces the first file.
        String fileName = "crash-" + TimeFormatter.formatCompactDateTime(System.currentTimeMillis()) + ".txt";

        // With no ready sdcard the report is dropped; write failures are only logged because the
        // process is killed right after.
        if (StorageUtil.isSdcardReady()) {
            try {
                File dir = new File(StorageUtil.getSdcardPath() + StorageConfig.DirPaths.crashLogDir);
                if (!dir.exists()) {
                    boolean result = dir.mkdirs();
                    LogUtils.logInfo("CrashHandler", "crash file not exist,create it,result=" + result);
                }
                File file = new File(dir, fileName);
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(stackTrace.getBytes());
                fos.close();
            } catch (Exception exception) {
                Log.e("CrashHandler", "save2File, err_msg:" + CrashHandler.getInstance().buildReport(exception));
            }
        }
    }

    public String buildReport(Throwable exception) {
        // Package info comes from the application instance rather than the stored context, so
        // reports can be built before init, as the catch blocks in other classes do.
        PackageInfo pkgInfo = getPackageInfo2(BoXinApplication.getInstance());
        StringBuffer sb = new StringBuffer();
        sb.append("Version: " + pkgInfo.versionName + "(" + pkgInfo.versionCode + ")\n");
        sb.append("Android: " + android.os.Build.VERSION.RELEASE + "(" + android.os.Build.MODEL + ")\n");
        StringWriter sbWriter = new StringWriter();
        // The stack trace is rendered into a StringWriter so it can be appended after the version
        // and device header lines.
        PrintWriter pw = new PrintWriter(sbWriter, true);
        exception.printStackTrace(pw);
        sb.append(sbWriter.toString());
        return sb.toString();
    }
}
