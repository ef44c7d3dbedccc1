/*
 * Uploads saved crash reports to an FTP server on a background thread. run first clears leftover
 * entries whose names begin with the deleted prefix. Then, if the crash log directory holds
 * anything, it obtains the FtpUploader and prepares it for the crash log path. One entry is sent
 * as it is; several are zipped into a .zip_tmp file in the cache directory, sent, then given a
 * .zip name on the server. Local files and, for the zip case, the whole crash directory are
 * removed only after a successful upload, so a failed attempt leaves everything for the next run.
 */
package com.zennolix.forklift.crashupload;

import android.content.Context;
import android.util.Log;

import com.zennolix.forklift.api.StorageConfig;
import com.zennolix.forklift.util.FileUtils;
import com.zennolix.forklift.util.LogUtils;
import com.zennolix.forklift.util.StorageUtil;
import com.zennolix.forklift.util.TimeFormatter;
import com.zennolix.forklift.util.ZipUtils;

import java.io.File;

/***
 * 开启线程，将crash文件上传ftp.
 */
public class CrashUploadWorker implements Runnable {
    private Context context;
    /**
     * Fixed at construction from the sdcard path, so a worker keeps the path it was built with.
     */
    private String uploadDir;

    public CrashUploadWorker(Context context) {
        this.context = context;
        this.uploadDir = StorageUtil.getSdcardPath() + StorageConfig.DirPaths.crashLogDir;
    }

    /**
     * 删除上传完成后的目录.
     */
    private void deleteCrashFiles() {
        File uploadDirFile = new File(uploadDir);
        File[] dirs = uploadDirFile.listFiles();
        if (dirs == null || dirs.length == 0) {
            return;
        }
        for (File dir : dirs) {
            // Only entries named with the deleted prefix are removed; crash reports in the same
            // directory are left for upload.
            if (dir.getName().startsWith(StorageConfig.deletedPrefix)) {
                FileUtils.deleteDirectory(dir.getPath());
            }
        }
    }

    public void run() {
        deleteCrashFiles();
        File dir = new File(uploadDir);
        File[] files = dir.listFiles();
        if (files != null && files.length > 0) {
            FtpUploader ftpUploader = FtpUploader.getInstance(context);
            try {
                // A null uploader or a failed prepare ends the run with the files untouched, to be
                // retried on a later upload call.
                if (null == ftpUploader) {
                    Log.e("CrashUploadWorker", "run, connect ftp failed, cannot upload file,please retry-");
                    return;
                }
                boolean connectFtpResult = ftpUploader.prepareUpload(ftpUploader.getCrashLogPath());
                if (!connectFtpResult) {
                    Log.e("CrashUploadWorker", "run, connect ftp failed, cannot upload file,please retry-");
                    return;
                }

                File willUploadFile = null;
                // Example: a lone crash-<time>.txt is uploaded directly; two or more entries
                // become crashDir-<time>.zip_tmp holding the whole directory.
                if (1 == files.length) {
                    willUploadFile = files[0];
                } else {

                    //压缩文件夹
                    String uploadFilePath = StorageUtil.getSdcardPath() + StorageConfig.DirPaths.cacheDir + "/" +
                            StorageConfig.crashDir +"-"+ TimeFormatter.formatCompactDateTime(System.currentTimeMillis()) + ".zip_tmp";
                    ZipUtils.zip(uploadDir, uploadFilePath);
                    willUploadFile = new File(uploadFilePath);
                }
                // On a false result nothing is renamed or deleted, so the files stay for the next
                // attempt.
                boolean result = ftpUploader.uploadSingle(willUploadFile);
                // After success, a zip's remote copy is passed to uploadFile with a new name cut
                // at the last dot, which begins .zip_tmp, so crashDir-<time>.zip_tmp becomes
                // crashDir-<time>.zip.
                if (result) {
                    //上传成功
                    if (willUploadFile.getName().contains(".zip_tmp")) {
                        //上传成功后再改名字
                        boolean reName = ftpUploader.uploadFile(willUploadFile.getName(), willUploadFile.getName().substring(0, willUploadFile.getName().lastIndexOf(".")) + ".zip");
                        LogUtils.logInfo("CrashUploadWorker", "reName file =" + reName);
                    }
                    // Local cleanup happens only after disconnecting, and only on this success
                    // path.
                    ftpUploader.disconnect();
                    //删除已上传的文件
                    FileUtils.deleteFile(willUploadFile.getAbsolutePath());
                    // For a zip, the crash directory is first moved to a prefixed name at the
                    // sdcard root and then deleted; if the rename fails, the directory and its
                    // reports stay.
                    if (willUploadFile.getName().contains(".zip_tmp")) {
                        //删除已经上传的文件夹
                        File crashLogDir = new File(uploadDir);
                        File toDeleteDir = new File(StorageUtil.getSdcardPath() + "/" + StorageConfig.deletedPrefix + StorageConfig.crashDir +
                                "-" + TimeFormatter.formatCompactDateTime(System.currentTimeMillis()));
                        boolean renamelog = crashLogDir.renameTo(toDeleteDir);
                        if (renamelog) {
                            FileUtils.deleteDirectory(toDeleteDir.getPath());
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure, including zipping, is logged and swallowed; files already on disk
                // remain.
                Log.e("CrashUploadWorker", "run, excpt_msg:" + CrashHandler.getInstance().buildReport(e));
            }
        }
    }
}
