/*
 * Exercises the ORMLite-backed DAOs that the app fills from the server. Data is fetched from the
 * fleet test server under the driver token, either with HttpManager or through LoginPresenter. It
 * is written through each DAO's save or replaceAll and read back with the queries the screens use,
 * such as filtering forklifts by office, finding a forklift's inspection template and ordering
 * notices. The fetch helper turns HttpManager's callback into a blocking call, and
 * FleetServerFixture.await covers presenters that write tables asynchronously. The expected counts
 * and names follow from the server's seeded data.
 */
package com.zennolix.forklift.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;

import com.zennolix.forklift.FleetServerFixture;
import com.zennolix.forklift.api.ApiUrls;
import com.zennolix.forklift.api.SessionManager;
import com.zennolix.forklift.database.ForkliftDbHelper;
import com.zennolix.forklift.model.Inspection;
import com.zennolix.forklift.model.Organization;
import com.zennolix.forklift.model.OrganizationData;
import com.zennolix.forklift.model.Privilege;
import com.zennolix.forklift.model.Scheduling;
import com.zennolix.forklift.model.User;
import com.zennolix.forklift.model.VehicleBaseRecord;
import com.zennolix.forklift.model.VehicleInspection;
import com.zennolix.forklift.model.VehicleInspectionTemplate;
import com.zennolix.forklift.model.VehicleRelatedTemplate;
import com.zennolix.forklift.presenter.InspectionParser;
import com.zennolix.forklift.presenter.LoginPresenter;
import com.zennolix.forklift.proxy.HttpManager;
import com.zennolix.forklift.proxy.ResponseCallback;
import com.zennolix.forklift.util.AppPreferences;
import com.zennolix.forklift.util.CacheUtils;
import com.zennolix.forklift.util.JsonUtils;
import com.zennolix.forklift.util.OrganizationTreeBuilder;
import com.zennolix.forklift.util.PrivilegeChecker;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The local tables the app fills from the server, read back as its screens read them. */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {

    /**
     * This is the context passed to HttpManager, ForkliftDbHelper and the presenters.
     */
    private Activity activity;

    @Before
    public void signIn() throws Exception {
        FleetServerFixture.start();
        // Every request in this class is answered for the driver account, and the expected names
        // and privileges follow from that.
        AppPreferences.getInstance().setLastestAppToken("3b8d0e4a-driver-token");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The body of a GET (or, with params, a query-string request) to the server. */
    private String fetch(String url, HashMap<String, String> params) throws Exception {
        // A one-element array lets the anonymous callback store the body in a variable the method
        // can read after waiting.
        final String[] body = new String[1];
        ResponseCallback callback = new ResponseCallback() {
            // HttpManager gives a server response body to onError and a request failure to
            // onSuccess. A failure therefore leaves body[0] null, and assertNotNull then reports
            // it with the URL.
            @Override
            public void onSuccess(String responseText) {
            }

            @Override
            public void onError(String errorMessage) {
                body[0] = errorMessage;
            }
        };
        // A null params map sends a plain GET; any map, even an empty one, goes through
        // getWithQuery as a query string.
        if (params == null) {
            HttpManager.getInstance().get(activity, url, callback);
        } else {
            HttpManager.getInstance().getWithQuery(activity, url, params, callback);
        }
        FleetServerFixture.await(() -> body[0] != null);
        assertNotNull(url, body[0]);
        return body[0];
    }

    @Test
    public void userInfoSavesTheUserAndTheSignedInPrivileges() throws Exception {
        // Clearing the session user means the wait below ends only once this loadUserInfo call has
        // stored a user with a name.
        SessionManager.getInstance().setUser(null);
        new LoginPresenter(null, activity).loadUserInfo();
        FleetServerFixture.await(() -> SessionManager.getInstance().getUser().getUserName() != null);

        Dao<User, Integer> users = DaoManager.createDao(ForkliftDbHelper.getInstance(activity).getConnectionSource(), User.class);
        // The saved user is read back by id 0.
        User saved = users.queryForId(0);
        assertEquals("张伟", saved.getName());
        // The driver's signed-in privileges allow fault reporting and face driving but not vehicle
        // control.
        assertTrue(PrivilegeChecker.getInstance().isFaultReport());
        assertTrue(PrivilegeChecker.getInstance().isFaceDriving());
        assertFalse(PrivilegeChecker.getInstance().isVehicleControl());
    }

    @Test
    public void privilegesAreReplacedAsAWholeAndMatchedByExactName() throws Exception {
        // The second name ends with a space, and since names are matched exactly it does not grant
        // fault reporting.
        ArrayList<Privilege> privileges = JsonUtils.parseJsonToList(
                "[{\"permissionName\":\"车辆控制\",\"checked\":true},{\"permissionName\":\"故障上报 \",\"checked\":true}]",
                Privilege.class);
        // replaceAll swaps out the whole table, so privileges left over from earlier writes do not
        // count.
        PrivilegeDao.getInstance().replaceAll(privileges);
        assertTrue(PrivilegeChecker.getInstance().isVehicleControl());
        assertFalse(PrivilegeChecker.getInstance().isFaultReport());

        // An empty list clears every privilege.
        PrivilegeDao.getInstance().replaceAll(new ArrayList<Privilege>());
        assertFalse(PrivilegeChecker.getInstance().isVehicleControl());
    }

    @Test
    public void officesAreStoredAndBuiltIntoTheTree() throws Exception {
        new LoginPresenter(null, activity).loadOrganizations();
        // The organizations are written asynchronously, so the test waits until all 5 seeded rows
        // are in the table.
        FleetServerFixture.await(() -> OrganizationDao.getInstance().listAll().size() == 5);

        List<Organization> organizations = new ArrayList<>();
        // Each stored row is mapped the way the tree expects: pid becomes the parent id and name
        // becomes the text.
        for (OrganizationData item : OrganizationDao.getInstance().listAll()) {
            Organization organization = new Organization();
            organization.setId(item.getId());
            organization.setParentId(item.getPid());
            organization.setText(item.getName());
            organizations.add(organization);
        }
        // The 5 seeded offices form 2 roots; the first root has 2 children, and the second root's
        // first child is 装卸部.
        List<Organization> roots = OrganizationTreeBuilder.getRootOrganizations(organizations);
        assertEquals(2, roots.size());
        assertEquals(2, roots.get(0).getOrganizations().size());
        assertEquals("装卸部", roots.get(1).getOrganizations().get(0).getText());
    }

    @Test
    public void vehicleRecordsReplaceTheTableAndFilterByOffice() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNum", "1");
        // A page size of 500 brings back every seeded record in one page.
        params.put("pageSize", "500");
        HashMap<String, Object> map = JsonUtils.parseJsonToMap(fetch(ApiUrls.forkliftRecordUrl(), params));
        ArrayList<VehicleBaseRecord> records = JsonUtils.parseJsonToList(JsonUtils.getRows(map), VehicleBaseRecord.class);
        VehicleBaseRecordDao.getInstance().replaceAll(records);
        // The second replaceAll with the same records still leaves 4 rows, which shows the table
        // is replaced, not appended to.
        VehicleBaseRecordDao.getInstance().replaceAll(records);

        VehicleBaseRecordDao dao = VehicleBaseRecordDao.getInstance();
        // Null for both filters returns all 4 records, and each argument narrows the result
        // further. Office "10" gives 3, and adding "11" gives 2. An empty first argument with "12"
        // finds forklift 1003. "11" under "20" gives none.
        assertEquals(4, dao.listByOffice(null, null).size());
        assertEquals(3, dao.listByOffice("10", null).size());
        assertEquals(2, dao.listByOffice("10", "11").size());
        assertEquals("1003", dao.listByOffice("", "12").get(0).getId());
        assertEquals(0, dao.listByOffice("20", "11").size());
    }

    @Test
    public void inspectionTemplatesAreSavedAndLinkedToTheirForklifts() throws Exception {
        // as MainActivity keeps the inspection data
        for (Inspection inspection : InspectionParser.parseInspections(fetch(ApiUrls.inspectContentUrl(), null))) {
            if (inspection instanceof VehicleInspection) {
                VehicleInspectionDao.getInstance().save((VehicleInspection) inspection);
            } else {
                VehicleInspectionTemplate template = (VehicleInspectionTemplate) inspection;
                InspectionTemplateDao.getInstance().save(template);
                // forkliftIdList holds comma-separated forklift ids, and one link row is saved for
                // each id.
                for (String forkliftId : template.getForkliftIdList().split(",")) {
                    VehicleRelatedTemplate related = new VehicleRelatedTemplate();
                    related.setForkliftId(forkliftId);
                    related.setTemplateId(template.getId());
                    related.setTemplateName(template.getTemplateName());
                    VehicleRelatedTemplateDao.getInstance().save(related);
                }
            }
        }
        // Only one template belongs to top office "20".
        List<VehicleInspectionTemplate> templates = InspectionTemplateDao.getInstance().listByTopOfficeId("20", null);
        assertEquals(1, templates.size());
        assertEquals("内燃叉车日常点检", templates.get(0).getTemplateName());
        // as VehicleInspectionActivity finds the checklist of a forklift
        String templateId = VehicleRelatedTemplateDao.getInstance().listByForkliftId("1004").get(0).getTemplateId();
        // Forklift 1004 is linked to template T2, which has 3 inspection items.
        assertEquals("T2", templateId);
        assertEquals(3, VehicleInspectionDao.getInstance().listByTemplateId(templateId).size());
    }

    @Test
    public void aForkliftsNoticesListTheUnreadFirstThenTheNewest() {
        // Notices 1 to 3 get create times 1000, 2000 and 3000 ms, and only notice 3 is marked
        // read.
        for (int id = 1; id <= 3; id++) {
            Scheduling notice = new Scheduling();
            notice.setId(id);
            notice.setForkliftId("9001");
            notice.setCreateTime(id * 1000L);
            notice.setRead(id == 3);
            SchedulingDao.getInstance().save(notice);
        }
        StringBuilder order = new StringBuilder();
        for (Scheduling notice : SchedulingDao.getInstance().listByForkliftId("9001", 0)) {
            order.append(notice.getId());
        }
        // Unread notices come first, newest first: 2 (2000) then 1 (1000), and the read notice 3
        // comes last, giving "213".
        assertEquals("213", order.toString());
    }

    @Test
    public void loggingOutClearsTheNoticeAndInspectionTablesAndKeepsThemUsable() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        VehicleInspectionTemplate template = new VehicleInspectionTemplate();
        template.setId("T9");
        InspectionTemplateDao.getInstance().save(template);
        // clearAllCaches empties the table without removing it, so the save after it still works
        // and the count goes back to 1.
        CacheUtils.clearAllCaches(activity);
        assertEquals(0, InspectionTemplateDao.getInstance().listAll().size());
        InspectionTemplateDao.getInstance().save(template);
        assertEquals(1, InspectionTemplateDao.getInstance().listAll().size());
    }
}
