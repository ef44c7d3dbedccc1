/*
 * Runs the breakdown report form, where the user picks a company and department chain, a vehicle
 * plate, a description and up to six photos, then sends them as one multipart upload. The company
 * chain comes back from OrgContactActivity under request code 7, is saved to AppPreferences as
 * JSON, and is read back in initView to rebuild the chips and office ids. Those ids feed
 * loadVehicles, which fills the parallel plateNumbers/vehicleIds lists behind the plate dropdown.
 * Photos move through selectedPaths and photoPaths, which always hold a camera placeholder tile,
 * and saveImages reports changes through message 1 on the handler, which refreshes the grid and
 * the notice margin. onCreate must call initPhotoList before initView, because the grid adapter
 * and drag callback are built over the lists initPhotoList creates.
 */
package com.zennolix.forklift.activity.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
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
import butterknife.OnClick;

import com.zennolix.forklift.R;
import com.zennolix.forklift.api.ApiUrls;
import com.zennolix.forklift.api.SessionManager;
import com.zennolix.forklift.api.StorageConfig;
import com.zennolix.forklift.adapter.ImageAdapter;
import com.zennolix.forklift.adapter.SelectableTextAdapter;
import com.zennolix.forklift.dao.VehicleBaseRecordDao;
import com.zennolix.forklift.model.BxMediaMdl;
import com.zennolix.forklift.model.Organization;
import com.zennolix.forklift.model.PageData;
import com.zennolix.forklift.model.TakeMediaType;
import com.zennolix.forklift.model.VehicleBaseRecord;
import com.zennolix.forklift.presenter.PagedListView;
import com.zennolix.forklift.proxy.HttpManager;
import com.zennolix.forklift.proxy.ResponseCallback;
import com.zennolix.forklift.util.AppPreferences;
import com.zennolix.forklift.util.DensityUtil;
import com.zennolix.forklift.util.ImagePickUtils;
import com.zennolix.forklift.util.JsonUtils;
import com.zennolix.forklift.util.LogUtils;
import com.zennolix.forklift.util.NetworkUtil;
import com.zennolix.forklift.util.StorageUtil;
import com.zennolix.forklift.util.ToastManager;
import com.zennolix.forklift.util.UpdateUtils;
import com.zennolix.forklift.view.BxEditText;
import com.zennolix.forklift.view.PhotoDragCallback;
import com.zennolix.forklift.view.RecyclerItemClickListener;
import com.google.gson.Gson;

