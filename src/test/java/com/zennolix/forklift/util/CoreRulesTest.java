/*
 * Checks helpers the screens share, one area per test: time formatting, building the office tree
 * from a flat list, cache size and clearing on external storage, locale switching, the session's
 * fallback user, and MainThreadScheduler keeping a delayed task alive. Offices come from office(),
 * which sets only the id, the parent id and a display text.
 */
package com.zennolix.forklift.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import com.zennolix.forklift.api.SessionManager;
import com.zennolix.forklift.api.StorageConfig;
import com.zennolix.forklift.model.Organization;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/** The shared rules the screens lean on: times, the office tree, the cache, the language, the session. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    private static Organization office(String id, String parentId) {
        Organization organization = new Organization();
        organization.setId(id);
        organization.setParentId(parentId);
        organization.setText("office " + id);
        return organization;
    }

    @Test
    public void durationsAndDatesFormatAsTheScreensShowThem() {
        Application app = RuntimeEnvironment.getApplication();
        // 3725 seconds is 1 h 2 min 5 s: the Chinese form drops the seconds once there are hours,
        // while the localized form keeps them.
        assertEquals("1小时2分", TimeFormatter.formatDurationChinese(3725));
        // Below a minute the Chinese form shows 0 seconds, not 59.
        assertEquals("0秒", TimeFormatter.formatDurationChinese(59));
        assertEquals("1小时2分5秒", TimeFormatter.formatDurationLocalized(app, 3725));
        assertEquals("0秒", TimeFormatter.formatDurationLocalized(app, 0));
        // A zero timestamp formats as a single space.
        assertEquals(" ", TimeFormatter.formatDateTime(0L));
        assertTrue(TimeFormatter.isDateAfter("2026-03-02", "2026-03-01"));
        // isDateAfter is strict, so an equal date is not after, and an empty first date is not
        // after either.
        assertFalse(TimeFormatter.isDateAfter("2026-03-01", "2026-03-01"));
        assertFalse(TimeFormatter.isDateAfter("", "2026-03-01"));
        assertTrue(TimeFormatter.getOneMonthAgo().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
    }

    @Test
    public void rootsAreOfficesWhoseParentIsNotListedWhereverTheParentStands() {
        // The parent 10 is listed after its child 11, so roots are found by absence of the parent
        // from the list, not by position; -1 is not listed, so 10 is the only root.
        List<Organization> offices = new ArrayList<>(Arrays.asList(
                office("11", "10"), office("10", "-1"), office("12", "10"), office("111", "11")));
        List<Organization> roots = OrganizationTreeBuilder.getRootOrganizations(offices);
        assertEquals(1, roots.size());
        assertEquals("10", roots.get(0).getId());
        // 10 holds 11 and 12, and 111 hangs under 11, the first child.
        assertEquals(2, roots.get(0).getOrganizations().size());
        assertEquals("111", roots.get(0).getOrganizations().get(0).getOrganizations().get(0).getId());

        // Each office is the other's parent, so neither is a root; given 2 as root, building still
        // ends, with 1 under it.
        List<Organization> cycle = Arrays.asList(office("1", "2"), office("2", "1"));
        List<Organization> tree = new OrganizationTreeBuilder(new ArrayList<>(Arrays.asList(office("2", "1"))), cycle).buildTree();
        assertEquals("1", tree.get(0).getOrganizations().get(0).getId());
        // An empty office list builds null, not an empty tree.
        assertNull(new OrganizationTreeBuilder(roots, new ArrayList<Organization>()).buildTree());
    }

    @Test
    public void cacheSizeCountsTheStorageCacheAndClearingEmptiesIt() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(StorageUtil.getStoragePath() + StorageConfig.DirPaths.breakdownPhotoDir);
        dir.mkdirs();
        Files.write(new File(dir, "a.jpg").toPath(), new byte[1024]);
        Files.write(new File(dir.getParentFile(), "b.amr").toPath(), new byte[512]);
        // 1024 + 512 = 1536 bytes = 1.50 KB, so the file beside the photo directory counts as
        // well; String.format keeps the default locale's decimal sign.
        assertEquals(String.format("%.2f", 1.5) + "KB", CacheUtils.getCacheSize());
        CacheUtils.clearCache();
        // Clearing removes the photo directory itself, not only its files.
        assertFalse(dir.exists());
        assertEquals(String.format("%.2f", 0.0) + "KB", CacheUtils.getCacheSize());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // With storage removed the size is an empty string rather than 0.00KB.
        assertEquals("", CacheUtils.getCacheSize());
    }

    @Test
    public void theChosenLanguageSetsTheLocale() {
        Application app = RuntimeEnvironment.getApplication();
        // Language 2 sets English and 3 sets the "in" locale; isSameLanguage compares a code with
        // the current locale.
        LanguageUtils.setLocale(app, 2);
        assertEquals(Locale.ENGLISH, app.getResources().getConfiguration().locale);
        assertTrue(LanguageUtils.isSameLanguage(app, 2));
        assertFalse(LanguageUtils.isSameLanguage(app, 1));
        LanguageUtils.setLocale(app, 3);
        assertEquals(new Locale("in"), app.getResources().getConfiguration().locale);
    }

    @Test
    public void withNoSignedInUserTheSessionGivesAnEmptyUser() {
        // With a null user getUser still returns an object, whose name is null.
        SessionManager.getInstance().setUser(null);
        assertNotNull(SessionManager.getInstance().getUser());
        assertNull(SessionManager.getInstance().getUser().getName());
    }

    @Test
    public void aDelayedTaskRunsThoughOnlyTheSchedulerHoldsIt() throws Exception {
        MainThreadScheduler scheduler = new MainThreadScheduler();
        AtomicBoolean ran = new AtomicBoolean();
        Runnable task = () -> ran.set(true);
        WeakReference<Runnable> probe = new WeakReference<>(task);
        scheduler.postDelayed(task, 100);
        task = null;
        // Up to 20 rounds of collection, 10 ms apart, give a task held only weakly the chance to
        // be collected before it is due.
        for (int i = 0; i < 20 && probe.get() != null; i++) {
            System.gc();
            Thread.sleep(10);
        }
        // Advances the main looper past the 100 ms delay so the task can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(ran.get());
    }
}
