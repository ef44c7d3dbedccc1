/*
 * Shows electronic-fence notifications in a pull-to-refresh list with adapter type 1, using state
 * shared with the base notification fragment (adapter, dataManager, loadedList, position,
 * popupMenu, lastRefreshTime). onActivityCreated must wire the list in registerRefreshReceiver
 * before startRefresh begins loading. showRefreshLoading reads cached fences on a background task
 * and hands them to showLocalData, while loadData and onRefresh ask the network for fences newer
 * than the stored time. A tap opens a map or detail screen, and a long press offers deletion
 * through a shared popup menu.
 */
package com.zennolix.forklift.activity.Notification;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.zennolix.forklift.activity.MainActivity;
import com.zennolix.forklift.activity.manager.VehicleControlDetailActivity;
import com.zennolix.forklift.activity.manager.VehicleControlDetailBaiduActivity;
import com.zennolix.forklift.adapter.NotificationAdapter2;
import com.zennolix.forklift.crashupload.CrashHandler;
import com.zennolix.forklift.model.ElectronicFence;
import com.zennolix.forklift.model.Notification;
import com.zennolix.forklift.model.VehicleCurrentRecord;
import com.zennolix.forklift.util.AppPreferences;
import com.zennolix.forklift.util.CoordinateTransform;
import com.zennolix.forklift.util.ItemPopupMenu;
import com.zennolix.forklift.util.LogUtils;
import com.zennolix.forklift.util.TimeFormatter;
import com.zennolix.forklift.view.pulltorefresh.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;

public class ElectronicFenceNotificationFragment extends BaseNotificationFragment implements XListView.OnXListViewListener {


