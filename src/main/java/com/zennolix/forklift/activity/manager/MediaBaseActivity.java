/*
 * Base for screens that capture, import, compress and list photos. A dialog or permission check
 * starts the flow. The camera, the custom CameraActivity or the multi-image picker then supplies a
 * file, which is copied into photoSavePath, given a downsized "_thumb.jpeg" beside it, and joined
 * into a "!#!"-separated path series kept on a BxMediaMdl. That series is then drawn as a row of
 * clickable thumbnails. photoFile and photoSavePath are shared state: the capture methods set
 * them, and the compress and series methods read them afterwards.
 */
package com.zennolix.forklift.activity.manager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.BackActivity;
import com.zennolix.forklift.activity.PermissionActivity;
import com.zennolix.forklift.api.SessionManager;
import com.zennolix.forklift.api.StorageConfig;
import com.zennolix.forklift.crashupload.CrashHandler;
import com.zennolix.forklift.model.BxMediaMdl;
import com.zennolix.forklift.model.Media;
import com.zennolix.forklift.model.TakeMediaType;
import com.zennolix.forklift.model.User;
import com.zennolix.forklift.util.DensityUtil;
import com.zennolix.forklift.util.FileUtils;
import com.zennolix.forklift.util.ImageUtils;
import com.zennolix.forklift.util.LogUtils;
import com.zennolix.forklift.util.StorageUtil;
import com.zennolix.forklift.util.TimeFormatter;
import com.zennolix.forklift.util.ToastManager;
import com.zennolix.forklift.view.PhotoPickerDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import me.nereo.multi_image_selector.MultiImageSelector;
import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * <p>Title: MediaBaseActivity.java</p>
 * <p>Description: 照片展示与处理的基类</p>
 */
public class MediaBaseActivity extends BackActivity implements PhotoPickerDialog.PhotoPickerListener {
    public int photoIndex = 0;

    /**
     * 当前作业用户
     */
    protected User currentUser = SessionManager.getInstance().getUser();

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    protected ImageLoadingListener imageLoadingListener = new MediaBaseActivity.FadeInImageListener();

    /**
     * The photo currently being produced. takePhoto, addPhoto and copyPhoto point it at a new
     * target file, and compressCurrentPhoto and updatePhotoSeries read it and may swap it for the
     * compressed file.
     */
    protected File photoFile;
    protected String photoFileName;
    /**
     * Target directory for takePhoto and addPhoto. showPhotoDialog and onPermissionsReady set it,
     * and it must be set before a camera or album callback builds a file path.
     */
    public String photoSavePath = "";

    public ArrayList<String> selectedPaths;
    public ItemTouchHelper itemTouchHelper;

    /**
     * Fades a thumbnail in only the first time its URI finishes loading. The list is static and
     * synchronized, so it is shared by every activity and loader thread, and because entries are
     * never removed each URI fades at most once per process.
     */
    private static class FadeInImageListener extends SimpleImageLoadingListener {
        static final List<String> loadedUris = Collections.synchronizedList(new LinkedList<>());

