/*
 * Runs a vehicle inspection form. The user narrows the data by organization (returned from
 * OrgContactActivity), picks a vehicle and a checklist template from locally stored lists, marks
 * each checklist item, attaches photos and submits everything as one multipart upload. The
 * organization ids filter what loadVehicles and loadTemplates read from the DAOs. The vehicle
 * choice drives loadTemplateForForklift, and the chosen template fills inspectionAdapter. Picker
 * lists are kept as index-aligned name/id pairs. Photo paths live in selectedPaths and photoPaths,
 * each ending with a resource-URI placeholder tile, and ActivityHandler refreshes the grid on
 * message 1.
 */
package com.zennolix.forklift.activity.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennolix.forklift.R;
import com.zennolix.forklift.adapter.ImageAdapter;
import com.zennolix.forklift.adapter.SelectableTextAdapter;
import com.zennolix.forklift.adapter.VehicleInspectionAdapter;
import com.zennolix.forklift.api.ApiUrls;
import com.zennolix.forklift.api.StorageConfig;
import com.zennolix.forklift.dao.InspectionTemplateDao;
import com.zennolix.forklift.dao.VehicleBaseRecordDao;
import com.zennolix.forklift.dao.VehicleInspectionDao;
import com.zennolix.forklift.dao.VehicleRelatedTemplateDao;
import com.zennolix.forklift.model.BxMediaMdl;
import com.zennolix.forklift.model.Inspection;
import com.zennolix.forklift.model.InspectionRecord;
import com.zennolix.forklift.model.Organization;
import com.zennolix.forklift.model.PageData;
import com.zennolix.forklift.model.TakeMediaType;
import com.zennolix.forklift.model.VehicleBaseRecord;
import com.zennolix.forklift.model.VehicleInspection;
import com.zennolix.forklift.model.VehicleInspectionTemplate;
import com.zennolix.forklift.model.VehicleRelatedTemplate;
import com.zennolix.forklift.presenter.ListDataPresenter;
import com.zennolix.forklift.presenter.PagedListView;
import com.zennolix.forklift.proxy.HttpManager;
import com.zennolix.forklift.proxy.ResponseCallback;
import com.zennolix.forklift.util.AppPreferences;
import com.zennolix.forklift.util.DensityUtil;
import com.zennolix.forklift.util.ImagePickUtils;
import com.zennolix.forklift.util.JsonUtils;
import com.zennolix.forklift.util.LogUtils;
import com.zennolix.forklift.util.NetworkUtil;
import com.zennolix.forklift.util.SoftKeyboardResizer;
import com.zennolix.forklift.util.StorageUtil;
import com.zennolix.forklift.util.ToastManager;
import com.zennolix.forklift.util.UpdateUtils;
import com.zennolix.forklift.view.BxEditText;
import com.zennolix.forklift.view.PhotoDragCallback;
import com.zennolix.forklift.view.RecyclerItemClickListener;
import com.google.gson.Gson;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;

public class VehicleInspectionActivity extends MediaBaseActivity implements PagedListView {

    /**
     * Views injected by ButterKnife.bind in onCreate; they are null until that call, so anything
     * touching them must run after it.
     */
    @BindView(R.id.upload_method_layout)
    RelativeLayout uploadingView;
    @BindView(R.id.upload_container)
    RelativeLayout uploadContainer;
    @BindView(R.id.text)
    TextView mText;
    @BindView(R.id.photo_item_show_linear)
    LinearLayout photoItemLL;
    @BindView(R.id.photo_edit)
    BxEditText photoEditor;
    @BindView(R.id.photo_item_sclView)
    HorizontalScrollView photoHorSclV;
    @BindView(R.id.shortcut)
    LinearLayout mllShortcut;
    @BindView(R.id.horizontalScrollView)
    HorizontalScrollView mHorizontalScrollView;
    @BindView(R.id.top_operate_container_language)
    RelativeLayout mTopOperateLanguageContainer;
    @BindView(R.id.choose_company_item)
    LinearLayout mChooseCompanyContainer;
    @BindView(R.id.show_company)
    TextView mShowCompanyTv;
    @BindView(R.id.delete_icon)
    ImageView mCompanyDeleteIcon;
    @BindView(R.id.choose_vehicle_item)
    LinearLayout chooseVehicleImg;
    @BindView(R.id.choose_vehicle)
    LinearLayout chooseVehicleContainer;
    @BindView(R.id.choose_vehicle_text)
    TextView chooseVehicleET;
    @BindView(R.id.choose_template_item)
    LinearLayout mChooseTemplateImg;
    @BindView(R.id.choose_template_text)
    TextView mChooseTemplateET;
    @BindView(R.id.lv_inspection_record)
    ListView inspectionListView;
    @BindView(R.id.breakdown_content)
    BxEditText breakdownContentET;
    @BindView(R.id.take_photo_imgV)
    ImageView takePhotoImgV;
    @BindView(R.id.input_part_upload_scll_v)
    NestedScrollView mInputPartSclV;
    @BindView(R.id.delete_photo_inspection_vehicle)
    RelativeLayout mDeletePhoto;
    @BindView(R.id.tv_delete_photo_inspection_vehicle)
    TextView mDeletePhotoTV;
    @BindView(R.id.rv_img)
    RecyclerView rcvImg;


