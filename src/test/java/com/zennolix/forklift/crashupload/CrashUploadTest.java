package com.zennolix.forklift.crashupload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.os.Environment;

import com.zennolix.forklift.api.StorageConfig;
import com.zennolix.forklift.util.StorageUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipInputStream;

/** A crash is written under the storage root, and the reports go to the FTP server of assets/ftp_config.xml. */
@RunWith(RobolectricTestRunner.class)
public class CrashUploadTest {

    private FtpServer ftp;

    @After
    public void stopFtp() throws Exception {
        if (ftp != null) {
            ftp.socket.close();
        }
    }

    private static File crashDir() {
        return new File(StorageUtil.getSdcardPath() + StorageConfig.DirPaths.crashLogDir);
    }

    @Test
    public void uncaughtExceptionWritesTheReportUnderTheStorageRoot() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("forklift crash"));
            fail("the crash ends the process");
        } catch (SecurityException expected) {
            assertEquals("exit 1", expected.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        File[] reports = crashDir().listFiles();
        assertEquals(1, reports.length);
        assertTrue(reports[0].getName().matches("crash-\\d{14}\\.txt"));
        String report = new String(Files.readAllBytes(reports[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(report, report.startsWith("Version: 1.0(1)"));
        assertTrue(report, report.contains("IllegalStateException: forklift crash"));
    }

    @Test
    public void severalReportsAreUploadedAsOneZipThenRemoved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        crashDir().mkdirs();
        Files.write(new File(crashDir(), "crash-1.txt").toPath(), "one".getBytes());
        Files.write(new File(crashDir(), "crash-2.txt").toPath(), "two".getBytes());
        ftp = new FtpServer();
        FileUploadManager.getInstance(app).upload();
        for (int i = 0; i < 100 && crashDir().exists(); i++) {
            Thread.sleep(50);
        }
        assertFalse(crashDir().exists());
        assertTrue(ftp.commands.toString(), ftp.commands.contains("CWD crash"));
        assertEquals(1, ftp.files.size());
        String name = ftp.files.keySet().iterator().next();
        assertTrue(name, name.matches("crash-\\d{14}\\.zip"));
        List<String> entries = new ArrayList<>();
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(ftp.files.get(name)));
        for (java.util.zip.ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
            entries.add(e.getName());
        }
        entries.sort(null);
        assertEquals("[crash-1.txt, crash-2.txt]", entries.toString());
    }

    @Test
    public void reportsStayWhenTheFtpServerCannotBeReached() throws Exception {
        crashDir().mkdirs();
        Files.write(new File(crashDir(), "crash-1.txt").toPath(), "one".getBytes());
        new CrashUploadWorker(RuntimeEnvironment.getApplication()).run();
        assertTrue(new File(crashDir(), "crash-1.txt").exists());
    }

    /** Just the FTP commands that the upload sends, on 127.0.0.1:2121; stored files are kept in memory. */
    static class FtpServer {
        final ServerSocket socket = new ServerSocket(2121);
        final List<String> commands = new ArrayList<>();
        final Map<String, byte[]> files = new ConcurrentHashMap<>();

        FtpServer() throws Exception {
            Thread thread = new Thread(() -> {
                try (Socket control = socket.accept()) {
                    session(new BufferedReader(new InputStreamReader(control.getInputStream(), StandardCharsets.UTF_8)),
                            new PrintWriter(control.getOutputStream(), true));
                } catch (Exception ignored) {
                }
            });
            thread.setDaemon(true);
            thread.start();
        }

        private void session(BufferedReader in, PrintWriter out) throws Exception {
            ServerSocket passive = null;
            String renameFrom = null;
            out.print("220 ready\r\n");
            out.flush();
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                commands.add(line);
                String verb = line.split(" ")[0];
                String arg = line.substring(Math.min(line.length(), verb.length() + 1));
                String reply = "200 ok";
                switch (verb) {
                    case "USER": reply = "331 password"; break;
                    case "PASS": reply = arg.equals("forklift") ? "230 in" : "530 no"; break;
                    case "SYST": reply = "215 UNIX Type: L8"; break;
                    case "MKD": reply = "257 made"; break;
                    case "CWD": reply = "250 there"; break;
                    case "RNFR": renameFrom = arg; reply = "350 next"; break;
                    case "RNTO": files.put(arg, files.remove(renameFrom)); reply = "250 renamed"; break;
                    case "QUIT": reply = "221 bye"; break;
                    case "PASV":
                        passive = new ServerSocket(0);
                        reply = "227 Entering Passive Mode (127,0,0,1," + passive.getLocalPort() / 256 + "," + passive.getLocalPort() % 256 + ")";
                        break;
                    case "STOR":
                        out.print("150 send\r\n");
                        out.flush();
                        try (Socket data = passive.accept()) {
                            files.put(arg, data.getInputStream().readAllBytes());
                        }
                        reply = "226 stored";
                        break;
                    default:
                }
                out.print(reply + "\r\n");
                out.flush();
            }
        }
    }
}
