/*
 * Shows one breakdown report taken from the intent extra "breakdown": the vehicle plate, the
 * report text, and its photo and voice files. initView hands the breakdown to
 * NotificationPresenter and asks BreakdownDetailPresenter to download its media. Paths reported
 * through showError collect in mediaPaths. mediaHandler, which the presenter receives, hides the
 * loading view on message 0 or 1 and on 0 also shows the report. showBreakdownInfo then sorts the
 * paths into photo and voice series, and showMedia displays each one through the single shared
 * media object.
 */
package com.zennolix.forklift.activity.manager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennolix.forklift.R;
import com.zennolix.forklift.model.BxMediaMdl;
import com.zennolix.forklift.model.TakeMediaType;
import com.zennolix.forklift.model.VehicleBreakdown;
import com.zennolix.forklift.presenter.BreakdownDetailPresenter;
import com.zennolix.forklift.presenter.LoadingView;
import com.zennolix.forklift.presenter.NotificationPresenter;
import com.zennolix.forklift.util.LogUtils;
import com.zennolix.forklift.view.BxEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BreakdownDetailActivity extends MediaBaseActivity implements LoadingView {
    @BindView(R.id.photo_item_container)
    LinearLayout photoItemLL;

    @BindView(R.id.photo_scroll_view)
    HorizontalScrollView photoHorSclV;

    @BindView(R.id.photo_tv)
    BxEditText photoEditor;

    @BindView(R.id.voice_item_container)
    LinearLayout voiceItemLL;

    @BindView(R.id.voice_scroll_view)
    HorizontalScrollView voiceHorSclV;

    @BindView(R.id.voice_tv)
    BxEditText voiceEditor;

    @BindView(R.id.vehicle_title_tv)
    TextView breakdownVehicleTV;

    @BindView(R.id.breakdown_content_judgement)
    TextView breakdownContentET;

    @BindView(R.id.loading_container)
    RelativeLayout loadingContainer;

    private BreakdownDetailPresenter presenter;
    private VehicleBreakdown breakdown;
    private List<String> mediaPaths;
    private BxMediaMdl media;


    /**
     * Created without a Looper, so it runs on the thread that builds the activity, the main
     * thread, where view changes are allowed; messages other than 0 and 1 are ignored.
     */
    private Handler mediaHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    hideLoading();
                    showBreakdownInfo();
                    break;
                case 1:
                    hideLoading();
            }
        }
    };

    /**
     * Does nothing for an empty series. Otherwise it first points the shared media object at the
     * views for the type, then puts path in front of any series the object still holds, joined by
     * "!#!", and displays the result.
     */
    private void showMedia(String path, TakeMediaType type) {
        if (!TextUtils.isEmpty(path)) {
            bindMediaEditor(type);
            String series = !TextUtils.isEmpty(media.getPhotoSeries()) ? (path + "!#!" + media.getPhotoSeries()) : path;
            media.setPhotoSeries(series);
            LogUtils.logInfo("BreakdownDetailActivity", "showMedia=" + series + ",path=" + path);
            showPhotoSeries(media);
        }
    }

    @Override
    public void showLoading() {
        loadingContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Each url passed here is added to mediaPaths for showBreakdownInfo to sort.
     */
    @Override
    public void showError(String url) {
        mediaPaths.add(url);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_breakdown_detail);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        super.mTitleTV.setText(getString(R.string.breakdown_action));
        media = new BxMediaMdl();
        presenter = new BreakdownDetailPresenter(this, this, mediaHandler);
        // The download threads add to it.
        mediaPaths = Collections.synchronizedList(new ArrayList<String>());
        // Without a breakdown extra, no presenter work starts.
        if (getIntent() != null) {
            breakdown = (VehicleBreakdown) getIntent().getSerializableExtra("breakdown");
            if (breakdown != null) {
                new NotificationPresenter().handleBreakdown(breakdown);
                presenter.downloadPhotos(breakdown);
            }
        }
    }

    public void hideLoading() {
        loadingContainer.setVisibility(View.GONE);
    }

    /**
     * Reads breakdown and mediaPaths, so it must run after the downloads; the handler calls it on
     * message 0. Paths containing "jpeg" go to photos and "amr" to voice, and other paths are
     * dropped. Each newer path goes in front: a.jpeg then b.jpeg gives "b.jpeg!#!a.jpeg". A path
     * containing both strings counts as a photo.
     */
    public void showBreakdownInfo() {
        breakdownVehicleTV.setText(breakdown.getPlateNumber());
        breakdownContentET.setText(breakdown.getWordUrl());
        String photoSeries = "", voiceSeries = "";
        for (String mediaPath : mediaPaths) {
            if (!TextUtils.isEmpty(mediaPath)) {
                if (mediaPath.contains("jpeg")) {
                    photoSeries = TextUtils.isEmpty(photoSeries) ? mediaPath : (mediaPath + "!#!" + photoSeries);
                } else if (mediaPath.contains("amr")) {
                    voiceSeries = TextUtils.isEmpty(voiceSeries) ? mediaPath : (mediaPath + "!#!" + voiceSeries);
                }
            }
        }
        showMedia(photoSeries, TakeMediaType.Take_Photo);
        showMedia(voiceSeries, TakeMediaType.Take_Voice);
    }

    /**
     * Resets the series and swaps the scroll view, item container and editor on the shared media
     * object. The photo and voice series must therefore be shown one after the other, each right
     * after its own rebinding.
     */
    private void bindMediaEditor(TakeMediaType type) {
        media.setMediaType(type);
        media.setPhotoSeries("");
        //根据媒体类型动态绑定相关媒体信息组件
        if (type == TakeMediaType.Take_Photo) {
            media.setPicHorSclV(photoHorSclV);
            media.setPicItemLL(photoItemLL);
            media.setPicEditor(photoEditor);
        } else if (type == TakeMediaType.Take_Voice) {
            media.setPicHorSclV(voiceHorSclV);
            media.setPicItemLL(voiceItemLL);
            media.setPicEditor(voiceEditor);
        }
    }
}