    /**
     * Organization chain returned by the organization picker; its first element is removed before
     * the chain is shown as chips and persisted.
     */
    private List<Organization> organizations;
    /**
     * Static, so it is computed once when the class loads; captured and picked photos are saved
     * here, and on submit every regular file in this directory is uploaded.
     */
    private static final String mediaDirPath = StorageUtil.getRootPath() + StorageConfig.DirPaths.inspectionPhotoDir;

    /**
     * Id of the chosen vehicle, sent as forkliftId; set from the vehicle popup or from an incoming
     * inspectionRecord.
     */
    private String forkliftId = "";
    /**
     * Id of the active checklist template; null means no template, which blocks submission.
     */
    private String templateId = "";
    /**
     * Static '#'-separated accumulators filled while submitting and reset once validation is done;
     * they are static, so they are shared by every instance of this screen.
     */
    private static String normalItemIds = "";
    private static String abnormalItemIds = "";
    /**
     * Starts null and returns to null after each submit; any non-null value at the validation step
     * means at least one item was left unchecked.
     */
    private static String uncheckedItemIds;
    /**
     * Multipart form field name used for every uploaded photo file.
     */
    private String uploadFieldName = "multipartFiles";
    private VehicleInspectionAdapter inspectionAdapter;
    private InspectionRecord inspectionRecord;
    private BxMediaMdl mediaModel;
    /**
     * Guards the submit button: true means a submit may start. It is set false for the duration of
     * an attempt and restored on each validation failure and in both upload callbacks.
     */
    private boolean submitting = true;
    /**
     * Organization filter ids; null (sent as "") means no organization restriction.
     */
    protected String topOfficeId = "";
    protected String officeId = "";
    /**
     * Index-aligned with vehicleIds: position i in the popup selects plateNumbers[i] for display
     * and vehicleIds[i] as forkliftId.
     */
    private ArrayList<String> plateNumbers;
    private ArrayList<String> vehicleIds;
    /**
     * Index-aligned with templateIds in the same way, for the template popup.
     */
    private ArrayList<String> templateNames;
    private ArrayList<String> templateIds;
    /**
     * Toast texts shown when the vehicle or template list is empty; loadTemplates and loadVehicles
     * replace them when a query returns nothing.
     */
    private String templateHint = "";
    private String vehicleHint = "";
    protected PopupWindow popupWindow;
    /**
     * Backing list of photoAdapter, shared with PhotoDragCallback; its last entry is the add-photo
     * placeholder.
     */
    private ArrayList<String> photoPaths;
    private ImageAdapter photoAdapter;
    /**
     * Passed to saveImages; a message with what == 1 makes the photo grid redraw.
     */
    public ActivityHandler handler = new ActivityHandler(this);

    /**
     * Allows up to six real photos: selectedPaths also holds the placeholder, so with 2 photos
     * plus placeholder (size 3) the picker may return 6 - 3 + 1 = 4 more. Results come back under
     * request code 1002.
     */
    @Override
    public void pickImages() {
        // 图片选择
        MultiImageSelector.create()
                .showCamera(false)
                .count(6 - selectedPaths.size() + 1)
                .multi()
                .start(this, 1002);
    }

    /**
     * Called once the permissions requested by getPermission are available; opens the photo source
     * dialog aimed at the inspection photo directory.
     */
    @Override
    public void onPermissionsReady() {
        showPhotoDialog(false, StorageUtil.getRootPath() + StorageConfig.DirPaths.inspectionPhotoDir);
    }

