/*
 * Checks how NotificationPresenter.parseNotifications reads the seeded message/app answer and
 * malformed answers, each wrapped in the server's response envelope.
 */
package com.zennolix.forklift.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zennolix.forklift.model.Notification;
import com.zennolix.forklift.model.VehicleBreakdown;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

/** The rules of reading message/app's answer into notices. */
@RunWith(RobolectricTestRunner.class)
public class NotificationPresenterTest {

    private static String answer(boolean success, String result) {
        // The result is inserted as raw JSON, so callers pass an object literal or the bare word
        // null.
        return "{\"success\":" + success + ",\"message\":\"\",\"code\":200,\"timestamp\":1,\"result\":" + result + "}";
    }

    @Test
    public void sectionsGiveTypedNoticesAndBadAnswersGiveNone() throws Exception {
        String seeded = new String(Files.readAllBytes(Paths.get("stubs/server/data/api/message/app.json")), StandardCharsets.UTF_8);
        ArrayList<Object> notices = NotificationPresenter.parseNotifications(answer(true, seeded));
        int[] types = new int[notices.size()];
        for (int i = 0; i < types.length; i++) {
            types[i] = ((Notification) notices.get(i)).getType();
        }
        // year check, maintenance, dispatch, breakdown, fault code: the section gives the type
        assertEquals("[1, 2, 3, 4, 5]", java.util.Arrays.toString(types));
        // The fourth notice is the breakdown, and its wordUrl carries the fault description text.
        VehicleBreakdown breakdown = (VehicleBreakdown) notices.get(3);
        assertEquals("1003", breakdown.getForkliftId());
        assertEquals("起升时链条有异响", breakdown.getWordUrl());

        // A failed answer yields an empty list, while a missing section or text that is not JSON
        // yields null.
        assertTrue(NotificationPresenter.parseNotifications(answer(false, "null")).isEmpty());
        // one missing section loses the whole answer
        assertNull(NotificationPresenter.parseNotifications(
                answer(true, "{\"yearCheck\":{\"noticeType\":1,\"notice\":{\"data\":[]}}}")));
        assertNull(NotificationPresenter.parseNotifications(""));
    }
}
