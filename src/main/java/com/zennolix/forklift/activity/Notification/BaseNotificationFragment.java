package com.zennolix.forklift.activity.Notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.tabfragment.BaseTabFragment;
import com.zennolix.forklift.adapter.NotificationAdapter2;
import com.zennolix.forklift.model.PageData;
import com.zennolix.forklift.presenter.NotificationPresenter;
import com.zennolix.forklift.presenter.PagedListView;
import com.zennolix.forklift.util.AppPreferences;
import com.zennolix.forklift.util.ItemPopupMenu;
import com.zennolix.forklift.util.ToastManager;
import com.zennolix.forklift.view.pulltorefresh.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the two notification pages. Notices fetched by the presenter are stored in the local
 * tables, and the page then shows the summaries read back from them.
 */
public abstract class BaseNotificationFragment extends BaseTabFragment implements PagedListView, XListView.OnXListViewListener {
    public NotificationAdapter2 adapter;
    public XListView mListView;
    public View mRefreshLoadingContainer;
    public NotificationPresenter dataManager;
    public ItemPopupMenu popupMenu;
    public int position;
    public List loadedList;
    public List dataList;
    public String lastRefreshTime;

    private BroadcastReceiver refreshReceiver;

    // syncNotifications sends 0 once the notices are stored: reload the page from the tables.
    private Handler syncHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0 && mListView != null) {
                showRefreshLoading();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_notification_list, container, false);
        mListView = (XListView) rootView.findViewById(R.id.listView);
        mRefreshLoadingContainer = rootView.findViewById(R.id.refresh_loading_container);
        dataManager = new NotificationPresenter(this, getActivity());
        presenter = dataManager;
        return rootView;
    }

    /**
     * NotificationService's alarm tick also asks the open page for new notices.
     */
    public void registerRefreshReceiver() {
        if (refreshReceiver == null) {
            refreshReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    loadData();
                }
            };
            getActivity().registerReceiver(refreshReceiver, new IntentFilter("bx_broadcast_action_load_notification"));
        }
    }

    public void showRefreshLoading() {
        mRefreshLoadingContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the stored notices first, then asks the server for newer ones.
     */
    public void startRefresh() {
        showRefreshLoading();
        mListView.startRefresh();
    }

    public void showLocalData(List list) {
        dataList = list;
        adapter.setData(list);
    }

    public void broadcastUnreadCount() {
        final Context appContext = getActivity().getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                dataManager.sendUnreadCountBroadcast(appContext);
            }
        }).start();
    }

    @Override
    public void showPage(ArrayList items, PageData pageData) {
        mListView.stopRefresh();
        mListView.setRefreshTime(lastRefreshTime);
        if (items == null) {
            mRefreshLoadingContainer.setVisibility(View.GONE);
            return;
        }
        // Each page moves its own fromDate only once the notices requested from it arrived.
        if (lastRefreshTime != null) {
            saveFromDate(lastRefreshTime);
        }
        if (items.size() > 0) {
            dataManager.syncNotifications(items, getActivity().getApplicationContext(), syncHandler);
        } else {
            mRefreshLoadingContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the time this page's next request starts from; the unusual page's by default.
     */
    protected void saveFromDate(String time) {
        AppPreferences.getInstance().setLastUnusualNotificationTime(time);
    }

    @Override
    public void appendPage(ArrayList items, PageData pageData) {
        showPage(items, pageData);
    }

    @Override
    public void showError(String message) {
        mListView.stopRefresh();
        mRefreshLoadingContainer.setVisibility(View.GONE);
        ToastManager.getInstance().showShort(getActivity(), message);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The opened notices were marked read: reload the rows from the stored tables and update
        // the tab badge.
        if (requestCode == 999) {
            showRefreshLoading();
            broadcastUnreadCount();
        }
    }

    @Override
    public void onDestroy() {
        if (refreshReceiver != null) {
            getActivity().unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
        super.onDestroy();
    }
}