    /**
     * Dispatches on request code: 100 is a single picked image, 10 a camera capture, 1002 a
     * multi-image selection, and 7 with result code 3 the organization picker.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            Uri thisUri = data.getData();
            String thisPath = ImagePickUtils.getPhotoPath(thisUri, this);
            setupMediaType(TakeMediaType.Take_Photo);
            addPhoto(thisPath, mediaModel);
        } else if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            // The list passed on holds the placeholder followed by the new camera file in
            // mediaDirPath. skipCopy is set true here, whereas the gallery branch below sets it
            // false.
            ArrayList<String> thisPathList = new ArrayList<>();
            thisPathList.add(lastPhotoPath);
            thisPathList.add(mediaDirPath + photoFileName);
            skipCopy = true;
            saveImages(thisPathList, selectedPaths, photoPaths, handler, true, mediaDirPath, photoFileName);
        } else if (requestCode == 1002 && resultCode == RESULT_OK) {
            skipCopy = false;
            // Gallery paths arrive under the "select_result" extra of the image selector.
            saveImages(data.getStringArrayListExtra("select_result"), selectedPaths, photoPaths, handler, true, mediaDirPath, null);
            LogUtils.logInfo("InspectionActivity", "照片的总数量：" + data.getStringArrayListExtra("select_result"));
        } else if (requestCode == 7 && resultCode == 3) {
            // The picker returns the top office id, the department id and the full organization
            // chain.
            topOfficeId = data.getStringExtra("topOfficeId");
            officeId = data.getStringExtra("officeId");
            if (organizations != null) {
                organizations.clear();
            }
            organizations = (List<Organization>) data.getSerializableExtra("healOrgList");
            // An empty or missing chain leaves the current selection untouched and only shows the
            // company placeholder text again.
            if (organizations != null && organizations.size() > 0) {
                /**
                 * 切换公司后重新加载机械
                 */
                chooseVehicleET.setText(null);
                forkliftId = null;
                mChooseTemplateET.setText(null);
                templateId = null;
                organizations.remove(0);
                mllShortcut.removeAllViews();
                inspectionAdapter.updateItems(null);
                Gson gson = new Gson();
                String companySelected = gson.toJson(organizations);
                // Persisted as JSON so that loadSavedOrganizations can rebuild the same chips and
                // filter on the next launch.
                AppPreferences.getInstance().setCompanySelected(companySelected);
                LogUtils.logInfo("InspectionActivity","1234567："+AppPreferences.getInstance().getCompanySelected());
                LogUtils.logInfo("InspectionActivity","1234567890："+companySelected);
                for (Organization organization : organizations) {
                    addOrganizationChip(organization);
                }
                mShowCompanyTv.setVisibility(View.GONE);
                loadVehicles(topOfficeId, officeId);
                loadTemplates(topOfficeId, officeId);
                mCompanyDeleteIcon.setVisibility(View.VISIBLE);
                // Hides the template picker arrow until a vehicle is chosen and
                // loadTemplateForForklift decides whether a manual choice is needed.
                mChooseTemplateImg.setVisibility(View.GONE);
            } else {
                mShowCompanyTv.setVisibility(View.VISIBLE);
            }
            LogUtils.logInfo("InspectionActivity", "公司id：" + topOfficeId + ",部门id：" + officeId);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int i = view.getId();
        // Both this view and the company row open the same organization picker under request code
        // 7.
        if (i == R.id.delete_photo_vehicle_text) {
            Intent intent2 = new Intent();
            intent2.setClass(VehicleInspectionActivity.this, OrgContactActivity.class);
            startActivityForResult(intent2, 7);
        } else if (i == R.id.choose_company_item) {
            Intent intent2 = new Intent();
            intent2.setClass(VehicleInspectionActivity.this, OrgContactActivity.class);
            startActivityForResult(intent2, 7);
        } else if (i == R.id.delete_icon) {
            mllShortcut.removeAllViews();
            mShowCompanyTv.setVisibility(View.VISIBLE);
            mCompanyDeleteIcon.setVisibility(View.GONE);
            topOfficeId = null;
            officeId = null;
            loadVehicles(null, null);
            loadTemplates((String) null, null);
            AppPreferences.getInstance().setCompanySelected(null);
        }else if (i == R.id.choose_vehicle_item) {
            // Popup width is a third of the screen width. Type 1 marks a vehicle list and type 2 a
            // template list, which tells the item listener which fields to set.
            if (plateNumbers != null && plateNumbers.size() > 0) {
                showPopupList(chooseVehicleImg, plateNumbers, vehicleIds, DensityUtil.getScreenWidth(this) / 3, DensityUtil.getScreenHeight(this) * 1 / 3, 150, 0, 1);
            } else {
                showError(vehicleHint);
            }
        } else if (i == R.id.choose_template_item) {
            if (templateNames != null && templateNames.size() > 0) {
                showPopupList(mChooseTemplateImg, templateNames, templateIds, DensityUtil.getScreenWidth(this) / 3, DensityUtil.getScreenHeight(this) * 1 / 3, 150, 0, 2);
            } else {
                showError(templateHint);
            }
        } else if (i == R.id.take_photo_imgV) {
            getPermission();
        } else if (i == R.id.top_operate_container_language) {
            // Submit: collects the item states, checks that a vehicle and a template are chosen,
            // sorts items into normal/abnormal/unchecked, rejects incomplete forms, and otherwise
            // uploads the fields plus photos.
            if (submitting) {
                submitting = false;
                // Keys are checklist item ids; value 1 means normal, 2 abnormal, and anything else
                // counts as unchecked.
                HashMap<Integer, Integer> map = inspectionAdapter.getRadioStates();
                if (TextUtils.isEmpty(chooseVehicleET.getText().toString())) {
                    showError(getResources().getString(R.string.choose_vehicle));
                    submitting = true;
                    return;
                }
                if (templateId == null) {
                    showError(getResources().getString(R.string.vehicle_without_template));
                    submitting = true;
                    return;
                }
                mText.setText(R.string.inspection_submitting);
                uploadingView.setVisibility(View.VISIBLE);
                // Example: states {5:1, 7:1, 9:2} give normal "5#7#" and abnormal "9#", and the
                // trims below cut them to "5#7" and "9".
                for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
                    if (entry.getValue() == 1) {
                        normalItemIds += entry.getKey() + "#";
                    } else if (entry.getValue() == 2) {
                        abnormalItemIds += entry.getKey() + "#";
                    } else {
                        uncheckedItemIds += entry.getKey() + "#";
                    }
                    System.out.println("key: " + entry.getKey() + "; value: " + entry.getValue());
                }
                if (normalItemIds.length() > 0) {
                    normalItemIds = normalItemIds.substring(0, normalItemIds.length() - 1);
                }
                if (uncheckedItemIds != null && uncheckedItemIds.length() > 0) {
                    uncheckedItemIds = uncheckedItemIds.substring(0, uncheckedItemIds.length() - 1);
                }
                if (abnormalItemIds.length() > 0) {
                    abnormalItemIds = abnormalItemIds.substring(0, abnormalItemIds.length() - 1);

                }
                // The form needs at least one item marked normal or abnormal, and it is refused
                // while any item is still unchecked.
                if ((normalItemIds == null || normalItemIds.length() == 0) && (abnormalItemIds == null || abnormalItemIds.length() == 0)){
                    uploadingView.setVisibility(View.GONE);
                    ToastManager.getInstance().showShort(this, getString(R.string.empty_item_alert));
                    submitting = true;
                } else if (uncheckedItemIds != null){
                    uploadingView.setVisibility(View.GONE);
                    ToastManager.getInstance().showShort(this, getString(R.string.unchecked_item_alert));
                    submitting = true;
                }else {
                    // Null office ids are sent as empty strings, while templateId and forkliftId
                    // go as they are.
                    Map<String, String> params = new HashMap<>();
                    params.put("topOfficeId", topOfficeId == null ? "" : topOfficeId);
                    params.put("officeId", officeId == null ? "" : officeId);
                    params.put("templateId", templateId);
                    params.put("forkliftId", forkliftId);
                    params.put("remark", breakdownContentET.getText().toString());
                    params.put("normal", normalItemIds);
                    params.put("abnormal", abnormalItemIds);
                    // The upload takes every regular file in the inspection photo directory, not
                    // the entries of selectedPaths; a missing directory or a null listing gives an
                    // empty file list.
                    File file = new File(StorageUtil.getRootPath() + StorageConfig.DirPaths.inspectionPhotoDir);
                    List<File> lstFiles = new ArrayList<>();
                    if (file.isDirectory()) {
                        File[] files = file.listFiles();
                        if (files != null) {
                            for (File mediaFile : files) {
                                if (mediaFile.isFile()) {
                                    lstFiles.add(mediaFile);
                                }
                            }
                        }
                    }
                    HttpManager.getInstance().uploadFiles(this,
                            ApiUrls.inspectRecordAddUrl(),
                            params,
                            uploadFieldName,
                            lstFiles,
                            new ResponseCallback() {
                                // Clears the progress overlay, re-enables submit, and shows a
                                // different toast depending on whether a network is available
                                // before closing the screen.
                                @Override
                                public void onSuccess(String token) {
                                    uploadingView.setVisibility(View.GONE);
                                    submitting = true;
                                    if (!NetworkUtil.isNetworkAvailable(VehicleInspectionActivity.this)) {
                                        ToastManager.getInstance().showShort(VehicleInspectionActivity.this, getString(R.string.network_unavailable_save_success));
                                    } else {
                                        ToastManager.getInstance().showShort(VehicleInspectionActivity.this, getString(R.string.save_and_upload_success));
                                    }
                                    finish();
                                    LogUtils.logError("InspectionActivity", "saveInspection-fail-error=" + token);
                                }

                                // The error body is still parsed: if JsonUtils.isSuccess accepts
                                // it, the submit counts as successful and the screen closes;
                                // otherwise the server message is shown and the form stays open
                                // for another try.
                                @Override
                                public void onError(String error) {
                                    uploadingView.setVisibility(View.GONE);
                                    submitting = true;
                                    HashMap<String, Object> resultMap = JsonUtils.parseJsonToMap(error);
                                    if (JsonUtils.isSuccess(resultMap)) {
                                        ToastManager.getInstance().showShort(VehicleInspectionActivity.this, getString(R.string.submit_success));
                                        finish();
                                        LogUtils.logInfo("InspectionActivity", "saveInspection-json-success=" + error);
                                    } else {
                                        showError(JsonUtils.getMessageFromJson(error));
                                        LogUtils.logError("InspectionActivity", "saveInspection-fail-error=" + error);
                                    }
                                }
                            }
                    );
                }
                LogUtils.logInfo("InspectionActivity", "点检正常的值:" + normalItemIds + "未异常的值是:" + abnormalItemIds + "未点检的值是:" + uncheckedItemIds +
                        "叉车ID：" + forkliftId + "备注的内容：" + breakdownContentET.getText().toString());
                // Reset on every path past the vehicle and template checks, so the next attempt
                // starts from empty accumulators and a null unchecked list.
                normalItemIds = "";
                uncheckedItemIds = null;
                abnormalItemIds = "";
            }
        }
    }

    /**
     * Order matters: views must be bound before initView uses them, and loadSavedOrganizations
     * needs the picker lists that initView allocates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_inspection);
        ButterKnife.bind(this);
        initView();
        loadSavedOrganizations();
        SoftKeyboardResizer.assistActivity(this);
    }

    /**
     * Sets up the checklist adapter, the picker lists and the photo grid, loads unfiltered
     * vehicles and templates, and prefills vehicle and template when an InspectionRecord is passed
     * in the intent.
     */
    @Override
    public void initView() {
        List<VehicleInspection> listInspections = new ArrayList<>();
        inspectionAdapter = new VehicleInspectionAdapter(this);
        inspectionListView.setAdapter(inspectionAdapter);

        super.initView();
        mTitleTV.setText(getString(R.string.vehicle_inspection));
        mTopOperateLanguageContainer.setVisibility(View.VISIBLE);

        mediaModel = new BxMediaMdl();
        plateNumbers = new ArrayList<>();
        vehicleIds = new ArrayList<>();
        templateNames = new ArrayList<>();
        templateIds = new ArrayList<>();
        templateHint = getString(R.string.no_option_available);
        // Both hints start as "no option available" and are replaced by the load methods when a
        // query comes back empty.
        vehicleHint = getString(R.string.no_option_available);

        ListDataPresenter listDataPresenter = new ListDataPresenter(this, this);
        loadVehicles(null, null);
        loadTemplates((String) null, null);
        // When an existing record is passed in, its vehicle is preselected and its linked template
        // and checklist are loaded at once.
        inspectionRecord = (InspectionRecord) getIntent().getSerializableExtra("inspectionRecord");
        if (inspectionRecord != null) {
            chooseVehicleET.setText(inspectionRecord.getPlateNumber());
            forkliftId = inspectionRecord.getForkliftId();
            loadTemplateForForklift(forkliftId);
        }

        /**
         * 拍照功能
         */
        new Thread(new Runnable() {
            @Override
            public void run() {
                renameFile(StorageConfig.DirPaths.inspectionPhotoDir);
            }
        }).start();
        selectedPaths = new ArrayList<>();
        lastPhotoPath = "android.resource://" + UpdateUtils.getPackageInfo3(this).packageName + "/drawable/" + R.drawable.takephoto_last_one;
        photoPaths = new ArrayList<>();
        selectedPaths.add(lastPhotoPath);
        photoPaths.addAll(selectedPaths);
        // Seeds the grid with just the placeholder through the same saveImages path used for new
        // photos.
        saveImages(photoPaths, selectedPaths, photoPaths, handler, true, mediaDirPath, null);
        rcvImg.setNestedScrollingEnabled(false);

        photoAdapter = new ImageAdapter(this, photoPaths);
        // Three-column vertical staggered grid; nested scrolling is off so it scrolls with the
        // surrounding NestedScrollView.
        rcvImg.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        rcvImg.setAdapter(photoAdapter);
        // The drag callback gets the same list objects the adapter and this activity use, so
        // reordering and deletion change them directly.
        PhotoDragCallback dragCallback = new PhotoDragCallback(photoAdapter, photoPaths, selectedPaths, this);
        itemTouchHelper = new ItemTouchHelper(dragCallback);
        itemTouchHelper.attachToRecyclerView(rcvImg);
        rcvImg.addOnItemTouchListener(new RecyclerItemClickListener(rcvImg) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Tapping the placeholder starts the permission and photo flow. Tapping a photo
                // opens PhotoViewActivity with the real paths joined by "!#!", e.g.
                // "a.jpg!#!b.jpg!#!", and the tapped position as index; the placeholder is last,
                // so positions match.
                if (selectedPaths.get(vh.getAdapterPosition()).contains("android.resource://")) {
                    getPermission();
                } else {
                    String photoPath = "";
                    for (int i = 0; i < selectedPaths.size(); i++) {
                        if (!selectedPaths.get(i).contains("android.resource://")) {
                            photoPath += selectedPaths.get(i) + "!#!";
                        }
                    }
                    if (photoPath != null) {
                        Intent intentPhotoView = new Intent();
                        intentPhotoView.setClass(VehicleInspectionActivity.this, PhotoViewActivity.class);
                        intentPhotoView.putExtra("PHOTO_SHOWN_INDEX", vh.getAdapterPosition());
                        intentPhotoView.putExtra("PHOTO_ORIG_PATHS", photoPath);
                        startActivity(intentPhotoView);
                    }
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                // Long-press starts a drag for every tile except the last one, which keeps the
                // placeholder from being moved or deleted.
                if (vh.getLayoutPosition() != photoPaths.size() - 1)
                    itemTouchHelper.startDrag(vh);
            }

            @Override
            public void onItemTouch(MotionEvent event) {
            }
        });

        /**
         * 拖动图片删除功能
         **/
        dragCallback.setDeleteStateListener(new PhotoDragCallback.DeleteStateListener() {
            // The delete area is shown only while a drag is active. Hovering over it darkens it
            // and switches the hint from "move here" to "release to remove".
            @Override
            public void onDeleteAreaVisibilityChanged(boolean show) {
                if (show) {
                    mDeletePhoto.setVisibility(View.VISIBLE);
                } else {
                    mDeletePhoto.setVisibility(View.GONE);
                }
            }

            @Override
            public void onItemsChanged() {

            }

            @Override
            public void onOverlapChanged(boolean hovering) {
                if (hovering) {
                    mDeletePhoto.setBackgroundResource(R.color.black_b2000000);
                    mDeletePhotoTV.setText(getResources().getString(R.string.remove_picture_release));
                } else {
                    mDeletePhotoTV.setText(getResources().getString(R.string.remove_picture_relocate));
                    mDeletePhoto.setBackgroundResource(R.color.black_66000000);
                }
            }
        });

    }

    /**
     * Restores the organization chips and filter from the saved JSON. Example: chain [A(parent
     * "-1"), B, C] gives topOfficeId A and officeId C; [A(parent "-1")] alone gives top A and
     * office null; [B(parent other)] gives top null and office B.
     */
    public void loadSavedOrganizations() {
        String saveOrgChipJson = AppPreferences.getInstance().getCompanySelected();
        if (saveOrgChipJson != null) {
            List<Organization> list= JsonUtils.parseJsonToList(saveOrgChipJson,Organization.class);
            for (Organization organization : list) {
                addOrganizationChip(organization);
                mShowCompanyTv.setVisibility(View.GONE);
            }
            if (list.size() > 0 && list.get(0).getParentId().equals("-1")) {
                topOfficeId = list.get(0).getId();
            }else {
                topOfficeId = null;
            }
            if (list.size() >= 1) {
                if (list.size()==1&&topOfficeId!=null) {
                    officeId = null;
                }else {
                    officeId = list.get(list.size() - 1).getId();
                }
            }
            // Shown whenever a saved selection exists, even if it parsed to an empty list.
            mCompanyDeleteIcon.setVisibility(View.VISIBLE);
            loadVehicles(topOfficeId, officeId);
            loadTemplates(topOfficeId, officeId);
        }
    }

    /**
     * A null topOfficeId means every stored template; otherwise templates are filtered by the
     * office ids. Both lists are cleared first, so an empty result leaves the popup empty and
     * swaps the hint.
     */
    private void loadTemplates(String topOfficeId, String officeId) {
        ArrayList<VehicleInspectionTemplate> templateList;
        if (topOfficeId != null) {
            templateList = (ArrayList<VehicleInspectionTemplate>) InspectionTemplateDao.getInstance().listByTopOfficeId(topOfficeId, officeId);
        } else {
            templateList = (ArrayList<VehicleInspectionTemplate>) InspectionTemplateDao.getInstance().listAll();
        }
        templateNames.clear();
        templateIds.clear();
        if (templateList != null && templateList.size() > 0) {
            if (templateList.get(0) instanceof VehicleInspectionTemplate) {
                for (int i = 0; i < templateList.size(); i++) {
                    if (templateList.get(i) != null) {
                        templateNames.add(i, templateList.get(i).getTemplateName());
                        templateIds.add(i, templateList.get(i).getId());
                    }
                }
            }
        } else {
            templateHint = getString(R.string.choose_template);
        }
    }

    /**
     * Queries vehicles for the office ids (both may be null). Non-empty results replace the lists;
     * an empty or null result clears them and sets the "no vehicle" hint.
     */
    private void loadVehicles(String topOfficeId, String officeId) {
        ArrayList<VehicleBaseRecord> vehicles = (ArrayList<VehicleBaseRecord>) VehicleBaseRecordDao.getInstance().listByOffice(topOfficeId, officeId);
        if (vehicles != null && vehicles.size() > 0) {
            if (vehicles.get(0) instanceof VehicleBaseRecord) {
                plateNumbers.clear();
                vehicleIds.clear();
                for (int i = 0; i < vehicles.size(); i++) {
                    if (vehicles.get(i) != null) {
                        plateNumbers.add(i, vehicles.get(i).getPlateNumber());
                        vehicleIds.add(i, vehicles.get(i).getId());
                    }
                }
            }
        } else {
            plateNumbers.clear();
            vehicleIds.clear();
            vehicleHint = getString(R.string.no_vehicle);
        }
    }

    /**
     * Resets the photo series and, for photos, points the media model at the horizontal photo
     * strip, its item container and its caption editor, which addPhoto then uses.
     */
    private void setupMediaType(TakeMediaType mediaType) {
        mediaModel.setMediaType(mediaType);
        mediaModel.setPhotoSeries("");
        if (mediaType == TakeMediaType.Take_Photo) {
            mediaModel.setPicHorSclV(photoHorSclV);
            mediaModel.setPicItemLL(photoItemLL);
            mediaModel.setPicEditor(photoEditor);
        }
    }

    /**
     * Only the first template linked to the vehicle is used. When one exists, template and
     * checklist are fixed and the manual template picker is hidden. Otherwise template and
     * checklist are cleared and the picker is shown so the user can choose one.
     */
    private void loadTemplateForForklift(String forkliftId) {
        List<VehicleRelatedTemplate> lstRelationShips = VehicleRelatedTemplateDao.getInstance().listByForkliftId(forkliftId);
        if (lstRelationShips != null && lstRelationShips.size() > 0) {
            mChooseTemplateET.setText(lstRelationShips.get(0).getTemplateName());
            templateId = lstRelationShips.get(0).getTemplateId();
            ArrayList<VehicleInspection> listInspections = (ArrayList<VehicleInspection>) VehicleInspectionDao.getInstance().listByTemplateId(lstRelationShips.get(0).getTemplateId());
            inspectionAdapter.updateItems(listInspections);
            if (listInspections == null || listInspections.size() <= 0) {
                showError(getString(R.string.no_items_to_check));
            }
            mChooseTemplateImg.setVisibility(View.GONE);
        } else {
            mChooseTemplateET.setText(null);
            templateId = null;
            inspectionAdapter.updateItems(null);
            mChooseTemplateImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Presenter callback. A page of vehicles replaces the vehicle picker lists. A page of
     * inspections is saved to the matching DAO, split into items and templates, and then shown in
     * the checklist. Other types are ignored.
     */
    @Override
    public void showPage(ArrayList dataList, PageData pageData) {
        if (dataList != null && dataList.get(0) != null) {
            if (dataList.get(0) instanceof VehicleBaseRecord) {
                vehicleIds.clear();
                plateNumbers.clear();
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i) != null) {
                        plateNumbers.add(i, ((VehicleBaseRecord) dataList.get(i)).getPlateNumber());
                        vehicleIds.add(i, ((VehicleBaseRecord) dataList.get(i)).getId());
                    }
                }
            } else if (dataList.get(0) instanceof Inspection) {
                if (dataList != null) {
                    for (Inspection inspection : (ArrayList<Inspection>) dataList) {
                        if (inspection instanceof VehicleInspection) {
                            VehicleInspectionDao.getInstance().save((VehicleInspection) inspection);
                        } else if (inspection instanceof VehicleInspectionTemplate) {
                            InspectionTemplateDao.getInstance().save((VehicleInspectionTemplate) inspection);
                        }
                    }
                }
                inspectionAdapter.updateItems(dataList);
            }
        }
    }

    @Override
    public void appendPage(ArrayList dataList, PageData pageData) {

    }

    /**
     * Every error and validation message in this screen is shown as a short toast.
     */
    @Override
    public void showError(String errorMessage) {
        ToastManager.getInstance().showShort(this, errorMessage);
    }

    /**
     * 显示下拉框
     *
     * @param view
     * @param strings
     * @param ids
     */
    private void showPopupList(View view, final ArrayList<String> strings, final ArrayList<String> ids, int width, int height, int offsetX, int offsetY, final int type) {
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(VehicleInspectionActivity.this).inflate(R.layout.popup_list_show, null);
        final ListView listView = (ListView) linearLayout.findViewById(R.id.listview_pop);
        listView.setAdapter(new SelectableTextAdapter(this, strings));
        popupWindow = new PopupWindow(linearLayout, width,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        popupWindow.showAsDropDown(view, offsetX, offsetY, Gravity.RIGHT | Gravity.TOP);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A vehicle pick stores forkliftId and looks up its linked template. A template
                // pick reads the templateNames/templateIds fields rather than the passed lists,
                // then loads that template's items and warns when there are none.
                if (type == 1) {
                    chooseVehicleET.setText(strings.get(i));
                    forkliftId = ids.get(i);
                    loadTemplateForForklift(forkliftId);
                } else {
                    mChooseTemplateET.setText(templateNames.get(i));
                    templateId = templateIds.get(i);
                    if (templateId != null) {
                        ArrayList<VehicleInspection> listInspections = (ArrayList<VehicleInspection>) VehicleInspectionDao.getInstance().listByTemplateId(templateId);
                        inspectionAdapter.updateItems(listInspections);
                        if (listInspections == null || listInspections.size() <= 0) {
                            showError(getString(R.string.no_items_to_check));
                        }
                    }
                }
                // The reference is dropped after dismissal, so a new popup object is built on
                // every open.
                popupWindow.dismiss();
                popupWindow = null;
            }
        });
    }

    /**
     * 在标签栏末尾添加一个组织项
     *
     * @param organization
     */
    private void addOrganizationChip(Organization organization) {
        LinearLayout leftLL = new LinearLayout(this);
        LinearLayout.LayoutParams mLayoutParasOuter = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);//HorizontalScrollView#标签里的子标签
        leftLL.setLayoutParams(mLayoutParasOuter);//给leftLL的属性赋值
        /**
         * 给leftLL添加左边的图标
         */
        int sChild = mllShortcut.getChildCount();
        if (sChild > 0) {
            LinearLayout.LayoutParams mlayoutParasImg = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);//HorizontalScrollView#标签里的子标签
            ImageView subImg = new ImageView(this);//创建ImageView
            subImg.setBackgroundResource(R.drawable.img_organization_addr_arrow);
            mlayoutParasImg.gravity = Gravity.CENTER_VERTICAL;
            subImg.setLayoutParams(mlayoutParasImg);//给subImg的属性赋值
            leftLL.addView(subImg);//把这个imageview添加到leftLL
        }

        /**
         * 给leftLL添加文字列表数据
         */
        LinearLayout.LayoutParams mLayoutParasTv = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView subTv = new TextView(this);
        subTv.setText(organization.getText());
        subTv.setTextColor(getResources().getColor(R.color.red));
        subTv.setPadding(5, 0, 5, 0);
        if (sChild > 0) {
            LinearLayout childLL = (LinearLayout) mllShortcut.getChildAt(sChild - 1);
            TextView tV = (TextView) childLL.getChildAt(childLL.getChildCount() - 1);
            tV.setTextColor(getResources().getColor(R.color.red));
        }
        subTv.setLayoutParams(mLayoutParasTv);//给subTv的属性赋值
        subTv.setTag(organization);
        leftLL.addView(subTv);//把文字添加到leftLL
        mllShortcut.addView(leftLL);
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                mHorizontalScrollView.fullScroll(View.FOCUS_RIGHT);
            }
        });
    }

    /**
     * Holds the activity only weakly, so pending messages do not keep a closed screen in memory.
     * Messages that arrive after the activity has been collected are ignored.
     */
    public static class ActivityHandler extends Handler {
        private WeakReference<Activity> activityRef;

        public ActivityHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            VehicleInspectionActivity activity = (VehicleInspectionActivity) activityRef.get();
            if (activity != null) {
                if (msg.what == 1) {
                    activity.photoAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