        @Override
        public void onLoadingComplete(String imageUri, View imageView, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView_ = (ImageView) imageView;
                boolean loadSuccess = loadedUris.contains(imageUri);
                if (!loadSuccess) {
                    FadeInBitmapDisplayer.animate(imageView_, 500);
                    loadedUris.add(imageUri);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new SimpleDateFormat("yyyyMMddHHmmss").format(System.currentTimeMillis());
    }

    @Override
    public void onDestroy() {
        // Dropping the photo reference before super.onDestroy releases the File and asks the VM to
        // collect the bitmaps freed during compression.
        photoFile = null;
        System.gc();
        super.onDestroy();
    }

    /**
     * 压缩当前照片
     */
    protected void compressCurrentPhoto() {
        // Does nothing when no photo has been captured or copied yet, or when the camera wrote no
        // file.
        if (photoFile == null || !photoFile.exists()) {
            return;
        }
        try {
            // The whole file is read into memory once, so the bounds pass and the real decode
            // below work from the same bytes.
            FileInputStream fis = new FileInputStream(photoFile);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = fis.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            fis.close();
            bos.close();
            byte[] bytes = bos.toByteArray();
            BitmapFactory.Options ops = new BitmapFactory.Options();
            ops.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels
            // are allocated.
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, ops);
            int actualWidth = ops.outWidth;
            int actualHeight = ops.outHeight;
            Bitmap bitmap;
            // Only images wider than 650 or taller than 600 are sampled down; smaller ones are
            // decoded at full size in the else branch.
            if (actualWidth > 650 || actualHeight > 600) {
                int scaledWidth = ImageUtils.scaledSize(450, 400, actualWidth, actualHeight);
                int scaledHeight = ImageUtils.scaledSize(450, 400, actualHeight, actualWidth);
                ops.inJustDecodeBounds = false;
                // Adding 5 to the helper's result samples much more coarsely. The decoder rounds
                // inSampleSize down to a power of two, so a helper value of 1 gives 6, which
                // decodes at 1/4 of each side: a 4000x3000 photo becomes 1000x750.
                ops.inSampleSize = ImageUtils.calculateSampleSize(actualWidth, actualHeight, scaledWidth, scaledHeight) + 5;
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, ops);
                if (bitmap != null) {
                    // If sampling still leaves the bitmap larger than the target in either
                    // dimension, it is rescaled exactly and the intermediate bitmap is recycled at
                    // once to limit peak memory.
                    if (bitmap.getWidth() > scaledWidth || bitmap.getHeight() > scaledHeight) {
                        Bitmap b = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
                        bitmap.recycle();
                        bitmap = b;
                    }
                }
            } else {
                bitmap = BitmapFactory.decodeFile(photoFile.getPath());
                ops.inSampleSize = 1;
            }
            // For very large originals the full-size file itself is replaced through
            // ImageUtils.compressPhoto with 40 as its last argument. The thumbnail below is then
            // named after whatever path that call returns.
            if (actualWidth > 2500 || actualHeight > 2500) {
                LogUtils.logError("MediaBaseActivity", "photoHandle->compressOrglPhoto,"
                        + "actualWidth=" + actualWidth + ",actualHeight=" + actualHeight);
                photoFile = ImageUtils.compressPhoto(photoFile, actualWidth, actualHeight,40);
            }
            // The thumbnail sits beside the photo, with the extension swapped: ".../abc.jpeg"
            // becomes ".../abc_thumb.jpeg". addThumbnailView later looks for exactly this name.
            String thumbnailUrl = photoFile.getPath().substring(0,photoFile.getPath().lastIndexOf(".")) + "_thumb.jpeg";
            FileOutputStream fos_ = new FileOutputStream(thumbnailUrl);
            bitmap.compress(CompressFormat.JPEG, 90, fos_);
            fos_.close();
            bitmap.recycle();
            System.gc();
        } catch (Exception e) {
            // Every failure here is logged and swallowed, including a read error, a null decoded
            // bitmap or a path without a dot, so callers never learn whether a thumbnail was
            // written.
            LogUtils.logError("MediaBaseActivity", "photoHandle,err_msg:" + CrashHandler.getInstance().buildReport(e));
        }
    }

