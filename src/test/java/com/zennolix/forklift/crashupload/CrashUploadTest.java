/*
 * Follows crash reports end to end under Robolectric. The app's default uncaught-exception handler
 * writes a timestamped text report into the crash directory under the storage root and then ends
 * the process. When MainActivity starts, pending reports are zipped into one file, sent over FTP,
 * and the directory is removed, while a failed upload leaves them in place. The FTP server runs as
 * a child Java process on port 2121 with a temporary home directory, and the @After hook stops it
 * so no process or port outlives a test.
 */
package com.zennolix.forklift.crashupload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Environment;

import com.zennolix.forklift.FleetServerFixture;
import com.zennolix.forklift.activity.MainActivity;
import com.zennolix.forklift.activity.manager.VehicleControlActivityTest;
import com.zennolix.forklift.api.StorageConfig;
import com.zennolix.forklift.util.StorageUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipInputStream;

/** A crash is written under the storage root, and the reports go to the FTP server of assets/ftp_config.xml. */
@RunWith(RobolectricTestRunner.class)
public class CrashUploadTest {

    /**
     * Only the upload test sets this, so stopFtp has to allow for null.
     */
    private Process ftp;

    @After
    public void stopFtp() throws Exception {
        if (ftp != null) {
            ftp.destroy();
            // waitFor blocks until the child has exited, so port 2121 is free before another test
            // starts a server.
            ftp.waitFor();
        }
    }

    /** The README's FTP server, stubs/ftp/CrashFtpServer.java, on this class path (it holds Apache FtpServer). */
    private static Process startFtp(File home) throws Exception {
        // The server is launched with the same JVM as the test run, and the test class path is
        // reused so the server's libraries are found when the source file is run directly.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process ftp = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "stubs/ftp/CrashFtpServer.java", home.getPath())
                .redirectErrorStream(true).redirectOutput(new File("target/crash-ftp.log")).start();
        // Blocks until the port accepts connections, so the upload never starts before the server
        // listens.
        FleetServerFixture.awaitPort(2121);
        return ftp;
    }

    private static File crashDir() {
        return new File(StorageUtil.getSdcardPath() + StorageConfig.DirPaths.crashLogDir);
    }

    @Test
    public void uncaughtExceptionWritesTheReportUnderTheStorageRoot() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SecurityManager previous = System.getSecurityManager();
        // This manager permits everything except System.exit, which it turns into a
        // SecurityException carrying the status, so the handler's exit lands in the catch below
        // instead of stopping the JVM.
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
            // The handler is called directly on the current thread rather than by throwing; fail
            // runs only if the handler returns without exiting.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("forklift crash"));
            fail("the crash ends the process");
        } catch (SecurityException expected) {
            // The handler ends the process with exit status 1.
            assertEquals("exit 1", expected.getMessage());
        } finally {
            // The previous manager is restored in finally, so later tests run without the exit
            // trap even when an assertion fails.
            System.setSecurityManager(previous);
        }
        File[] reports = crashDir().listFiles();
        assertEquals(1, reports.length);
        // The name is "crash-" followed by exactly 14 digits and ".txt".
        assertTrue(reports[0].getName().matches("crash-\\d{14}\\.txt"));
        String report = new String(Files.readAllBytes(reports[0].toPath()), StandardCharsets.UTF_8);
        // The report opens with the version name and, in parentheses, the version code.
        assertTrue(report, report.startsWith("Version: 1.0(1)"));
        assertTrue(report, report.contains("IllegalStateException: forklift crash"));
    }

    @Test
    public void severalReportsAreUploadedAsOneZipAtTheMainScreensStartThenRemoved() throws Exception {
        // Reuses VehicleControlActivityTest's sign-in before MainActivity is started.
        VehicleControlActivityTest.signIn();
        crashDir().mkdirs();
        Files.write(new File(crashDir(), "crash-1.txt").toPath(), "one".getBytes());
        Files.write(new File(crashDir(), "crash-2.txt").toPath(), "two".getBytes());
        File home = Files.createTempDirectory("crash-ftp").toFile();
        ftp = startFtp(home);
        // setup() takes MainActivity through its start, which begins the upload off the test
        // thread.
        Robolectric.buildActivity(MainActivity.class).setup();
        // Polls up to 100 times at 50 ms, about 5 seconds, until the whole crash directory has
        // been removed.
        for (int i = 0; i < 100 && crashDir().exists(); i++) {
            Thread.sleep(50);
        }
        assertFalse(crashDir().exists());
        // The server stores uploads under a "crash" folder in its home directory.
        File[] uploaded = new File(home, "crash").listFiles();
        assertEquals(1, uploaded.length);
        assertTrue(uploaded[0].getName(), uploaded[0].getName().matches("crash-\\d{14}\\.zip"));
        List<String> entries = new ArrayList<>();
        ZipInputStream zip = new ZipInputStream(new FileInputStream(uploaded[0]));
        for (java.util.zip.ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
            entries.add(e.getName());
        }
        // Zip entry order is not fixed, so the names are sorted into natural order before
        // comparing.
        entries.sort(null);
        assertEquals("[crash-1.txt, crash-2.txt]", entries.toString());
    }

    @Test
    public void reportsStayWhenTheFtpServerCannotBeReached() throws Exception {
        crashDir().mkdirs();
        Files.write(new File(crashDir(), "crash-1.txt").toPath(), "one".getBytes());
        // No FTP server is started here, so run() cannot connect, and the report must still be on
        // disk afterwards.
        new CrashUploadWorker(RuntimeEnvironment.getApplication()).run();
        assertTrue(new File(crashDir(), "crash-1.txt").exists());
    }
}