import me.nereo.multi_image_selector.MultiImageSelector;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BreakdownUploadActivity extends MediaBaseActivity implements PagedListView {
    /**
     * Fixed when the class loads; the camera result branch and the image saves write here, and the
     * submit step uploads every file found in this directory.
     */
    private static final String photoDirPath = StorageUtil.getRootPath() + StorageConfig.DirPaths.breakdownPhotoDir;
    private static final String TAG = "BreakdownUploadActivity";
    @BindView(R.id.photoEditor)
    BxEditText photoEditor;
    @BindView(R.id.breakdown_content_et)
    BxEditText breakdownContentET;
    @BindView(R.id.photoItemLL)
    LinearLayout photoItemLL;
    @BindView(R.id.photoHorSclV)
    HorizontalScrollView photoHorSclV;
    @BindView(R.id.uploading_view)
    RelativeLayout uploadingView;
    @BindView(R.id.takePhotoImgV)
    ImageView takePhotoImgV;
    @BindView(R.id.rcv_img)
    RecyclerView rcvImg;
    @BindView(R.id.shortcut)
    LinearLayout mllShortcut;
    @BindView(R.id.top_operate_language_container)
    RelativeLayout mTopOperateLanguageContainer;
    @BindView(R.id.horizontalScrollView)
    HorizontalScrollView mHorizontalScrollView;
    @BindView(R.id.company_tv)
    LinearLayout mCompanyTV;
    @BindView(R.id.show_company_tv)
    TextView mShowCompanyTv;
    @BindView(R.id.delete_photo)
    RelativeLayout mDeletePhoto;
    @BindView(R.id.delete_photo_tv)
    TextView mDeletePhotoTV;
    @BindView(R.id.choose_vehicle_et)
    TextView chooseVehicleET;
    protected PopupWindow popupWindow;
    @BindView(R.id.choose_vehicle_img)
    LinearLayout chooseVehicleImg;
    private String forkliftId = "";
    private BxMediaMdl mediaModel;
    private ArrayList<String> plateNumbers;
    private ArrayList<String> vehicleIds;
    /**
     * True while no upload is running; the submit handler clears it before validating or sending
     * and sets it back on a validation failure or when either upload callback runs, so a second
     * tap cannot start a second request.
     */
    private boolean uploading = true;
    private ImageAdapter photoAdapter;
    /**
     * Holds the activity only through a WeakReference, so queued messages do not keep a finished
     * screen in memory; message 1 means the photo lists changed.
     */
    private static class ActivityHandler extends Handler {
        private WeakReference<Activity> activityRef;

        public ActivityHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BreakdownUploadActivity target = (BreakdownUploadActivity) activityRef.get();
            // The reference is cleared once the activity is collected, so the null check drops
            // late messages instead of touching dead views.
            if (target != null && msg.what == 1) {
                target.photoAdapter.notifyDataSetChanged();
                target.adjustPrecautionsMargin();
            }
        }
    }

    /**
     * Created with the activity on the main thread, so its messages run on the main looper;
     * anything queued during onCreate is handled only after onCreate returns and photoAdapter
     * exists.
     */
    private ActivityHandler handler = new ActivityHandler(this);
    @BindView(R.id.precautions)
    LinearLayout mPrecautions;
    @BindView(R.id.choose_vehicle_container)
    LinearLayout chooseVehicleContainer;
    @BindView(R.id.upload_container)
    RelativeLayout uploadContainer;
    @BindView(R.id.company_delete_icon)
    ImageView mCompanyDeleteIcon;
    @BindView(R.id.inputPartSclV)
    NestedScrollView mInputPartSclV;
    private ArrayList<String> photoPaths;
    //选择的公司的id
    protected String topOfficeId = "";
    protected String officeId = "";
    //类别集合
    private List<Organization> organizations;
    /**
     * Toast text shown when the plate dropdown is opened with no vehicles; initView sets it after
     * its first lookup, and loadVehicles replaces it when a lookup comes back empty.
     */
    private String vehicleHint = "";

    static {
        // Runs once, when the class is first loaded, before any instance exists.
        SessionManager.getInstance().init();
    }

    public BreakdownUploadActivity() {
        String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};
    }

    /**
     * Builds selectedPaths and photoPaths so each starts with just the camera placeholder, then
     * hands them to saveImages together with the handler so the grid is filled from the photo
     * directory.
     */
    private void initPhotoList() {
        selectedPaths = new ArrayList<>();
        // 重命名一次所有照片
        new Thread(new Runnable() {
            @Override
            public void run() {
                renameFile(StorageConfig.DirPaths.breakdownPhotoDir);
            }
        }).start();
        lastPhotoPath = "android.resource://" + UpdateUtils.getPackageInfo3(this).packageName
                + "/drawable/" + R.drawable.icon_camera_empty;
        photoPaths = new ArrayList<>();
        selectedPaths.add(lastPhotoPath);
        photoPaths.addAll(selectedPaths);
        saveImages(photoPaths, selectedPaths, photoPaths, handler, true, photoDirPath, null);
    }

    /**
     * Sizes the top margin of the notice block to sit below the three-column grid. Rows are items
     * divided by 3, rounded up, and capped at 2: 4 items give 1 + 1 = 2 rows, and 7 items (six
     * photos plus the camera tile) give 3, which the cap lowers to 2. The margin is (caption
     * height + panel height) × rows + tab height + 10 px.
     */
    private void adjustPrecautionsMargin() {
        int showRows = photoAdapter.getItemCount() / 3;
        if (photoAdapter.getItemCount() % 3 != 0) {
            showRows += 1;
        }
        if (3 == showRows) {
            showRows = 2;
        }
        int marginPx = (getResources().getDimensionPixelSize(R.dimen.photo_tv_height_adapter)
                + getResources().getDimensionPixelSize(R.dimen.photo_panel_height_adapter))
                * showRows + getResources().getDimensionPixelSize(R.dimen.tab_tv_height)
                + 10;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPrecautions.getLayoutParams();
        layoutParams.setMargins(0, marginPx, 0, 0);
        mPrecautions.setLayoutParams(layoutParams);
    }

    /**
     * Opens the multi-image picker with request code 1002. selectedPaths counts the camera tile,
     * so with two photos chosen its size is 3 and the limit is 6 - 3 + 1 = 4, which keeps the
     * total at six.
     */
    @Override
    public void pickImages() {
        MultiImageSelector.create()
                .showCamera(false)
                .count(6 - selectedPaths.size() + 1)
                .multi()
                .start(this, 1002);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 returns one image URI from a picker; the URI is turned into a file path and
        // added through mediaModel.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            String selectImgPath = ImagePickUtils.getPhotoPath(data.getData(), this);
            prepareTakePhoto(TakeMediaType.Take_Photo);
            addPhoto(selectImgPath, mediaModel);
        } else if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            ArrayList<String> originPaths = new ArrayList<>();
            originPaths.add(lastPhotoPath);
            originPaths.add(photoDirPath + photoFileName);
            skipCopy = true;
            saveImages(originPaths, selectedPaths, photoPaths, handler, true, photoDirPath, photoFileName);
        } else if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            skipCopy = false;
            saveImages(data.getStringArrayListExtra("select_result"), selectedPaths,
                    photoPaths, handler, true, photoDirPath, null);
            LogUtils.logInfo(TAG, "照片的总数量：" + data.getStringArrayListExtra("select_result"));
        } else if (requestCode == 7 && resultCode == 3) {
            topOfficeId = data.getStringExtra("topOfficeId");
            officeId = data.getStringExtra("officeId");

            if (organizations != null) {
                organizations.clear();
            }
            organizations = (List<Organization>) data.getSerializableExtra("healOrgList");
            // With an empty or missing chain the company hint is shown again and the earlier
            // office ids are kept as the result set them.
            if (organizations != null && organizations.size() > 0) {
                //点击时选择的车辆置为空
                chooseVehicleET.setText(null);
                forkliftId = null;
                //删除根组织
                organizations.remove(0);
                //- 全部删除
                mllShortcut.removeAllViews();
                //转换为json字符串
                Gson gson = new Gson();
                String json = gson.toJson(organizations);
                AppPreferences.getInstance().setBreakCompanySelected(json);
                LogUtils.logInfo(TAG, "1234567：" + AppPreferences.getInstance().getCompanySelected());
                LogUtils.logInfo(TAG, "1234567890：" + json);
                for (Organization organization : organizations) {
                    addOrganizationChip(organization);
                }
                //隐藏提示
                mShowCompanyTv.setVisibility(View.GONE);
                mCompanyDeleteIcon.setVisibility(View.VISIBLE);
                // Reloads the plate list for the new office ids, which also sets vehicleHint if
                // the office has no vehicles.
                loadVehicles(topOfficeId, officeId);
            } else {
                mShowCompanyTv.setVisibility(View.VISIBLE);
            }
            LogUtils.logInfo(TAG, "公司id：" + topOfficeId + ",部门id：" + officeId);

        }
    }

    @OnClick({R.id.takePhotoImgV, R.id.top_operate_language_container, R.id.choose_company_container, R.id.company_tv, R.id.company_delete_icon, R.id.choose_vehicle_img})
    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            // The camera button defers to getPermission, which leads into photo capture.
            case R.id.takePhotoImgV:
                getPermission();
                break;
            case R.id.top_operate_language_container:
                if (uploading) {
                    uploading = false;
                    //判断选择本车车牌否为空
                    if (TextUtils.isEmpty(chooseVehicleET.getText().toString())) {
                        uploading = true;
                        ToastManager.getInstance().showShort(this, getString(R.string.choose_vehicle_is_null));
                    } else if (TextUtils.isEmpty(breakdownContentET.getText().toString())
                            && TextUtils.isEmpty(mediaModel.getPhotoSeries())
                            // the form's photos: every entry but the camera tile
                            && selectedPaths.size() <= 1
                            ) {
                        uploading = true;
                        ToastManager.getInstance().showShort(this, getString(R.string.no_failure_information));
                    } else {
                        uploadingView.setVisibility(View.VISIBLE);

                        Map<String, String> fields = new HashMap<String, String>();
                        // Null office ids are sent as empty strings; they become null when the
                        // company is deleted.
                        fields.put("topOfficeId", topOfficeId == null ? "" : topOfficeId);
                        fields.put("officeId", officeId == null ? "" : officeId);
                        fields.put("forkliftId", forkliftId);
                        fields.put("plateNumber", chooseVehicleET.getText().toString());
                        fields.put("remark", breakdownContentET.getText().toString());

                        // The files come from the photo directory, not from selectedPaths, so the
                        // upload holds whatever regular files that directory contains at submit
                        // time; subdirectories are skipped, and listFiles returning null leaves
                        // the list empty.
                        File toBeUploadedDir = new File(StorageUtil.getRootPath() + StorageConfig.DirPaths.breakdownPhotoDir);
                        List<File> fileList = new ArrayList<>();
                        if (toBeUploadedDir.isDirectory()) {
                            File[] filesInDir = toBeUploadedDir.listFiles();
                            if (filesInDir != null) {
                                for (File file : filesInDir) {
                                    if (file.isFile()) {
                                        fileList.add(file);
                                    }
                                }
                            }
                        }
                        // Sends fields and files as multipart form data, with every file under the
                        // part name "multipartFiles"; both callbacks hide the progress overlay,
                        // re-enable submission and close the screen.
                        HttpManager.getInstance().uploadFiles(this, ApiUrls.maintainReportUrl(), fields, "multipartFiles", fileList, new ResponseCallback() {
                            @Override
                            public void onSuccess(String json) {
                                uploadingView.setVisibility(View.GONE);
                                uploading = true;
                                if (!NetworkUtil.isNetworkAvailable(BreakdownUploadActivity.this)) {
                                    ToastManager.getInstance().showShort(BreakdownUploadActivity.this, getString(R.string.network_disconnected));
                                } else {
                                    ToastManager.getInstance().showShort(BreakdownUploadActivity.this, getString(R.string.save_breakdown_upload_fail));
                                }
                                finish();
                                LogUtils.logError(TAG, "saveBreakdownUpload-fail-error=" + json);
                            }

                            @Override
                            public void onError(String error) {
                                uploadingView.setVisibility(View.GONE);
                                uploading = true;
                                if (JsonUtils.isJsonSuccess(error)) {
                                    ToastManager.getInstance().showShort(BreakdownUploadActivity.this, getString(R.string.save_breakdown_upload_success));
                                } else {
                                    ToastManager.getInstance().showShort(BreakdownUploadActivity.this, JsonUtils.getMessageFromJson(error));
                                }
                                finish();
                            }
                        });
                    }

                }
                break;
            //为整个部分添加点击事件
            case R.id.choose_company_container:
            case R.id.company_tv:
                //跳转到添加公司部门选择界面
                Intent addCompanyIntent = new Intent(BreakdownUploadActivity.this, OrgContactActivity.class);
                startActivityForResult(addCompanyIntent, 7);
                break;
            case R.id.company_delete_icon:
                //点击删除所选择的公司部门
                mllShortcut.removeAllViews();
                mShowCompanyTv.setVisibility(View.VISIBLE);
                mCompanyDeleteIcon.setVisibility(View.GONE);
                topOfficeId = null;
                officeId = null;
                loadVehicles(null, null);
                AppPreferences.getInstance().setBreakCompanySelected(null);
                break;
            case R.id.choose_vehicle_img:
                // The dropdown is one third of the screen wide and opens 150 px to the right of
                // the anchor; with no vehicles, vehicleHint is shown as a toast.
                if (plateNumbers != null && plateNumbers.size() > 0) {
                    //点击展示车辆下拉框
                    showVehicleDropdown(chooseVehicleImg, plateNumbers, vehicleIds, DensityUtil.getScreenWidth(this) / 3,
                            DensityUtil.getScreenHeight(this) * 1 / 3, 150, 0);
                } else {
                    showError(vehicleHint);
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_breakdown_upload);
        ButterKnife.bind(this);
        initPhotoList();
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued messages so a late message 1 cannot refresh the grid after the screen is
        // gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void initView() {
        super.initView();
        mTitleTV.setText(getString(R.string.warnning_report));
        mediaModel = new BxMediaMdl();
        mTopOperateLanguageContainer.setVisibility(View.VISIBLE);
        //参数集合
        plateNumbers = new ArrayList<>();
        vehicleIds = new ArrayList<>();
        // This first lookup runs with no office; whatever hint it leaves is replaced right after
        // by no_vehicle_bind.
        loadVehicles(null, null);
        vehicleHint = getString(R.string.no_vehicle_bind);

        //点击后的保存的取值
        String companyJson = AppPreferences.getInstance().getBreakCompanySelected();
        if (companyJson != null) {
            //转化为所需的集合
            List<Organization> organizationList = JsonUtils.parseJsonToList(companyJson, Organization.class);
            for (Organization organization : organizationList) {
                addOrganizationChip(organization);
                mShowCompanyTv.setVisibility(View.GONE);
            }
            //第一个为根组织时，其id作为公司id
            if (!organizationList.isEmpty() && organizationList.get(0).getParentId().equals("-1")) {
                topOfficeId = organizationList.get(0).getId();
            } else {
                topOfficeId = null;
            }
            if (organizationList.size() >= 1) {
                //如果选择的集合元素大于等于1，默认officeId为最后一个，
                if (organizationList.size() == 1 && topOfficeId != null) {
                    officeId = null;
                } else {
                    officeId = organizationList.get(organizationList.size() - 1).getId();
                }
            }
            mCompanyDeleteIcon.setVisibility(View.VISIBLE);
            loadVehicles(topOfficeId, officeId);
        }


        rcvImg.setNestedScrollingEnabled(true);
        // The adapter and the drag callback share the photoPaths and selectedPaths lists from
        // initPhotoList, so a drag or delete changes the same lists the adapter draws from.
        photoAdapter = new ImageAdapter(this, photoPaths);
        rcvImg.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        rcvImg.setAdapter(photoAdapter);

        PhotoDragCallback dragCallback = new PhotoDragCallback(photoAdapter, photoPaths, selectedPaths, this);

        itemTouchHelper = new ItemTouchHelper(dragCallback);
        itemTouchHelper.attachToRecyclerView(rcvImg);

        rcvImg.addOnItemTouchListener(new RecyclerItemClickListener(rcvImg) {

            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // A tap on the camera tile starts capture and sets the save path to the breakdown
                // photo directory; a tap on any other tile opens the viewer.
                if (selectedPaths.get(vh.getAdapterPosition()).contains("android.resource://")) {
                    getPermission();
                    photoSavePath = StorageUtil.getRootPath() + StorageConfig.DirPaths.breakdownPhotoDir;
                } else {
                    String path = "";
                    // The viewer gets every real photo path, each followed by "!#!", with the
                    // camera tile left out, and the tapped adapter position as the start index.
                    for (int i = 0; i < selectedPaths.size(); i++) {
                        if (!selectedPaths.get(i).contains("android.resource://")) {
                            path = path + selectedPaths
                                    .get(i) + "!#!";
                        }
                    }
                    if (path != null) {
                        LogUtils.logInfo(TAG, path);
                        Intent intent = new Intent();
                        intent.setClass(BreakdownUploadActivity.this, PhotoViewActivity.class);
                        intent.putExtra("PHOTO_SHOWN_INDEX", vh.getAdapterPosition());
                        intent.putExtra("PHOTO_ORIG_PATHS", path);
                        BreakdownUploadActivity.this.startActivity(intent);
                    }
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                // The item in the last position never starts a drag on long press.
                if (vh.getLayoutPosition() != photoPaths.size() - 1) {
                    itemTouchHelper.startDrag(vh);
                }
            }

            @Override
            public void onItemTouch(MotionEvent e) {

            }

        });

        dragCallback.setDeleteStateListener(new PhotoDragCallback
                .DeleteStateListener() {
            @Override
            public void onOverlapChanged(boolean overlaps) {
                // While the dragged photo is over the delete area, the area darkens and shows the
                // release prompt; when it moves off, the area shows the drop prompt on a lighter
                // background.
                if (overlaps) {
                    mDeletePhoto.setBackgroundResource(R.color.black_b2000000);
                    mDeletePhotoTV.setText(getResources().getString(R.string.str_loose));
                } else {
                    mDeletePhotoTV.setText(getResources().getString(R.string.str_drop_into));
                    mDeletePhoto.setBackgroundResource(R.color.black_66000000);
                }
            }

            @Override
            public void onDeleteAreaVisibilityChanged(boolean isDelete) {
                if (isDelete) {
                    mDeletePhoto.setVisibility(View.VISIBLE);
                } else {
                    mDeletePhoto.setVisibility(View.GONE);
                }
            }

            @Override
            public void onItemsChanged() {
                // A delete or move can change the row count, so the notice margin is worked out
                // again.
                adjustPrecautionsMargin();
            }
        });
    }

    /**
     * 被选择公司改变后，查询获取车辆
     */
    private void loadVehicles(String topOfficeId, String officeId) {
        // The DAO result is cast from a raw list; when it is non-empty, both lists are cleared and
        // refilled in the same order, so index i in plateNumbers and vehicleIds is the same
        // vehicle, which the dropdown relies on.
        ArrayList<VehicleBaseRecord> vehicleArr = (ArrayList) VehicleBaseRecordDao.getInstance().listByOffice(topOfficeId, officeId);
        if (vehicleArr != null && vehicleArr.size() > 0) {
            if (vehicleArr.get(0) instanceof VehicleBaseRecord) {
                if (plateNumbers != null && plateNumbers.size() > 0) {
                    plateNumbers.clear();
                }
                if (vehicleIds != null && vehicleIds.size() > 0) {
                    vehicleIds.clear();
                }
                for (int i = 0; i < vehicleArr.size(); i++) {
                    if (vehicleArr.get(i) != null) {
                        plateNumbers.add(i, vehicleArr.get(i).getPlateNumber());
                        vehicleIds.add(i, vehicleArr.get(i).getId());
                    }
                }
            }
        } else {
            // An empty or null result empties both lists and switches the hint to encode_notexist,
            // so the dropdown button shows that toast instead of an empty popup.
            plateNumbers.clear();
            vehicleIds.clear();
            vehicleHint = getString(R.string.encode_notexist);
        }

    }

    /**
     * Clears the photo series and points mediaModel at the photo scroller, row and editor before a
     * photo is added. photoIndex goes up on each call, and once it passes 5 the camera button is
     * hidden and the maximum-photos toast is shown.
     */
    private void prepareTakePhoto(TakeMediaType mediaType) {
        mediaModel.setMediaType(mediaType);
        mediaModel.setPhotoSeries("");
        if (mediaType == TakeMediaType.Take_Photo) {
            mediaModel.setPicHorSclV(photoHorSclV);
            mediaModel.setPicItemLL(photoItemLL);
            mediaModel.setPicEditor(photoEditor);
            photoIndex++;
            if (photoIndex > 5) {
                takePhotoImgV.setVisibility(View.GONE);
                ToastManager.getInstance().showShort(this, getString(R.string.picture_maximum));
            }
        }
    }

    @Override
    public void showPage(ArrayList al, PageData pd) {
        if (al != null) {
            for (int i = 0; i < al.size(); i++) {
                if (al.get(i) != null) {
                    plateNumbers.set(i, ((VehicleBaseRecord) al.get(i)).getPlateNumber());
                    vehicleIds.set(i, ((VehicleBaseRecord) al.get(i)).getId());
                }
            }
        }
    }

    @Override
    public void appendPage(ArrayList al, PageData pd) {

    }

    @Override
    public void showError(String errorStr) {
        ToastManager.getInstance().showShort(this, errorStr);
    }

    /**
     * 展示选择车牌的下拉框
     */
    private void showVehicleDropdown(View v, final ArrayList<String> plateNumbers, final ArrayList<String> vehicleIds, int x, int y, int height, int type) {
        // Builds the plate list in a popup whose width is x. The popup is focusable and has a
        // background drawable, so it takes touches and can be closed by a touch outside it; height
        // and type are passed on as the drop-down x and y offsets.
        LinearLayout ll = (LinearLayout) LayoutInflater.from(BreakdownUploadActivity.this).inflate(R.layout.item_list_popup, null);
        final ListView listView = (ListView) ll.findViewById(R.id.popup_listView);
        listView.setAdapter(new SelectableTextAdapter(BreakdownUploadActivity.this, plateNumbers));
        popupWindow = new PopupWindow(ll, x, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        popupWindow.showAsDropDown(v, height, type, Gravity.TOP | Gravity.RIGHT);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes both parallel lists, so the shown plate and the forkliftId
                // sent with the report stay matched.
                chooseVehicleET.setText((String) plateNumbers.get(position));
                forkliftId = (String) vehicleIds.get(position);
                popupWindow.dismiss();
                popupWindow = null;
            }
        });
    }

    /**
     * 添加一个搜索的分类
     */
    private void addOrganizationChip(final Organization organization) {
        LinearLayout childll = new LinearLayout(this);
        childll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        int childCount = mllShortcut.getChildCount();

        //今后添加的添加新的链接在最右边
        if (childCount > 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ImageView imageView = new ImageView(this);
            imageView.setBackgroundResource(R.drawable.icon_path_org);
            params.gravity = Gravity.CENTER_VERTICAL;
            imageView.setLayoutParams(params);
            childll.addView(imageView);
        }
        LinearLayout.LayoutParams linkParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView tv = new TextView(this);
        tv.setText(organization.getText());
        tv.setTextColor(getResources().getColor(R.color.common_text_color));
        tv.setPadding(5, 0, 5, 0);
        if (childCount > 0) {
            LinearLayout ll = ((LinearLayout) mllShortcut.getChildAt(childCount - 1));
            ((TextView) (ll.getChildAt(ll.getChildCount() - 1))).setTextColor(getResources().getColor(R.color.common_text_color));
        }
        tv.setLayoutParams(linkParam);
        tv.setTag(organization);
        childll.addView(tv);
        mllShortcut.addView(childll);
        // The scroll is posted so it runs after the new chip is laid out; scrolling at once would
        // use the row's old width and leave the new chip out of view. Each call also sets the
        // scroll view's click listener again to open the department picker under request code 7.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mHorizontalScrollView.fullScroll(View.FOCUS_RIGHT);
                //添加点击事件使其跳转向添加公司的界面
                mHorizontalScrollView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转到添加公司部门选择界面
                        Intent addCompanyIntent = new Intent(BreakdownUploadActivity.this, OrgContactActivity.class);
                        startActivityForResult(addCompanyIntent, 7);
                    }
                });
            }
        });
    }


}