    /**
     * 显示来源选择框
     * @param showCompass 是否显示指南针
     * @param showPhotoAlbum 是否显示相册
     */
    public void showSourceDialog(boolean showCompass, boolean showPhotoAlbum) {
        PhotoPickerDialog dialog = null;
        // With the compass requested, the dialog's flag reports whether the device lists an
        // orientation sensor. Without it, the compass is off and the album option follows
        // showPhotoAlbum.
        if (showCompass) {
            Sensor defaultSensor = null;
            SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ORIENTATION);
            if (sensors.size() != 0){
                defaultSensor = sensorManager.getSensorList(Sensor.TYPE_ORIENTATION).get(0);
            }
            dialog = new PhotoPickerDialog(this, (defaultSensor != null));
        } else {
            dialog = new PhotoPickerDialog(this, false, showPhotoAlbum);
        }
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // The dialog opens at the bottom of the window and reports the user's choice to this
        // activity through the PhotoPickerListener methods below.
        window.setWindowAnimations(R.style.dialogStyle); //设置窗口弹出动画
        dialog.setPhotoPickerListener(this);
        dialog.show();
    }

    /**
     * 调用相机拍摄照片
     */
    @Override
    public void takePhoto() {
        try {
            // The name is the user name followed by a 14-digit second-resolution timestamp, so two
            // captures within the same second map to the same file.
            photoFileName = currentUser.getUserName()
                    + TimeFormatter.formatWithPattern("yyyyMMddHHmmss", System.currentTimeMillis()) + ".jpeg";
            photoFile = new File(photoSavePath, photoFileName);
            // 保存照片的父路径可能不存在，需要创建
            File parentFolder = new File(photoFile.getParent());
            if (!parentFolder.exists()) {
                parentFolder.mkdirs();
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            //判断7.0android 系统以上 与以下的不同处理方式
            Uri photoOutputUri = null;
            // From API 24 the camera app needs a FileProvider content Uri plus a read grant; a
            // plain file Uri is used only on older systems.
            if (Build.VERSION.SDK_INT >= 24) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                photoOutputUri = FileProvider.getUriForFile(this, "com.zennolix.forklift.fileprovider", photoFile);
            } else {
                photoOutputUri = Uri.fromFile(photoFile);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoOutputUri);
            // The camera writes straight to photoFile, and the result returns to onActivityResult
            // with request code 10.
            startActivityForResult(intent, 10);
        } catch (Exception e) {
            LogUtils.logError("MediaBaseActivity", "OnTakePhotoClick,err_msg:" + CrashHandler.getInstance().buildReport(e));
        }
    }

    public String lastPhotoPath;
    /**
     * 调用指南针照相使用
     * @param showCompass 是否显示指南针
     */
    @Override
    public void openCamera(boolean showCompass) {
        // Unlike takePhoto, the custom camera receives only the directory and picks the file name
        // itself; its result comes back with request code 101.
        Intent newintent = new Intent();
        newintent.setClass(this, CameraActivity.class);
        newintent.putExtra("PHOTO_SAVE_PATH", photoSavePath);
        newintent.putExtra("SHOW_CAMPASS", showCompass);
        startActivityForResult(newintent, 101);
        System.gc();
    }

    /**
     * 重命名照片
     * @param mediaFolder 媒体文件夹
     */
    public void renameFile(String mediaFolder) {
        // The folder is first renamed to a timestamped backup name under the storage root and
        // deleted only if the rename succeeds, so a failed rename leaves everything in place.
        File dir = new File(StorageUtil.getStorageRoot() + mediaFolder);
        File bkDir = new File(StorageUtil.getStorageRoot() + "/" + StorageConfig.deletedPrefix + StorageConfig.crashDir + "-"
                + TimeFormatter.formatCompactDateTime(System.currentTimeMillis()));
        boolean ret =dir.renameTo(bkDir);
        if (ret) {
            FileUtils.deleteDirectory(bkDir.getPath());
        }
    }

    /**
     * Mutable on purpose: onPermissionsDenied narrows it to the permissions still missing, so
     * later checks and requests cover only those.
     */
    public String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA};
    public boolean skipCopy = false;

    /**
     * 权限检查
     */
    @Override
    @AfterPermissionGranted(123)
    public void getPermission() {
        // @AfterPermissionGranted makes EasyPermissions call this method again once every
        // permission asked for with code 123 is granted, which then reaches onPermissionsReady.
        if (hasPermissions()) {
            //已经有权限
            onPermissionsReady();
        } else {
            //未获取Permission，request it.
            EasyPermissions.requestPermissions(this, getString(R.string.permiss_absent_warning), 123, permissions);
        }
    }

    /**
     * 选择多张照片的回调方法
     */
    @Override
    public void pickImages() {
         // The picker limit is 7 minus the current selection size: with 3 entries in selectedPaths
         // up to 4 more images may be picked. selectedPaths must be non-null, and results return
         // with request code 1001.
         MultiImageSelector.create()
                 .showCamera(false)//是否开启拍照
                 .count(6 - selectedPaths.size()+1)//配置选择的数量
                 .multi()
                 .start(this, 1001);
    }

    /**
     * 在权限获取完毕之后执行的逻辑
     */
    @Override
    public void onPermissionsReady() {
        // The default flow stores photos under the breakdown photo directory, with the compass off
        // and the album on.
        String planPhotoPath = StorageUtil.getStorageRoot() + StorageConfig.DirPaths.breakdownPhotoDir;
        showPhotoDialog(false, planPhotoPath);
    }

    /**
     * 调用其他需要SD卡读写的对Permission做检查
     */
    @Override
    public boolean hasPermissions() {
        return EasyPermissions.hasPermissions(this, permissions);
    }

    /**
     * 控制相机照相来源使用
     * @param showCompass 是否显示指南针
     * @param photoSavePath 照片保存路径
     */
    public void showPhotoDialog(boolean showCompass, String photoSavePath) {
        // The dialog only shows here; its callbacks run later on a user tap, by which time
        // photoSavePath has been assigned.
        showSourceDialog(showCompass, true);
        this.photoSavePath = photoSavePath;
    }

    /**
     * 添加新图像
     * @param photoOrgPath  原始图片路径
     * @param media   加入的图片模型对象
     */
    public void addPhoto(String photoOrgPath, BxMediaMdl media) {
        // A missing source file only shows a toast, and photoFile is left unchanged.
        if (!new File(photoOrgPath).exists()) {
            ToastManager.getInstance().showShort(MediaBaseActivity.this,getString(R.string.msg_no_photo));
            return;
        }
        photoFile = new File(photoSavePath, currentUser.getUserName()
                + TimeFormatter.formatWithPattern("yyyyMMddHHmmss", System.currentTimeMillis()) + ".jpeg");
        // 保存照片的父路径可能不存在，需要创建
        File parentFolder = new File(photoFile.getParent());
        if (!parentFolder.exists()) {
            parentFolder.mkdirs();
        }
        // The copy gets a fresh user-and-timestamp name inside photoSavePath; updatePhotoSeries
        // then makes its thumbnail and puts it at the front of the series.
        FileUtils.copyFile(photoOrgPath, photoFile.getPath());
        updatePhotoSeries(media);
    }

    public void copyPhoto(String photoOrgPath, String newPhotoSavePath, String pendingNewPhotoFileName){
        if (!new File(photoOrgPath).exists()) {
            ToastManager.getInstance().showShort(MediaBaseActivity.this,getString(R.string.msg_no_photo));
            return;
        }
        // Unlike addPhoto, the caller chooses both the directory and the file name, and only a
        // thumbnail is produced; no series is updated.
        photoFile = new File(newPhotoSavePath, pendingNewPhotoFileName);
        File parentFolder = new File(photoFile.getParent());
        if (!parentFolder.exists()) {
            parentFolder.mkdirs();
        }
        FileUtils.copyFile(photoOrgPath, photoFile.getPath());
        compressCurrentPhoto();
    }

    /**
     * 更新照片系列
     *
     */
    protected void updatePhotoSeries(BxMediaMdl mediatd) {
        // Returns without touching the series when there is no current photo. Past this point the
        // series is rebuilt even if the thumbnail step below failed.
        if (photoFile == null || !photoFile.exists()) {
            return;
        }
        String thumbnailUrl;
        try {
            FileInputStream fis = new FileInputStream(photoFile);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = fis.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            fis.close();
            bos.close();
            byte[] bytes = bos.toByteArray();
            BitmapFactory.Options ops = new BitmapFactory.Options();
            ops.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, ops);
            int actualWidth = ops.outWidth;
            int actualHeight = ops.outHeight;
            Bitmap bitmap;
            if (actualWidth > 650 || actualHeight > 600) {
                int scaledWidth = ImageUtils.scaledSize(450, 400, actualWidth, actualHeight);
                int scaledHeight = ImageUtils.scaledSize(450, 400, actualHeight, actualWidth);
                ops.inJustDecodeBounds = false;
                ops.inSampleSize = ImageUtils.calculateSampleSize(actualWidth, actualHeight, scaledWidth, scaledHeight) + 5;
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, ops);
                if (bitmap != null) {
                    if (bitmap.getWidth() > scaledWidth || bitmap.getHeight() > scaledHeight) {
                        Bitmap b = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
                        bitmap.recycle();
                        bitmap = b;
                    }
                }
            } else {
                bitmap = BitmapFactory.decodeFile(photoFile.getPath());
                ops.inSampleSize = 1;
            }
            if (actualWidth > 2500 || actualHeight > 2500) {
                LogUtils.logError("MediaBaseActivity", "photoHandle->compressOrglPhoto,"
                        + "actualWidth=" + actualWidth + ",actualHeight=" + actualHeight);
                photoFile = ImageUtils.compressPhoto(photoFile, actualWidth, actualHeight,40);
            }
            thumbnailUrl = photoFile.getPath().substring(0,photoFile.getPath().lastIndexOf(".")) + "_thumb.jpeg";
            FileOutputStream fos_ = new FileOutputStream(thumbnailUrl);
            bitmap.compress(CompressFormat.JPEG, 90, fos_);
            fos_.close();
            bitmap.recycle();
            System.gc();
        } catch (Exception e) {
            LogUtils.logError("MediaBaseActivity", "photoHandle,err_msg:" + CrashHandler.getInstance().buildReport(e));
        }
        // The new photo goes first and each existing child's Media path follows, with "!#!"
        // between them: adding /a.jpeg to a row holding /b.jpeg gives "/a.jpeg!#!/b.jpeg".
        String newPhotoSeries = photoFile.getPath() +"!#!";
        LinearLayout itemLL = mediatd.getPicItemLL();
        for (int index = 0; index < itemLL.getChildCount(); index++) {
            Media media = (Media) itemLL.getChildAt(index).getTag();
            newPhotoSeries += media.getPath() + "!#!";
        }
        // Strips the trailing three-character separator left by the loop.
        newPhotoSeries = newPhotoSeries.substring(0, newPhotoSeries.length() - 3);
        mediatd.setPhotoSeries(newPhotoSeries);
        showPhotoSeries(mediatd);
    }

    /**
     * 展示照片
     * @param mediaMdl 照片属性
     */
    protected void showPhotoSeries(BxMediaMdl mediaMdl) {
        String photoSeries = mediaMdl.getPhotoSeries();
        // An empty series switches the model back to its editor view instead of showing
        // thumbnails.
        if (TextUtils.isEmpty(photoSeries)) {
            mediaMdl.showEditorView();
            return;
        }
        mediaMdl.showItemLLView();
        String[] photoSeriesNames = photoSeries.split("!#!");
        // i is the position in the full series, counting files skipped as missing, so each
        // thumbnail's ID stays a valid index into the original series string.
        for (int i = 0; i < photoSeriesNames.length; i++) {
            if (!new File(photoSeriesNames[i]).exists()) {
                continue;
            }
            // Voice and video entries are only logged; thumbnails are drawn only for other media
            // types.
            if (mediaMdl.getMediaType() == TakeMediaType.Take_Voice || mediaMdl.getMediaType() == TakeMediaType.Take_Video){
                LogUtils.logInfo("MediaBaseActivity", "调用录音");
            } else {
                addThumbnailView(i, photoSeriesNames[i], mediaMdl, photoSeries);
            }
        }
    }

    /**
     * 添加微缩图片View,photoPathsOrg参数指原始序列,非暂存序列
     */
    private void addThumbnailView(int photoIndex, String photoPath, BxMediaMdl attr, String photoPathsOrg) {
        Media possessImg = new Media();
        possessImg.setID(photoIndex +"");
        possessImg.setPath(photoPath);
        possessImg.setType("image");
        ImageView imageView = new ImageView(this);
        // 横屏每行8张，竖屏每行4张
        int countPerRow = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 8 : 4;
        // Each cell is the first value from DensityUtil.getScreenSize divided by the row count:
        // 1080 / 4 = 270 px in portrait, plus a 25 px right margin.
        LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(DensityUtil.getScreenSize(this)[0] / countPerRow,
                LinearLayout.LayoutParams.MATCH_PARENT);
        imgLayoutParams.setMargins(0, 0, 25, 0);
        LinearLayout.LayoutParams originLayoutParams = imgLayoutParams;
        LinearLayout imgWrapper = new LinearLayout(this);
        imgWrapper.setClickable(true);
        imgWrapper.setLayoutParams(originLayoutParams);
        imgWrapper.setPadding(6, 6, 6, 6);
        imgWrapper.setGravity(Gravity.CENTER);
        // The selector drawable is looked up by name at runtime, so the id is 0 if the resource is
        // absent.
        int selectorId = getResources().getIdentifier("ext_msg_galley_item_bg_selector", "drawable", getPackageName());
        imgWrapper.setBackgroundResource(selectorId);
        imgWrapper.setTag(possessImg);
        LinearLayout.LayoutParams imgLayoutParams_ = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(imgLayoutParams_);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imgWrapper.setPadding(0, 0, 0, 0);
        imgWrapper.addView(imageView);
        // Prefers the "_thumb.jpeg" written during compression and falls back to the full image
        // when no thumbnail exists.
        String thumnailPath = "file://" + photoPath.substring(0,photoPath.lastIndexOf(".")) + "_thumb.jpeg";
        String imagePath = "file://" + photoPath;
        File file = new File(thumnailPath.substring("file://".length()));
        String imgUrl = file.exists() ? thumnailPath : imagePath;
        imageLoader.displayImage(imgUrl, imageView, null, imageLoadingListener);
        imageView.setTag(possessImg);
        // The index is read back from the view's tag. The viewer receives it with the whole
        // original series, so it can open at the tapped photo and page through the others.
        imageView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View clickedView) {
                String curIndex = ((Media) clickedView.getTag()).getID();
                int photoShownIndex = Integer.parseInt(curIndex);
                Intent intent = new Intent();
                intent.setClass(MediaBaseActivity.this,PhotoViewActivity.class);
                intent.putExtra("PHOTO_SHOWN_INDEX", photoShownIndex);
                intent.putExtra("PHOTO_ORIG_PATHS",photoPathsOrg );
                startActivity(intent);
            }
        });
        attr.getPicItemLL().addView(imgWrapper);
    }

    /**
     * 相机使用权限被拒绝执行此方法
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // If any permission is permanently denied, the user is sent to settings with a rationale
        // for the still-missing ones. Otherwise those are requested again, and nothing is asked
        // when none remain.
        Log.d("MediaBaseActivity", "onPermissionsDenied:" + requestCode + ":" + perms.size());
        // ShowRationale
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            permissions = PermissionActivity.filterDeniedPermissions(this, permissions);
            showSettingsDialog(this,
                    PermissionActivity.buildPermissionRationale(permissions) + getString(R.string.permiss_session_three_baned));
            return;
        }
        // Please Grant
        permissions = PermissionActivity.filterDeniedPermissions(this, permissions);
        if (permissions.length > 0) {
            EasyPermissions.requestPermissions(this, PermissionActivity.buildPermissionRationale(permissions),
                    123, permissions);
        }
    }

    public void onPermissionRefused(int requestCode) {
        // Only shows a toast; nothing in the permission flow here calls it.
        ToastManager.getInstance().showShort(this, getString(R.string.common_permiss_absent_warning));
    }

    @Override
    public void finishActivity(Activity mContext){
        // Shows the warning on the passed context without finishing any activity.
        ToastManager.getInstance().showShort(mContext,mContext.getString(R.string.common_permiss_absent_warning));
    }

    /**
     * 保存从相机或者相册中选取的图片到对应的保存地址
     * @param selectedPath 从相机或者相册中选取的图片路径
     */
    public void saveImages(ArrayList<String> selectedPath, ArrayList<String> selectPhotos, ArrayList<String> selectThumnialPaths,Handler mHandler,
                           boolean isAddNew,String rootPath,String curFileName) {
        // Entries are spaced 1000 ms apart so that names with second resolution differ within one
        // batch: index 2 is stamped 2000 ms after now.
        int path_merge_symbol = 1000;
        // New entries are inserted before the last existing element, so isAddNew requires
        // selectPhotos to hold at least one entry. With 3 entries, inserts go to index 2, then 3,
        // and the former last element stays at the end.
        int existPathsLength = selectPhotos.size() -1;
        for (int index = 0; index < selectedPath.size(); index++) {
            if (!selectedPath.get(index).contains("android.resource://")) { //跳过android.resource://类型的路径
                long curTimeMillis = System.currentTimeMillis();
                if (index!=0){
                    curTimeMillis = curTimeMillis+path_merge_symbol*index;
                }
                String photoFileName_ = null;//照片的文件名（带后缀）
                String thumnialFileName_ = null;//照片压缩后的文件名（带后缀）
                // When curFileName is given it names every entry of the batch; its thumbnail name
                // swaps the extension for "_thumb.jpeg".
                if (curFileName!=null){
                    photoFileName_ = curFileName;
                    thumnialFileName_ = curFileName.substring(0,curFileName.lastIndexOf(".")) + "_thumb.jpeg";

                }else{
                    photoFileName_ = currentUser.getUserName()
                            + TimeFormatter.formatWithPattern("yyyyMMddHHmmss", curTimeMillis) + ".jpeg";//照片的文件名（带后缀）
                    thumnialFileName_ = currentUser.getUserName()
                            + TimeFormatter.formatWithPattern("yyyyMMddHHmmss", curTimeMillis) + "_thumb.jpeg";//照片压缩后的文件名（带后缀）
                }
                // With skipCopy set, nothing is copied and compressCurrentPhoto works on whatever
                // photoFile already points to.
                if (!skipCopy){
                    copyPhoto(selectedPath.get(index),rootPath,photoFileName_);
                }else{
                    compressCurrentPhoto();
                }
                if (!isAddNew){
                    // Recorded paths are built by plain concatenation, while copyPhoto joins with
                    // File, so rootPath must end with a separator for the two to name the same
                    // file.
                    selectedPath.set(index, rootPath + photoFileName_);
                } else {
                    selectThumnialPaths.add(existPathsLength, rootPath + thumnialFileName_);
                    selectPhotos.add(existPathsLength, rootPath + photoFileName_);
                    existPathsLength++;
                }
            }
        }
        // Message what=1 is sent only after every entry is processed, so the handler sees the
        // lists in their final state.
        Message msg = new Message();
        msg.what = 1;
        mHandler.sendMessage(msg);
    }

}
