/*
 * Checks JsonUtils on server envelopes: a paged answer fetched from the fixture, a failed envelope
 * written inline, and text that is no JSON at all. The paged test requests page 2 of size 3
 * through HttpManager, takes the body from onError, then reads rows, page fields and counts out of
 * one parsed map.
 */
package com.zennolix.forklift.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.zennolix.forklift.FleetServerFixture;
import com.zennolix.forklift.api.ApiUrls;
import com.zennolix.forklift.model.PageData;
import com.zennolix.forklift.model.VehicleBaseRecord;
import com.zennolix.forklift.proxy.HttpManager;
import com.zennolix.forklift.proxy.ResponseCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

/** The server's envelope {success, message, code, timestamp, result} and the pages and counts in it. */
@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {

    @Test
    public void aPagedAnswerGivesItsRowsPageAndCounts() throws Exception {
        FleetServerFixture.start();
        AppPreferences.getInstance().setLastestAppToken("7a1f2c9e-admin-token");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, String> params = new HashMap<>();
        // Page 2 at 3 rows per page: with 4 vehicles that makes 2 pages, leaving 1 row on the
        // second.
        params.put("pageNum", "2");
        params.put("pageSize", "3");
        final String[] body = new String[1];
        HttpManager.getInstance().getWithQuery(activity, ApiUrls.forkliftManageUrl(), params, new ResponseCallback() {
            @Override
            public void onSuccess(String responseText) {
            }

            @Override
            public void onError(String errorMessage) {
                body[0] = errorMessage;
            }
        });
        // The body arrives on another thread, so the parsing waits for it.
        FleetServerFixture.await(() -> body[0] != null);

        HashMap<String, Object> map = JsonUtils.parseJsonToMap(body[0]);
        List<VehicleBaseRecord> rows = JsonUtils.parseJsonToList(JsonUtils.getRows(map), VehicleBaseRecord.class);
        assertEquals(1, rows.size());
        PageData page = new PageData();
        // Between them, applyPage and applyCounts fill the page fields and the working and online
        // counts.
        JsonUtils.applyPage(map, page);
        JsonUtils.applyCounts(map, page);
        assertEquals(2, page.getPageNo());
        assertEquals(3, page.getPageSize());
        assertEquals(2, page.getPages());
        assertEquals(4, page.getTotalCount());
        assertEquals(1, page.getWorkingNum());
        assertEquals(3, page.getOnlineNum());
    }

    @Test
    public void aFailedAnswerHasNoResultAndLeavesThePageAlone() {
        // A failed envelope carries result null.
        String failed = "{\"success\":false,\"message\":\"登录已过期\",\"code\":1003,\"timestamp\":1,\"result\":null}";
        HashMap<String, Object> map = JsonUtils.parseJsonToMap(failed);
        assertFalse(JsonUtils.isSuccess(map));
        assertNull(JsonUtils.getResult(map));
        assertNull(JsonUtils.getRows(map));
        assertEquals("登录已过期", JsonUtils.getMessage(map));
        // getCode reads the raw text, not the parsed map.
        assertEquals(1003, JsonUtils.getCode(failed));
        PageData page = new PageData();
        // A preset page number survives, since applyPage leaves the page alone when the answer has
        // no result.
        page.setPageNo(7);
        JsonUtils.applyPage(map, page);
        assertEquals(7, page.getPageNo());
    }

    @Test
    public void anUnreadableAnswerIsNoSuccessAndCodeMinusOne() {
        // Text that is not JSON counts as no success with code -1; an empty string gives a null
        // message, and a non-list gives an empty list rather than null.
        assertFalse(JsonUtils.isJsonSuccess("<html>502 Bad Gateway</html>"));
        assertEquals(-1, JsonUtils.getCode("<html>502 Bad Gateway</html>"));
        assertNull(JsonUtils.getMessageFromJson(""));
        assertEquals(0, JsonUtils.parseJsonToList("not a list", VehicleBaseRecord.class).size());
    }
}
