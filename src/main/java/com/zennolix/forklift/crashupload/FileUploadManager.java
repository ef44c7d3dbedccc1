/*
 * Entry point for crash uploads: upload checks whether there is anything to send and, if so, hands
 * a new CrashUploadWorker to the shared BackgroundExecutor. The checks require a non-empty sdcard
 * path, an open network and a non-empty crash log directory.
 */
package com.zennolix.forklift.crashupload;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zennolix.forklift.api.StorageConfig;
import com.zennolix.forklift.util.BackgroundExecutor;
import com.zennolix.forklift.util.StorageUtil;

import java.io.File;

/**
 * crash文件上传入口，责合理调度上传.
 */
public class FileUploadManager {

    private static FileUploadManager instance;
    private Context context;

    private FileUploadManager(Context c) {
        context = c;
    }

    /**
     * The context given on the first call is kept for good; contexts from later callers are
     * ignored.
     */
    public static FileUploadManager getInstance(Context context) {

        if (instance == null) {
            synchronized (FileUploadManager.class) {
                instance = new FileUploadManager(context);
            }
        }
        return instance;
    }


    private boolean shouldUpload() {
        String sdcardPath = StorageUtil.getSdcardPath();
        if (TextUtils.isEmpty(sdcardPath)) {
            Log.e("FileUploadManager", "ifUpload, sdcard not ready, donot need upload");
            return false;
        }
        boolean haveOpenedNetwork = StorageUtil.isNetworkOpen(context);
        if (!haveOpenedNetwork) {
            Log.e("FileUploadManager", "ifUpload, wifi and mobile data net not open, cannot upload");
            return false;
        }
        File dir = new File(sdcardPath + StorageConfig.DirPaths.crashLogDir);
        // A missing directory is created so crash files can be saved there later, but there is
        // nothing to upload yet.
        if(!dir.exists()){
            dir.mkdirs();
            return false;
        }

        File[] files = dir.listFiles();
        // listFiles gives null when the path is not a readable directory; that and an empty
        // listing both mean no upload.
        if (files == null || files.length == 0) {
            return false;
        }
        return true;
    }


    /**
     * The checks run on the caller's thread, and the FTP work runs on BackgroundExecutor.
     */
    public void upload() {

        if (!shouldUpload()) {
            return;
        }

        //开辟线程进行上传
        CrashUploadWorker uploadWorker = new CrashUploadWorker(context);
        BackgroundExecutor executor = BackgroundExecutor.instance;
        executor.execute(uploadWorker);
    }


}
