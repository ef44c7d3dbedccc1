/*
 * Shows year-check notifications in a pull-to-refresh list with adapter type 0, sharing state with
 * the base notification fragment in the same way as the electronic-fence list. onActivityCreated
 * wires the list through registerRefreshReceiver and then calls startRefresh. showRefreshLoading
 * loads cached year checks on a background task into loadedList for showLocalData, and loadData
 * and onRefresh request notifications newer than the stored unusual-notification time. Taps open a
 * detail screen chosen by unread state, and long presses offer deletion.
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
import com.zennolix.forklift.adapter.NotificationAdapter2;
import com.zennolix.forklift.crashupload.CrashHandler;
import com.zennolix.forklift.model.Notification;
import com.zennolix.forklift.model.YearCheck;
import com.zennolix.forklift.util.AppPreferences;
import com.zennolix.forklift.util.ItemPopupMenu;
import com.zennolix.forklift.util.LogUtils;
import com.zennolix.forklift.util.TimeFormatter;
import com.zennolix.forklift.view.pulltorefresh.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;

public class UnusualNotificationFragment extends BaseNotificationFragment implements XListView.OnXListViewListener {


    @Override
    public void registerRefreshReceiver() {
        super.registerRefreshReceiver();
        adapter = new NotificationAdapter2(getActivity(), 0);
        mListView.setAdapter(adapter);
        mListView.setXListViewListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are one above adapter indexes, so position 1 reads item 0. The
                // position field is recorded only for non-null items.
                Object object = adapter.getItem(position - 1);
                Intent intent;
                Bundle bundle;
                if (object != null) {
                    UnusualNotificationFragment.this.position = position - 1;
                    YearCheck yearCheck = (YearCheck) object;
                    // An unread item is marked read and saved under its own type, then opened in
                    // DetailTypeNotificationActivity; a read item opens
                    // DetailNotificationActivity. Both paths pass type 0 and use request code 999.
                    if (yearCheck.getUnReadCount() == 1) {
                        ((Notification) object).setUnReadCount(0);
                        dataManager.saveByType(yearCheck.getForkliftId(), yearCheck, yearCheck.getType());
                        Intent intent2 = new Intent(getActivity(), DetailTypeNotificationActivity.class);
                        Bundle bundle2 = new Bundle();
                        bundle2.putSerializable("bundle_type_data_notification", yearCheck);
                        bundle2.putInt("bundle_type_data_notification_type", 0);
                        intent2.putExtras(bundle2);
                        startActivityForResult(intent2, 999);
                    } else {
                        intent = new Intent(getActivity(), DetailNotificationActivity.class);
                        bundle = new Bundle();
                        bundle.putSerializable("bundle_data_notification", yearCheck);
                        bundle.putInt("bundle_data_notification_type", 0);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 999);
                    }
                }
            }
        });

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // showDeleteMenu receives the raw position and shifts it itself.
                showDeleteMenu(view, position);
                return true;
            }
        });
    }

    @Override
    public void showRefreshLoading() {
        super.showRefreshLoading();
        // Each call runs the task on a newly built cached thread pool.
        new LoadNotificationTask().executeOnExecutor(Executors.newCachedThreadPool());

    }

    @Override
    public void loadData() {
        HashMap<String, String> map = new HashMap<>();
        String lastUnusualNotificationTime = AppPreferences.getInstance().getLastUnusualNotificationTime();
        // The logged text and the request map both read the same preference, and the stored time
        // is not advanced here.
        LogUtils.logInfo("UnusualNotification", "请求的时间：" + AppPreferences.getInstance().getLastUnusualNotificationTime());
        map.put("fromDate", lastUnusualNotificationTime);
        lastRefreshTime = TimeFormatter.formatDateTime(System.currentTimeMillis());
        // lastRefreshTime is stamped before the request, and the request itself returns nothing
        // here.
        dataManager.loadNotificationsFromNet(map);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // registerRefreshReceiver must run first so the adapter and listeners exist before
        // startRefresh starts loading.
        registerRefreshReceiver();
        startRefresh();
    }

    @Override
    public void onRefresh() {
        HashMap<String, String> map = new HashMap<>();
        String lastUnusualNotificationTime = AppPreferences.getInstance().getLastUnusualNotificationTime();
        LogUtils.logInfo("UnusualNotification", "请求的时间：" + AppPreferences.getInstance().getLastUnusualNotificationTime());
        map.put("fromDate", lastUnusualNotificationTime);
        mRefreshLoadingContainer.setVisibility(View.VISIBLE);
        // Same request as loadData, with the loading container shown for the pull-to-refresh.
        lastRefreshTime = TimeFormatter.formatDateTime(System.currentTimeMillis());
        dataManager.loadNotificationsFromNet(map);
    }


    @Override
    public void onResume() {
        super.onResume();
        LogUtils.logInfo("UnusualNotification", "onResume");
        if (adapter != null) {
            // Redraws the rows on return so that read states set on tap are shown.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads cached year checks off the main thread; onPostExecute then shows them on the main
     * thread and hides the loading container.
     */
    private class LoadNotificationTask extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... params) {
            UnusualNotificationFragment.this.loadedList = dataManager.getAllYearChecks();
            return null;
        }

        /**
         * This is empty, so the loading container is not shown when the task starts, unlike in the
         * fence list.
         */
        @Override
        public void onPreExecute() {
        }

        @Override
        public void onPostExecute(Void aVoid) {
            try {
                // If the cached list is null the container stays as it was. Exceptions while
                // showing the rows are logged with a crash report.
                if (UnusualNotificationFragment.this.loadedList != null) {
                    showLocalData(UnusualNotificationFragment.this.loadedList);
                    mRefreshLoadingContainer.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                Log.e("UnusualNotification", "onPostExecute(RefreshAsyncTask),err_msg:" + CrashHandler.getInstance().buildReport(e));
            }
        }
    }

    /**
     * Builds the shared popup once, anchors it at the pressed row and replaces its listener on
     * each call so the latest index is captured.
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
                // A long press at position 3 deletes adapter item 2: the item is saved in the
                // background, dropped from adapter.items and redrawn, and then the unread count is
                // broadcast.
                YearCheck yearCheck = (YearCheck) adapter.getItem(index - 1);
                dataManager.saveNotificationInBackground(yearCheck);
                position = index - 1;
                adapter.items.remove(position);
                adapter.notifyDataSetChanged();
                broadcastUnreadCount();
            }
        });
    }
}
