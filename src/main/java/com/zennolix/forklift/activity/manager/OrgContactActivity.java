/*
 * Lets the user drill through an organisation tree and pick a department. A breadcrumb row
 * (containerLayout inside a horizontal scroll view) holds one entry per level, mirrored in
 * pathOrganizations, and the RecyclerView lists the children of the current level through
 * OrganizationAdapter. onCreate builds the root level from the organisations stored by
 * OrganizationDao. The row's check control opens a level by adding a breadcrumb and calling
 * loadOffices, and a breadcrumb tap trims the path back to that entry and reloads it. Tapping a
 * type-2 row returns its ids and the path with result code 3.
 */
package com.zennolix.forklift.activity.manager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennolix.forklift.R;
import com.zennolix.forklift.api.ApiUrls;
import com.zennolix.forklift.activity.BackActivity;
import com.zennolix.forklift.adapter.OrganizationAdapter;
import com.zennolix.forklift.dao.OrganizationDao;
import com.zennolix.forklift.model.Organization;
import com.zennolix.forklift.model.OrganizationData;
import com.zennolix.forklift.proxy.HttpManager;
import com.zennolix.forklift.proxy.ResponseCallback;
import com.zennolix.forklift.util.JsonUtils;
import com.zennolix.forklift.util.LogUtils;
import com.zennolix.forklift.util.OrganizationTreeBuilder;
import com.zennolix.forklift.view.DividerDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrgContactActivity extends BackActivity
        implements BaseQuickAdapter.OnItemClickListener, OrganizationAdapter.OnCheckListener {

    private HorizontalScrollView scrollView;
    private LinearLayout containerLayout;
    private TextView titleView;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;


    private OrganizationAdapter adapter;
    /**
     * These are the rows the adapter shows. loadOffices clears them and addOrganizations fills
     * them again.
     */
    private List<MultiItemEntity> items = new ArrayList<>();
    /**
     * Holds the children of the level being shown, gathered before they are copied into items.
     */
    private List<Organization> officeList = new ArrayList<>();
    private List<Organization> allOrganizations = new ArrayList<>();
    /**
     * Holds one organisation per breadcrumb view, in the same order, so index i here matches child
     * i of containerLayout. addOfficeView and onOfficeClicked keep the two in step.
     */
    private List<Organization> pathOrganizations = new ArrayList<>();
    /**
     * This is the id of the last breadcrumb organisation whose parent id is "-1", that is, a
     * top-level organisation.
     */
    public String topOfficeId;
    public String officeId;
    /**
     * This is the parent id shared by the top organisations. loadOrganizations sets it, and
     * buildOrganizationList compares against it to recognise a request for the root level.
     */
    public String rootId;




    /**
     * Replaces the list with the children of parentId. Both lists are cleared first so rows from
     * the previous level do not remain. When the local store has organisations, the tree is built
     * right away from them. Otherwise the list is requested from ApiUrls.officesUrl() and saved
     * with replaceAll, so later calls take the local branch.
     */
    private void loadOffices(final String parentId) {
        items.clear();
        officeList.clear();

        if (OrganizationDao.getInstance().listAll().size() == 0) {
            HttpManager.getInstance().get(this, ApiUrls.officesUrl(), new ResponseCallback() {
                @Override
                public void onSuccess(String obj) {
                    LogUtils.logError("OrgContactActivity", "office-fail-error=" + obj);
                }

                @Override
                public void onError(String obj) {
                    HashMap<String, Object> map = JsonUtils.parseJsonToMap(obj);
                    if (JsonUtils.isSuccess(map)) {
                        String resultStr = JsonUtils.getResult(map);
                        ArrayList<OrganizationData> organizationDatas = JsonUtils.parseJsonToList(resultStr,
                                OrganizationData.class);
                        if (organizationDatas != null) {
                            for (Organization item : buildOrganizationList(organizationDatas, parentId)) {
                                if (item != null) {
                                    // A breadcrumb is added here only when the row is empty.
                                    // Callers normally add the entry for this level before calling
                                    // loadOffices.
                                    if (containerLayout.getChildCount() == 0) {
                                        addOfficeView(item);
                                    }
                                    addOrganizations(item);
                                    OrganizationDao.getInstance().replaceAll(organizationDatas);

                                }
                            }
                        }
                    }
                }
            });
        } else {

            for (Organization item : buildOrganizationList(OrganizationDao.getInstance().listAll(), parentId)) {
                if (item != null) {
                    // This follows the same rule as the server branch: a breadcrumb is added only
                    // if none exists yet.
                    if (containerLayout.getChildCount() == 0) {
                        addOfficeView(item);
                    }
                    addOrganizations(item);
                }
            }
        }
    }

    /**
     * Shows the chosen top-level and department ids in the title view and redraws the list from
     * items.
     */
    private void updateTitle() {
        String title = "公司id：" + topOfficeId + "，部门id：" + officeId;
        titleView.setText(title);
        adapter.notifyDataSetChanged();

    }



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_contact);
        ButterKnife.bind(this);
        // The overriding initView below writes to mTitleTV, so it runs only after setContentView
        // has set the layout.
        initView();
        scrollView = (HorizontalScrollView) findViewById(R.id.scrollView);
        containerLayout = (LinearLayout) findViewById(R.id.layout_container);

        titleView = (TextView) findViewById(R.id.tv_title);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerDecoration.Builder(this)
                .setColor("#eeeeee")
                .setHeight(1)
                .setShowLastLine(true)
                .build());


        // The adapter is given the items list itself. addOrganizations later passes that same list
        // back through setNewData.
        adapter = new OrganizationAdapter(items, allOrganizations);
        recyclerView.setAdapter(adapter);
        // Taps on a whole row go to onItemClick, and taps on a row's check control go to
        // onCheckClick.
        adapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) this);

        adapter.setListener(this);

        // The root level comes from the local store only, and no request is made here.
        loadOrganizations();
    }

    @Override
    public void initView() {
        super.initView();
        mTitleTV.setText(R.string.company_depart);

    }

    /**
     * Builds a root node whose children are the top organisations found by
     * OrganizationTreeBuilder.getRootOrganizations. It then shows that node as the first
     * breadcrumb and lists its children. rootId becomes the parent id of the first top
     * organisation: for example, a parent of "100" gives "100", and "-1" gives "-1". If that
     * parent id is null, rootId keeps its previous value.
     */
    public void loadOrganizations() {

        List<OrganizationData> organizationDatas = OrganizationDao.getInstance().listAll();
        List<Organization> organizations = new ArrayList<>();
        for (OrganizationData item : organizationDatas) {
            Organization organization = new Organization();
            organization.setId(item.getId());
            organization.setParentId(item.getPid());
            organization.setText(item.getName());

            organizations.add(organization);
        }
        List<Organization> orgNodes = OrganizationTreeBuilder.getRootOrganizations(organizations);
        Organization rootNode = new Organization();
        // The root uses "-2" so that addOfficeView, which checks for "-1", never records it as
        // topOfficeId.
        rootNode.setParentId("-2");
        rootNode.setText(this.getString(R.string.root_org));
        if (orgNodes != null && orgNodes.get(0) != null) {
            if (orgNodes.get(0).getParentId() != null) {
                if (orgNodes.get(0).getParentId().equals("-1")) {
                    rootId = "-1";
                } else {
                    rootId = orgNodes.get(0).getParentId();
                }

            }
        }
        rootNode.setId(rootId);
        rootNode.setOrganizations(orgNodes);
        if (containerLayout.getChildCount() == 0) {
            addOfficeView(rootNode);
        }
        addOrganizations(rootNode);

    }

    /**
     * Appends the node's children to officeList, then appends all of officeList to items and hands
     * items to the adapter. Because loadOffices clears both lists first, a single node leaves
     * exactly its children on screen.
     */
    private void addOrganizations(Organization organization) {
        officeList.addAll(organization.getOrganizations());
        items.addAll(officeList);
        adapter.setNewData(items);
    }

    /**
     * Appends one breadcrumb: a horizontal layout holding an arrow image (left out for the first
     * entry) and a clickable label tagged with the organisation. The label that was last before
     * this call is recoloured to iconTint, so the newest label alone keeps userInfoTextColor. It
     * also records the organisation in pathOrganizations.
     */
    private void addOfficeView(Organization organization) {
        LinearLayout layout = new LinearLayout(this);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        int size = containerLayout.getChildCount();
        if (size > 0) {
            LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            ImageView imageView = new ImageView(this);
            imageView.setBackgroundResource(R.mipmap.shape_arrow_gray);
            imgParams.gravity = Gravity.CENTER_VERTICAL;
            imageView.setLayoutParams(imgParams);
            layout.addView(imageView);
        }

        LinearLayout.LayoutParams measureParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView textView = new TextView(this);
        textView.setText(organization.getText());
        textView.setTextColor(getResources().getColor(R.color.userInfoTextColor));
        textView.setPadding(5, 0, 5, 0);

        pathOrganizations.add(organization);

        if ("-1".equals(organization.getParentId())) {
            topOfficeId = organization.getId();
        }

        if (size > 0) {
            LinearLayout childLayout = (LinearLayout) containerLayout.getChildAt(size - 1);
            // The label is always the last child of a breadcrumb layout, after the optional arrow.
            TextView childTextView = (TextView) childLayout.getChildAt(childLayout.getChildCount() - 1);
            childTextView.setTextColor(getResources().getColor(R.color.iconTint));
        }

        textView.setLayoutParams(measureParams);
        textView.setTag(organization);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOfficeClicked((TextView) v);
            }
        });
        layout.addView(textView);

        containerLayout.addView(layout);

        // The scroll is posted so that it runs after the current call returns, once the new entry
        // has been added to the row's width.
        new Handler().post(new Runnable() {
            public void run() {
                scrollView.fullScroll(View.FOCUS_RIGHT);
            }
        });
    }


    /**
     * Returns the breadcrumb to the tapped level. The views after it and the matching
     * pathOrganizations entries are removed, and then that level's children are loaded. For
     * example, with four entries and a tap on index 1, removeViews(2, 2) drops indexes 2 and 3,
     * and the loop trims the path to two entries.
     */
    private void onOfficeClicked(TextView tv) {
        Organization organization = (Organization) tv.getTag();

        tv.setTextColor(0xFF000000);

        // The label's parent is its breadcrumb layout, and that layout's index in the row is the
        // level.
        int currentIndex = containerLayout.indexOfChild((View) tv.getParent());
        int childCount = containerLayout.getChildCount();

        containerLayout.removeViews(currentIndex + 1, childCount - currentIndex - 1);

        while (pathOrganizations.size() > currentIndex + 1) {
            pathOrganizations.remove(pathOrganizations.size() - 1);
        }



        loadOffices(organization.getId());


    }

    /**
     * Builds the tree for one level. Each stored organisation whose id equals parentId becomes a
     * root, and these roots are passed with the whole flat list to OrganizationTreeBuilder. The
     * result of buildTree is returned. When parentId is rootId, a root node like the one from
     * loadOrganizations is added first, so tapping the first breadcrumb rebuilds the top level.
     */
    private List<Organization> buildOrganizationList(List<OrganizationData> organizationDatas,
                                                     String parentId) {

        List<OrganizationData> datas = organizationDatas;
        List<Organization> organizations = new ArrayList<>();
        List<Organization> childOrganizations = new ArrayList<>();
        List<Organization> rootOrganizations = new ArrayList<>();
        List<Organization> allOrganization = new ArrayList<>();
        // parentId must not be null. rootId may be null, in which case equals is false and no root
        // node is added.
        if (parentId.equals(rootId)) {
            Organization organization = new Organization();
            organization.setParentId("-2");
            organization.setText(this.getString(R.string.root_org));
            organization.setId(rootId);
            rootOrganizations.add(organization);
        }
        for (OrganizationData item : datas) {
            Organization organization = new Organization();
            organization.setId(item.getId());
            organization.setParentId(item.getPid());
            organization.setText(item.getName());
            allOrganization.add(organization);
            if (parentId.equals(item.getId())) {
                rootOrganizations.add(organization);
            }
        }
        for (int i = 0; i < rootOrganizations.size(); i++) {
            childOrganizations.add(rootOrganizations.get(i));
        }

        for (int i = 0; i < allOrganization.size(); i++) {
            organizations.add(allOrganization.get(i));
        }

        OrganizationTreeBuilder builder = new OrganizationTreeBuilder(childOrganizations, organizations);

        return builder.buildTree();
    }

    /**
     * Toggles the row's check box. For type-2 rows it also returns the choice with result code 3
     * and closes the screen. A department whose parent id is "-1" is sent as topOfficeId with an
     * empty officeId. Any other department is sent as officeId under the current topOfficeId.
     * healOrgList carries pathOrganizations, which is the breadcrumb path.
     */
    @Override
    public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
        MultiItemEntity item = (MultiItemEntity) baseAdapter.getData().get(position);


        // The id comes from the support design library's R class, so the row layout must give its
        // check box that id.
        CheckBox checkBox = (CheckBox) view.findViewById(android.support.design.R.id.checkbox);
        boolean check = checkBox.isChecked();
        checkBox.setChecked(!check);

        if (item.getItemType() == 2) {

            Organization department = (Organization) item;
            Intent intent = new Intent();
            if ("-1".equals(department.getParentId())) {
                intent.putExtra("topOfficeId",department. getId());
                intent.putExtra("officeId", "");
                intent.putExtra("healOrgList", (Serializable) pathOrganizations);

            } else {
                intent.putExtra("topOfficeId", topOfficeId);
                intent.putExtra("officeId", department.getId());
                intent.putExtra("healOrgList", (Serializable) pathOrganizations);

            }
            pathOrganizations.add(department);
            setResult(3, intent);
            finish();
            updateTitle();

        }
    }

    /**
     * Opens the tapped row's level. Its breadcrumb is added first, so loadOffices finds a
     * non-empty row and does not add a second entry, and then the list is replaced with its
     * children.
     */
    @Override
    public void onCheckClick(BaseViewHolder holder, View view, int position) {

        Organization item = (Organization) adapter.getData().get(position);
        addOfficeView(item);
        loadOffices(item.getId());

    }


}