    @Override
    public void registerRefreshReceiver() {
        super.registerRefreshReceiver();
        mListView.setXListViewListener(this);
        adapter = new NotificationAdapter2(getActivity(), 1);
        mListView.setAdapter(adapter);
        mListView.setXListViewListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Adapter indexes run one below list positions: a tap at position 1 reads adapter
                // item 0, and index keeps that same shifted value.
                Object object = adapter.getItem(position - 1);
                final int index = position - 1;
                Intent intent;
                Bundle bundle;
                // The tapped index goes into the shared position field before any screen is
                // opened.
                ElectronicFenceNotificationFragment.this.position = index;
                if (object != null) {
                    ElectronicFence vehicleState = (ElectronicFence) object;
                    // An unread fence is marked read in memory and saved through saveByType under
                    // type 0, then opened on the map detail. A read fence opens the plain detail
                    // screen only when dataList holds more than one entry; otherwise the tap does
                    // nothing.
                    if (vehicleState.getUnReadCount() == 1) {
                        ((Notification) object).setUnReadCount(0);
                        dataManager.saveByType(vehicleState.getForkliftId(), vehicleState, 0);
                        // The record passed on carries only the plate number and the converted
                        // coordinates.
                        VehicleCurrentRecord vehicleCurrentRecord = new VehicleCurrentRecord();
                        vehicleCurrentRecord.setPlateNumber(vehicleState.getPlateNumber());
                        // The map type is read on each tap. For values other than 1 and 2 the
                        // fence is still marked read and saved, but no screen opens.
                        int mapType = AppPreferences.getInstance().getMapType();
                        Bundle bundle2 = new Bundle();
                        // Map type 2 opens the Baidu detail and 1 the Gaode one, as the vehicle
                        // list does. transformCoord and computeOffset return latitude at index 0
                        // and longitude at index 1, which is why the two setters take them in
                        // swapped order.
                        if (mapType == 2 || mapType == 1) {
                            double[] doubles = mapType == 2 ? CoordinateTransform.transformCoord(vehicleState.getLatitude(), vehicleState.getLongitude())
                                    : CoordinateTransform.computeOffset(vehicleState.getLatitude(), vehicleState.getLongitude());
                            vehicleCurrentRecord.setLongitude(doubles[1]);
                            vehicleCurrentRecord.setLatitude(doubles[0]);
                            Intent intent2 = new Intent(ElectronicFenceNotificationFragment.this.getActivity(), mapType == 2
                                    ? VehicleControlDetailBaiduActivity.class : VehicleControlDetailActivity.class);
                            bundle2.putSerializable("vehicleRecord", vehicleCurrentRecord);
                            bundle2.putBoolean("is_notification_message", true);
                            intent2.putExtras(bundle2);
                            // Every detail screen opened from this fragment uses request code 999.
                            startActivityForResult(intent2, 999);
                        }
                    } else if (dataList.size() > 1) {
                        intent = new Intent(getActivity(), DetailNotificationActivity.class);
                        bundle = new Bundle();
                        bundle.putSerializable("bundle_data_notification", vehicleState);
                        bundle.putInt("bundle_data_notification_type", 1);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 999);
                    }
                }
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The raw list position is passed, and showDeleteMenu does its own minus-one
                // shift.
                ElectronicFenceNotificationFragment.this.showDeleteMenu(view, position);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }

    @Override
    public void showRefreshLoading() {
        super.showRefreshLoading();
        // Each call builds a new cached thread pool to run one LoadNotificationTask.
        new LoadNotificationTask().executeOnExecutor(Executors.newCachedThreadPool());
    }

    @Override
    public void loadData() {
        HashMap<String, String> map = new HashMap<>();
        String lastRushNotificationTime = AppPreferences.getInstance().getLastRushNotificationTime();
        // The stored time moves to this moment only once the fences requested arrive (showPage),
        // so a failed request is asked again from the same time.
        lastRefreshTime = TimeFormatter.formatDateTime(System.currentTimeMillis());
        map.put("fromDate", lastRushNotificationTime);
        // The call returns nothing here, and the fragment does not wait for the reply.
        dataManager.loadElectronicFencesFromNet(map);
    }

    @Override
    protected void saveFromDate(String time) {
        // Writes the same preference that loadData and onRefresh read, so the next request starts
        // from this time.
        AppPreferences.getInstance().setLastRushNotificationTime(time);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: registerRefreshReceiver sets the adapter and list listeners before
        // startRefresh begins the first load.
        registerRefreshReceiver();
        startRefresh();
    }

    @Override
    public void onRefresh() {
        HashMap<String, String> map = new HashMap<>();
        String lastRushNotificationTime = AppPreferences.getInstance().getLastRushNotificationTime();
        lastRefreshTime = TimeFormatter.formatDateTime(System.currentTimeMillis());
        map.put("fromDate", lastRushNotificationTime);
        // Same request as loadData, but the loading container is shown first because the user
        // pulled to refresh.
        mRefreshLoadingContainer.setVisibility(View.VISIBLE);
        dataManager.loadElectronicFencesFromNet(map);
    }


    @Override
    public void onResume() {
        super.onResume();
        LogUtils.logInfo("rushNotification", "onResume");
        if (adapter != null) {
            // Redraws the rows on return so that unread counts cleared by a tap show as read.
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Reads the cached fences off the main thread into loadedList; onPreExecute and onPostExecute
     * run on the main thread around that read.
     */
    private class LoadNotificationTask extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... params) {
            ElectronicFenceNotificationFragment.this.loadedList = dataManager.getElectronicFences();
            return null;
        }

        @Override
        public void onPreExecute() {
            mRefreshLoadingContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPostExecute(Void aVoid) {
            try {
                // A null list leaves the loading container visible. Any exception while showing
                // the rows is logged with a crash report instead of propagating.
                if (ElectronicFenceNotificationFragment.this.loadedList != null) {
                    showLocalData(ElectronicFenceNotificationFragment.this.loadedList);
                    mRefreshLoadingContainer.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                Log.e("rushNotification", "onPostExecute(RefreshAsyncTask),err_msg:" + CrashHandler.getInstance().buildReport(e));
            }
        }
    }

    /**
     * Offers a one-item delete menu anchored at the pressed row. The popup is built once and
     * reused, and each call replaces its click listener so the latest index is used.
     */
    private void showDeleteMenu(View item, final int index) {
        List<String> items = new ArrayList<>();
        items.add("删除该消息");
        if (popupMenu == null) {
            popupMenu = new ItemPopupMenu(item.getContext());
        }
        popupMenu.setAnchorView(item);
        popupMenu.setItems(items);
        popupMenu.setOutsideTouchable(true);
        popupMenu.setScreenWidth(MainActivity.screenWidth);
        popupMenu.setScreenHeight(MainActivity.screenHeight);
        popupMenu.show();
        popupMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                popupMenu.dismiss();
                // This uses the same minus-one shift as a tap: a long press at position 3 deletes
                // adapter item 2, which is saved in the background before it leaves adapter.items.
                ElectronicFence vehicleState = (ElectronicFence) adapter.getItem(index - 1);
                dataManager.saveNotificationInBackground(vehicleState);
                position = index - 1;
                adapter.items.remove(position);
                adapter.notifyDataSetChanged();
                // Once the row is gone, the unread count is broadcast again so that it reflects
                // the removal.
                broadcastUnreadCount();
            }
        });
    }

}
