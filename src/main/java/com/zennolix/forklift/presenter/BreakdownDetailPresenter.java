/*
 * Downloads the photos of one vehicle breakdown in parallel and reports progress through a
 * Handler. downloadPhotos shows loading, turns the item's photo field into full image URLs,
 * records how many there are in totalCount, and starts one thread per URL. Each thread calls
 * downloadFile, which saves the image under the notification directory unless a file with that
 * name already exists, and passes the local path to the view. In its finally block every download
 * bumps the shared finishedCount, and the one that reaches totalCount sends what=0. Failures send
 * what=1.
 */
package com.zennolix.forklift.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zennolix.forklift.api.ApiUrls;
import com.zennolix.forklift.api.StorageConfig;
import com.zennolix.forklift.crashupload.CrashHandler;
import com.zennolix.forklift.model.VehicleBreakdown;
import com.zennolix.forklift.util.LogUtils;
import com.zennolix.forklift.util.StorageUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class BreakdownDetailPresenter {
    private LoadingView view;
    /**
     * Number of URLs from the latest downloadPhotos call; each download's finally block compares
     * the running finished count against it.
     */
    private int totalCount = 0;
    // Counted from the download threads.
    private final AtomicInteger finishedCount = new AtomicInteger();
    /**
     * Receives what=0 once every download has ended, or at once when there is nothing to download,
     * and what=1 when a download or its cleanup throws.
     */
    private Handler handler;

    public BreakdownDetailPresenter(Context context, LoadingView view, Handler handler) {
        this.view = view;
        this.handler = handler;
    }

    /**
     * Returns as soon as the threads are started, before any download finishes, so the caller
     * learns of completion only through the handler.
     */
    public void downloadPhotos(VehicleBreakdown item) {
        view.showLoading();
        ArrayList<String> urls = new ArrayList<>();
        if (item.getPhotoUrl().contains("#")) {
            //去掉末尾的#后按#拆分
            String str = item.getPhotoUrl().substring(0, item.getPhotoUrl().length() - 1);
            if (!TextUtils.isEmpty(str)) {
                String[] arr = str.split("#");
                for (int i = 0; i < arr.length; i++) {
                    urls.add(ApiUrls.commonStaticUrl("app/image/breakdown/") + arr[i]);
                }
            }
        } else {
            // Without any #, names are comma separated: "a.jpg,b.jpg" gives two URLs and a single
            // name gives one.
            String str = item.getPhotoUrl();

            if (!TextUtils.isEmpty(str)) {
                String[] arr = str.split(",");
                for (int i = 0; i < arr.length; i++) {
                    urls.add(ApiUrls.commonStaticUrl("app/image/breakdown/") + arr[i]);
                }
            }
        }
        totalCount = urls.size();
        // With no URLs no thread would ever reach the finished counter, so the done message
        // (what=0) is sent here directly.
        if (totalCount == 0) {
            Message message1 = new Message();
            message1.what = 0;
            handler.sendMessage(message1);
            return;
        }
        for (final String url : urls) {
            // The threads run concurrently and nothing joins them. Each converts backslashes to
            // forward slashes for the request, but takes the local file name from the text after
            // the last slash of the unconverted URL, so ".../breakdown/a.jpg" is saved as "a.jpg".
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    try {
                        String imageUrl = url.replaceAll("\\\\", "/");
                        String name = url.substring(url.lastIndexOf("/") + 1);

                        URL downFile = new URL(imageUrl);
                        downloadFile(downFile, name);
                    } catch (Exception e) {
                        LogUtils.logError("BreakdownDetailPresenter", "download-error=" + e.toString());
                    }
                }
            });
            thread.start();
        }
    }

    /**
     * Saves one URL to root path + notification dir + name and skips the network entirely when
     * that file already exists. On every exit, early returns included, the finally block advances
     * the shared finished count.
     */
    public void downloadFile(URL url, String name) {
        HttpURLConnection conn = null;
        InputStream inStream = null;
        FileOutputStream fs = null;
        File file = new File(StorageUtil.getRootPath() + StorageConfig.DirPaths.notificationDir + name);
        File saveFile = new File(file.getParent());
        // Parent directories are created first so that the FileOutputStream below can open the
        // target.
        if (!saveFile.exists()) {
            saveFile.mkdirs();
        }
        LogUtils.logInfo("BreakdownDetailPresenter", ">downloadFile, url:" + url);
        try {
            int fileSize = 0;
            if (!file.exists()) {
                conn = (HttpURLConnection) url.openConnection();
                conn.setAllowUserInteraction(false);
                conn.setInstanceFollowRedirects(true);
                conn.setRequestMethod("GET");
                conn.connect();
                int responseCode = conn.getResponseCode();
                // A non-200 response is logged and the method returns with nothing written; the
                // finally block still counts this download as finished.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    fileSize = conn.getContentLength();
                    inStream = conn.getInputStream();
                    File newFile = new File(file.toString());
                    try {
                        fs = new FileOutputStream(newFile);
                    } catch (FileNotFoundException fe) {
                        LogUtils.logError("BreakdownDetailPresenter", "FileNotFoundException-" + CrashHandler.getInstance().buildReport(fe));
                        return;
                    }
                    byte[] buffer = new byte[1024 * 8];
                    int byteRead;
                    int total = 0;
                    int rate = 0;
                    // Copies the body in 8 KB chunks until the end of the stream.
                    while ((byteRead = inStream.read(buffer, 0, 1024 * 8)) > 0) {
                        fs.write(buffer, 0, byteRead);
                        total += byteRead;
                        int temp = (int) (((float) total / (float) fileSize) * 100);
                        if (temp > rate) {
                            rate = temp;
                        }
                    }
                } else {
                    LogUtils.logError("BreakdownDetailPresenter", "http error,response code=" + responseCode + ",url=" + url);
                    return;
                }
            }
            // Reached both after a full copy and when the file already existed, so the view gets
            // the local image path in either case.
            view.showError(file.getPath());
        } catch (Exception e) {
            // A set fs means the output file was created, so the partial file is removed;
            // otherwise the existence check above would skip it on the next attempt.
            if (fs != null) {
                file.delete();
            }
            // what=1 reports the failure. The finally block below still runs and may also send
            // what=0 if this was the last download.
            Message message1 = new Message();
            message1.what = 1;
            handler.sendMessage(message1);
            LogUtils.logError("BreakdownDetailPresenter", ">downloadFile error msg1:" + CrashHandler.getInstance().buildReport(e));
        } finally {
            try {
                LogUtils.logInfo("BreakdownDetailPresenter", ">downloadFile finally");
                if (conn != null) {
                    conn.disconnect();
                }
                if (inStream != null) {
                    inStream.close();
                }
                if (fs != null) {
                    fs.close();
                }
                //全部图片处理完成后通知
                // Runs on every way out of the try, including the early returns, so each started
                // download counts once toward totalCount.
                if (finishedCount.incrementAndGet() == totalCount) {
                    Message message1 = new Message();
                    message1.what = 0;
                    handler.sendMessage(message1);
                }
            } catch (IOException e) {
                Message message1 = new Message();
                message1.what = 1;
                handler.sendMessage(message1);
                LogUtils.logError("BreakdownDetailPresenter", ">downloadFile error msg2:" + CrashHandler.getInstance().buildReport(e));
            }
        }
    }
}
