/*
 * Replays a vehicle track stored as a JSON asset on an AMap map. onCreate binds views, wires the
 * controls, and then loads the asset into TrackBean results. Those results are sent to
 * LBSTraceClient for correction. Partial corrected segments arrive in onTraceProcessing.
 * onFinished draws the final polyline and creates the car marker with its MovingPointOverlay.
 * Playback is driven by two things together: the overlay's smooth move, and a Handler that
 * advances the progress bar once every playInterval milliseconds. Each progress change repositions
 * the car through moveToIndex. trackPolyline, carMarker and movingOverlay stay null until
 * drawTrack succeeds.
 */
package com.zennolix.forklift.activity.manager;

import android.annotation.SuppressLint;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.maps.utils.overlay.MovingPointOverlay;
import com.amap.api.trace.LBSTraceClient;
import com.amap.api.trace.TraceListener;
import com.amap.api.trace.TraceLocation;
import com.amap.api.trace.TraceOverlay;
import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.BackActivity;
import com.zennolix.forklift.map.LocationConverter;
import com.zennolix.forklift.model.TrackBean;
import com.zennolix.forklift.util.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class TrackActivity extends BackActivity implements TraceListener, AMap.InfoWindowAdapter, View.OnClickListener {
    private AMap aMap;
    public RelativeLayout mBackContainer;
    public MapView mMapView;
    public ImageView mPlayBtn;
    public TextView mTitleTV;
    private Marker carMarker;
    private TextView infoWindowText;
    private LinearLayout infoWindowContainer;
    private Marker endMarker;
    private LatLng currentPoint;
    private MovingPointOverlay movingOverlay;
    private Polyline trackPolyline;
    /**
     * Read and written by the play button, the progress bar's end-of-track check and the speed
     * bar, so every one of these keeps it consistent with the play/stop icon.
     */
    private int playState = 0; //0: stopped, 1: playing
    public SeekBar mProgressBar;
    public SeekBar mSpeedBar;
    //车辆播放速率
    private int defaultSpeed = 1000;
    //播放间隔（毫秒）
    private int playInterval = 1000;
    /**
     * Stays an empty list unless handleTrackResult gets status "1" with a non-null result.
     * Progress equal to the progress bar's maximum is treated as the end of the track.
     */
    private List<TrackBean.ResultBean> trackResults = new ArrayList<>();
    /**
     * Raw, uncorrected coordinates, one per track result and in the same order. Rebuilt by
     * buildLatLngList.
     */
    private List<LatLng> latLngs = new ArrayList<LatLng>();
    @SuppressLint("HandlerLeak")
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:// seekBar increase progress
                    // setProgress fires the progress bar listener, which moves the car to the new
                    // index. The loop ends once progress equals the max, which drawTrack sets to
                    // the number of polyline points.
                    mProgressBar.setProgress(mProgressBar.getProgress() + 1);
                    if (mProgressBar.getProgress() != mProgressBar.getMax()) {
                        sendEmptyMessageDelayed(1, playInterval);
                    }
                    break;
                case 2:// stop increase progress
                    removeMessages(1);
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * 读取assets中的轨迹文件
     */
    private void loadTrackData() {
        // The lines are appended without separators, which is harmless for JSON. If an IOException
        // occurs, parsing still runs on whatever was read, and handleTrackResult copes with a null
        // bean.
        AssetManager assetManager = getResources().getAssets();
        StringBuilder stringBuilder = new StringBuilder();
        try {
            InputStream inputStream = assetManager.open("map_date.json");
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            bufferedReader.close();
            inputStreamReader.close();
            inputStream.close();
        } catch (IOException exception) {
            exception.printStackTrace();
        }
        //获取轨迹
        String data = stringBuilder.toString();
        Log.d("json", data);
        TrackBean trackBean = JSON.parseObject(data, TrackBean.class);//Json转对象
        handleTrackResult(trackBean);
        // mTraceList is built from trackResults. If parsing failed, trackResults is still the
        // initial empty list and the list sent for correction is empty.
        mTraceList = LocationConverter.toTraceLocations(trackResults);
        queryTrace();
    }

    /**
     * 路线的坐标点集合
     */
    private void buildLatLngList() {
        // Cleared first so that calling this again replaces the points instead of appending to
        // them.
        latLngs.clear();
        for (int i = 0; i < trackResults.size(); i++) {
            latLngs.add(new LatLng(trackResults.get(i).getLat(), trackResults.get(i).getLng()));
        }
        Log.e("map", latLngs.size() + "--");
        Log.e("maplist", trackResults.size() + "--");
    }

    @Override
    public View getInfoContents(Marker marker) {
        return createInfoView(marker);
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Both adapter methods return the same view. A non-null getInfoWindow result replaces the
        // whole default info window frame.
        return createInfoView(marker);
    }

    /**
     * Needs the views bound by ButterKnife. It also sets aMap, which loadTrackData and drawTrack
     * rely on, so it must run before them.
     */
    public void initViews() {
        mTitleTV.setText(R.string.track);
        mBackContainer.setVisibility(View.VISIBLE);
        mPlayBtn.setOnClickListener(this);
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setScaleControlsEnabled(true);//设置比例尺是否显示
        mProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The guard only checks the raw results. moveToIndex also needs trackPolyline,
                // which exists only once the corrected track has been drawn.
                if (trackResults != null && trackResults.size() != 0) {
                    // Reaching the max means the track ended. The icon and state go back to
                    // stopped, so the next play press restarts from the first point.
                    if (progress == seekBar.getMax()) {
                        mPlayBtn.setBackgroundResource(R.drawable.icon_play);
                        playState = 0;
                        if (endMarker != null) {
                            endMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.end));
                        }
                    }
                    //seek到指定点
                    moveToIndex(progress, isDragging);
                }
            }

            private boolean isDragging = false; //是否正在进行拖拽操作

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                LogUtil.logInfo("GPSActivity", "点击了进度条");
                isDragging = true;
                //如果正在滑动
                progressHandler.removeMessages(1);
                movingOverlay.stopMove();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LogUtil.logInfo("GPSActivity", "停止点击进度条");
                isDragging = false;//停止拖拽进度条
                // Playback resumes after a drag only if it was playing before. In that case the
                // overlay is restarted from the dragged position, or from the start if the drag
                // reached the end.
                if (playState == 1) {
                    movingOverlay.stopMove();

                    //如果点击按钮播放时到达目的地后会走这里
                    if (mProgressBar.getProgress() == mProgressBar.getMax()) {
                        mProgressBar.setProgress(0);
                        currentPoint = trackPolyline.getPoints().get(0);
                    } else {
                        currentPoint = movingOverlay.getObject().getPosition();
                    }
                    startMovingAnimation();
                    movingOverlay.startSmoothMove();
                    progressHandler.sendEmptyMessage(1);
                }
            }
        });

        // The bar runs from 0 to defaultSpeed, and the position is mapped to the tick interval in
        // onProgressChanged.
        mSpeedBar.setMax(defaultSpeed);
        mSpeedBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing the speed bar pauses playback. The new playInterval is used for the
                // overlay duration the next time play is pressed.
                progressHandler.sendEmptyMessage(2);
                mPlayBtn.setBackgroundResource(R.drawable.icon_play);
                playState = 0;
                movingOverlay.stopMove();
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The interval is defaultSpeed minus the position, with a floor of 40 ms. For
                // example, position 900 gives |900-1000| = 100 ms, position 0 gives 1000 ms, and
                // position 980 gives 20, which is raised to 40 ms. Moving the bar right makes
                // playback faster.
                progress = progress - defaultSpeed;
                if (Math.abs(progress) < 40)
                    progress = 40;
                playInterval = Math.abs(progress);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // This id is the one bound to mPlayBtn in the view binding, so this branch handles the
            // play/stop button.
            case R.id.over_charge_times_tv:
                // movingOverlay is non-null only after drawTrack has run, so the button does
                // nothing until the corrected track is on the map.
                if (trackResults != null && trackResults.size() != 0 && movingOverlay != null) {
                    if (playState == 0) {//开始执行
                        // At the end of the track, progress is reset to 0 and the car restarts
                        // from the first polyline point. Otherwise it resumes from wherever the
                        // overlay's marker currently is.
                        if (mProgressBar.getProgress() == mProgressBar.getMax()) {
                            //已经到达终点，从起点重新开始
                            mProgressBar.setProgress(0);
                            currentPoint = trackPolyline.getPoints().get(0);
                        } else {
                            currentPoint = movingOverlay.getObject().getPosition();
                        }
                        // currentPoint must be set before startMovingAnimation, which trims the
                        // overlay's path to begin at the polyline point closest to it.
                        startMovingAnimation();
                        movingOverlay.startSmoothMove();
                        mPlayBtn.setBackgroundResource(R.drawable.icon_stop);
                        playState = 1;
                        // Starts the tick loop that keeps the progress bar in step with the smooth
                        // move.
                        progressHandler.sendEmptyMessage(1);
                        if (carMarker != null) {
                            carMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.amap_small_car));
                        }
                    } else {
                        progressHandler.sendEmptyMessage(2);
                        mPlayBtn.setBackgroundResource(R.drawable.icon_play);
                        playState = 0;
                        movingOverlay.stopMove();
                    }
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters. Views must be bound before MapView.onCreate. initViews needs the
        // bound views and creates aMap. loadTrackData needs aMap to create the trace overlay.
        setContentView(R.layout.activity_track);
        ButterKnife.bind(this);
        mMapView.onCreate(savedInstanceState);
        //初始化View
        initViews();
        //加载轨迹数据
        loadTrackData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending ticks are removed so the handler does not touch the progress bar after the
        // activity is destroyed.
        mMapView.onDestroy();
        if (progressHandler != null) {
            progressHandler.removeMessages(1);
        }
    }

    @Override
    public void onFinished(int lineID, List<LatLng> pointList, int distance, int waittime) {
        Log.d("GPSActivity", "onFinished");
        drawTrack(pointList, false);
        Toast.makeText(getApplicationContext(), "onFinished", Toast.LENGTH_SHORT).show();
        if (mTraceOverlays.containsKey(lineID)) {
            TraceOverlay mTraceOerlay = mTraceOverlays.get(lineID);
            mTraceOerlay.setTraceStatus(2);
            mTraceOerlay.setDistance(distance);
            mTraceOerlay.setWaitTime(waittime);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onRequestFailed(int lineID, String errorInfo) {
        Log.d("GPSActivity", "onRequestFailed");
        Toast.makeText(getApplicationContext(), errorInfo, Toast.LENGTH_SHORT).show();
        if (mTraceOverlays.containsKey(lineID)) {
            TraceOverlay mTraceOerlay = mTraceOverlays.get(lineID);
            mTraceOerlay.setTraceStatus(3);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    //把车辆移动到轨迹的第index个点
    private void moveToIndex(final int index, boolean isDraging) {
        if (trackPolyline.getPoints() != null && trackPolyline.getPoints().size() > 0) {
            if (index >= trackPolyline.getPoints().size()) {
                //到终点坐标
                LogUtil.logInfo("GPSActivity", "原本长度：" + trackResults.size() + " : 纠偏后的经纬度：" + trackPolyline.getPoints().size());
                LatLng loc = new LatLng(trackPolyline.getPoints().get(trackPolyline.getPoints().size() - 1).latitude,
                        trackPolyline.getPoints().get(trackPolyline.getPoints().size() - 1).longitude);
                movingOverlay.getObject().setPosition(loc);
                if (isDraging) {
                    aMap.animateCamera(CameraUpdateFactory.newLatLng(loc));
                }

                carMarker.setPosition(loc);
                // At the end, the title comes from the last raw result whatever the corrected
                // count is. The info window is not re-shown here.
                if (!TextUtils.isEmpty(trackResults.get(trackResults.size() - 1).getDesc())) {
                    carMarker.setTitle(trackResults.get(trackResults.size() - 1).getDesc());
                }
            } else {
                LatLng latLng = new LatLng(trackPolyline.getPoints().get(index).latitude, trackPolyline.getPoints().get(index).longitude);
                if (isDraging) {
                    // Dragging uses an instant camera move for each intermediate point, while
                    // reaching the end animates the camera.
                    aMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                }
                movingOverlay.getObject().setPosition(latLng);
                carMarker.setPosition(latLng);
                if (index < trackResults.size() && !TextUtils.isEmpty(trackResults.get(index).getDesc())) {
                    carMarker.setTitle(trackResults.get(index).getDesc());
                    carMarker.showInfoWindow();// 设置默认显示一个infowinfow
                }
            }
        } else {
            Toast.makeText(this, "请先设置路线", Toast.LENGTH_SHORT).show();
        }
    }

    //绘制轨迹
    private void drawTrack(List<LatLng> mTracePointList, boolean isFirst) {
        // With fewer than two points no line can be drawn. The method returns early, and
        // trackPolyline, carMarker and movingOverlay keep their previous values.
        if (mTracePointList == null || mTracePointList.size() < 2) {
            Toast.makeText(this, "暂无数据", Toast.LENGTH_SHORT).show();
            return;
        }
        LatLng startPoint = mTracePointList.get(0);
        trackPolyline = aMap.addPolyline(new PolylineOptions().//
                setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable.custtexture)).//
                        width(40).addAll(mTracePointList));

        // The car marker is centred on its coordinate through anchor(0.5, 0.5) and is the object
        // that MovingPointOverlay moves.
        carMarker = aMap.addMarker(new MarkerOptions().position(startPoint)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.amap_small_car)))
                .anchor(0.5f, 0.5f));

        movingOverlay = new MovingPointOverlay(aMap, carMarker);
        // The progress max equals the corrected point count, so each progress step corresponds to
        // one polyline point.
        mProgressBar.setMax(trackPolyline.getPoints().size());
        carMarker.setPosition(trackPolyline.getPoints().get(0));
        movingOverlay.setPosition(trackPolyline.getPoints().get(0));
        //设置地图标签展示样式。
        aMap.setInfoWindowAdapter(this);
        carMarker.showInfoWindow();// 设置默认显示一个infowinfow
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(trackPolyline.getPoints().get(0), 16));

    }

    /**
     * 创建infoView
     */
    private View createInfoView(Marker marker) {
        // The info window view is created once and reused. Each call only replaces its text with
        // the marker's title, parsed as HTML.
        if (infoWindowContainer == null) {
            infoWindowContainer = new LinearLayout(this);
            infoWindowContainer.setOrientation(LinearLayout.VERTICAL);
            infoWindowText = new TextView(this);
            infoWindowText.setTextSize(12);
            infoWindowText.setTextColor(Color.BLACK);
            infoWindowContainer.setBackgroundResource(R.drawable.map_info_bg);
            infoWindowContainer.addView(infoWindowText);
        }
        if (infoWindowText != null) {
            infoWindowText.setText(Html.fromHtml(marker.getTitle()));
        }
        return infoWindowContainer;
    }

    private void handleTrackResult(TrackBean trackBean) {
        // Only status "1" with a non-null result replaces trackResults and rebuilds the coordinate
        // list. Every other case at most shows the server message and leaves the previous results
        // in place.
        if (trackBean != null && trackBean.getStatus().equals("1")) {
            //成功
            if (trackBean.getResult() == null) {
                if (trackBean != null && trackBean.getMsg() != null) {
                    Toast.makeText(this, trackBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
                return;
            } else {
                trackResults = trackBean.getResult();
                buildLatLngList();
            }
        } else {
            //失败
            if (trackBean != null && trackBean.getMsg() != null) {
                Toast.makeText(this, trackBean.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    //移动车辆
    private void startMovingAnimation() {
        // Works out where the overlay should resume. It finds the polyline point nearest
        // currentPoint (pair.first is that point's index), writes currentPoint into the list at
        // the overlay's current index, and hands the overlay the sublist from the nearest index to
        // the end.
        if (trackPolyline.getPoints() == null) {
            Toast.makeText(this, "请先设置路线", Toast.LENGTH_SHORT).show();
            return;
        }
        //移动车
        Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(trackPolyline.getPoints(),
                currentPoint);
        trackPolyline.getPoints().set(movingOverlay.getIndex(), currentPoint);
        //从指定的坐标点，执行移动操作
        List<LatLng> points = trackPolyline.getPoints();
        points = points.subList(pair.first, points.size());
        movingOverlay.setPoints(points);
        // The remaining path is given one playInterval per step (duration in seconds), matching
        // the progress bar, which steps once per playInterval.
        movingOverlay.setTotalDuration(Math.max(1, (points.size() - 1) * playInterval / 1000));
        //移动标注覆盖物
        aMap.setInfoWindowAdapter(this);
        carMarker.showInfoWindow();// 设置默认显示一个infowinfow
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(movingOverlay.getObject().getPosition(), 16));

        // Each move step animates the camera to the car's new position at zoom 16, so the map
        // follows the car during playback.
        movingOverlay.setMoveListener(new MovingPointOverlay.MoveListener() {
            @Override
            public void move(final double v) {
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(movingOverlay.getObject().getPosition(), 16));
            }
        });
    }

    /**
     * Holds one trace overlay per correction line id. The trace callbacks look up the overlay by
     * the id they receive, and ignore any id that has no entry.
     */
    private ConcurrentMap<Integer, TraceOverlay> mTraceOverlays = new ConcurrentHashMap<>();

    /**
     * The line id never changes, so only the first queryTrace call starts a correction. Later
     * calls just zoom to the existing overlay and report its status.
     */
    private int mLineID = 1000;
    private LBSTraceClient mTraceClient;
    //处理轨迹坐标点集合
    private List<TraceLocation> mTraceList;
    /**
     * Passed unchanged as the mode argument of queryProcessedTrace.
     */
    private int mMode = 1;

    private void queryTrace() {
        if (mTraceOverlays.containsKey(mLineID)) {
            TraceOverlay mOverlay = mTraceOverlays.get(mLineID);
            mOverlay.zoopToSpan();
            // The status values are those set by the callbacks in this class: 1 while segments
            // arrive, 2 when finished, 3 on failure. Any other value leaves the message empty.
            int mTraceStatus = mOverlay.getTraceStatus();
            String s = "";
            if (mTraceStatus == 1) {
                s = "该线路轨迹纠偏进行中...";
            } else if (mTraceStatus == 2) {
                s = "该线路轨迹已完成";
            } else if (mTraceStatus == 3) {
                s = "该线路轨迹失败";
            } else if (mTraceStatus == 4) {
                s = "该线路轨迹纠偏已经开始";
            }
            Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();
            return;
        }
        TraceOverlay mTraceOverlay = new TraceOverlay(aMap);
        // The overlay is registered before the query is sent, so callbacks for this line id find
        // it.
        mTraceOverlays.put(mLineID, mTraceOverlay);
        // Before any corrected points exist, the camera is fitted to the raw track locations.
        mTraceOverlay.setProperCamera(convertToLatLng(mTraceList));
        mTraceClient = new LBSTraceClient(getApplicationContext());
        mTraceClient.queryProcessedTrace(mLineID, mTraceList, mMode, this);
    }

    public List<LatLng> convertToLatLng(List<TraceLocation> locations) {
        // Returns a new list in the same order as the input, keeping latitude and longitude only.
        List<LatLng> loclist = new ArrayList<>();
        for (TraceLocation location : locations) {
            loclist.add(new LatLng(location.getLatitude(), location.getLongitude()));
        }
        return loclist;
    }

    @Override
    public void onTraceProcessing(int lineID, int index, List<LatLng> segments) {
        Log.d("GPSActivity", "onTraceProcessing");
        if (segments == null) {
            return;
        }
        if (mTraceOverlays.containsKey(lineID)) {
            TraceOverlay mTraceOerlay = mTraceOverlays.get(lineID);
            mTraceOerlay.setTraceStatus(1);
            mTraceOerlay.add(segments);
        }
    }
}
