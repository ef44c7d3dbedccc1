/*
 * Uploads files to an FTP server whose address and credentials come from an XML config file,
 * choosing a test or production file by StorageUtil.isTestEnvironment. loadConfig parses the
 * sync_ftp element into a static template, and getInstance copies that template into a new
 * uploader, so each caller owns its own FTPClient. Callers run prepareUpload first, which
 * connects, logs in and enters the given directory. They then call uploadSingle for each file,
 * then disconnect.
 */
package com.zennolix.forklift.crashupload;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zennolix.forklift.util.LogUtil;
import com.zennolix.forklift.util.StorageUtil;
import com.zennolix.forklift.util.XmlUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPClientConfig;
import org.apache.commons.net.ftp.FTPReply;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FtpUploader {
    private FTPClient client;
    private String host;
    private int port;
    private String username;
    private String password;
    private String remotePath;
    private String breakdownPath;

    private String crashLogPath;

    private static FtpUploader instance = null;

    /**
     * Only stores the settings and creates an unconnected FTPClient; no network work happens until
     * connect.
     */
    public FtpUploader(Context context, String host, int port, String username, String password, String remotePath, String crashLogPath, String breakdownPath) {

        context.getString(2131427836);
        context.getString(2131427835);
        context.getString(2131427840);
        context.getString(2131427844);
        context.getString(2131427848);
        context.getString(2131427845);
        context.getString(2131427847);
        context.getString(2131427842);
        context.getString(2131427843);
        context.getString(2131427841);
        context.getString(2131427839);
        context.getString(2131427838);

        this.host = host;
        this.port = port;
        this.username = username;
        this.password = password;
        this.remotePath = remotePath;
        this.crashLogPath = crashLogPath;
        this.breakdownPath = breakdownPath;

        client = new FTPClient();
    }

    public static FtpUploader getInstance(Context context) {
        // The config is reloaded when there is no template yet or it lacks a host, username,
        // password or positive port, so a template left empty by a failed load is retried on the
        // next call.
        if (instance == null || TextUtils.isEmpty(instance.host) || TextUtils.isEmpty(instance.username)
                || TextUtils.isEmpty(instance.password) || instance.port <= 0) {
            loadConfig(context);
        }
        // A new object each time, so two callers never share one FTPClient, its connection or its
        // working directory.
        return new FtpUploader(context, instance.host, instance.port, instance.username, instance.password, instance.remotePath, instance.crashLogPath, instance.breakdownPath);
    }

    public static void loadConfig(Context context) {

        Document doc = null;
        try {
            if (StorageUtil.isTestEnvironment(context)) {
                LogUtil.logInfo("FTP", "进入测试环境");
                doc = XmlUtil.parseDocument(XmlUtil.openFile(context, "ftp_config_test.xml"));
            } else {
                LogUtil.logInfo("FTP", "进入正式环境");
                doc = XmlUtil.parseDocument(XmlUtil.openFile(context, "ftp_config.xml"));
            }


        } catch (IOException e) {
            Log.e("FTP", "initFTPConfig, err_msg:" + CrashHandler.getInstance().buildReport(e));
            // A failed read keeps any earlier template; only when none exists is an empty one
            // stored, so getInstance can still copy fields from it.
            if (FtpUploader.instance == null) {
                FtpUploader.instance = new FtpUploader(context, null, 0, null, null, null, null, null);
            }
            return;
        }

        NodeList nodes = doc.getDocumentElement().getElementsByTagName("sync_ftp");
        if (nodes != null) {
            Element ftp = null;
            ftp = (Element) nodes.item(0);
            String ip = XmlUtil.getElementValue(ftp, "ip");
            // A port value that is not a number makes Integer.parseInt throw
            // NumberFormatException, which is not caught here.
            int port = Integer.parseInt(XmlUtil.getElementValue(ftp, "port"));
            String name = XmlUtil.getElementValue(ftp, "name");
            String password = XmlUtil.getElementValue(ftp, "psw");
            String path = XmlUtil.getElementValue(ftp, "path");
            String crash_log_path = XmlUtil.getElementValue(ftp, "crash_log_path");
            String breakdown_path = XmlUtil.getElementValue(ftp, "breakdown_path");
            LogUtil.logInfo("FTP", "initFTPConfig ftp msg:ip=" + ip + " port=" + port);

            FtpUploader.instance = new FtpUploader(context, ip, port, name, password, path, crash_log_path, breakdown_path);
        }
    }

    public void connect() throws IOException {
        // Encoding and a 20 s timeout (20 * 1000 ms) are set before connect so that the new
        // control connection uses them.
        client.setControlEncoding("UTF-8");
        client.setConnectTimeout(20 * 1000);
        client.connect(host, port);
        int reply = client.getReplyCode();
        // Any reply outside 2xx closes the socket and is thrown as an IOException carrying the
        // code; for example, 421 gives "connect fail: 421".
        if (!FTPReply.isPositiveCompletion(reply)) {
            client.disconnect();
            throw new IOException("connect fail: " + reply);
        }

        client.login(username, password);
        reply = client.getReplyCode();
        if (!FTPReply.isPositiveCompletion(reply)) {
            client.disconnect();
            throw new IOException("connect fail: " + reply);
        }
        // The first word of the SYST reply picks the listing parser; for example, "UNIX Type: L8"
        // gives "UNIX".
        String info = client.getSystemType();
        String[] service = info.split(" ");
        FTPClientConfig systemType = new FTPClientConfig(service[0]);
        systemType.setServerLanguageCode("zh");
        client.configure(systemType);
        client.enterLocalPassiveMode();
        client.setBufferSize(1024 * 1024);
        client.setFileType(2);
    }

    public boolean uploadFile(String local, String remote) throws IOException {
        // Sends no file data: it asks the server to rename the path local to remote and returns
        // whether the server accepted.
        return client.rename(local, remote);
    }

    public boolean prepareUpload(String year_mounth_per) throws IOException {
        try {
            // A connection or login failure is logged and reported as false rather than thrown.
            connect();
        } catch (IOException e) {
            String exception = CrashHandler.getInstance().buildReport(e);
            Log.e("FTP", "uploadBeforeOperate, exception_msg:" + exception);
            return false;
        }
        client.setFileTransferMode(10);

        // The makeDirectory result is ignored, and true is returned even if changing into the
        // directory fails, so later stores then go to whatever directory is current.
        client.makeDirectory(year_mounth_per);
        client.changeWorkingDirectory(year_mounth_per);

        return true;
    }

    public boolean uploadSingle(File localF) {
        BufferedInputStream bis = null;
        boolean ret = false;
        try {
            bis = new BufferedInputStream(new FileInputStream(localF));
            // Stored under the local file's name in the server's current working directory, so
            // prepareUpload must have run first.
            ret = client.storeFile(localF.getName(), bis);

        } catch (Exception e) {
            String exception = CrashHandler.getInstance().buildReport(e);
            Log.e("FTP", "uploadingSingle, exception_msg:" + exception);
            ret = false;
        } finally {
            try {
                if (bis != null)
                    bis.close();
            } catch (IOException ee) {
            }

        }
        return ret;
    }

    public void disconnect() throws IOException {
        if (client != null) {
            // If logout throws, disconnect is skipped and the IOException reaches the caller.
            client.logout();
            client.disconnect();
        }
    }

    public String getCrashLogPath() {
        return crashLogPath;
    }


}
