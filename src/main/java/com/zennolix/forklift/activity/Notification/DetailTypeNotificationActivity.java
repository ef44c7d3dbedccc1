/*
 * Shows one forklift's stored notices of one type in an XListView that adds a page on each pull-up
 * and starts over on each pull-down. The record from the intent supplies the forklift id, the type
 * and the title, and the second extra is passed to the adapter. The rows live in notifications,
 * which onRefresh empties and loadData grows, and the adapter is always handed that same list.
 */
package com.zennolix.forklift.activity.Notification;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.BackActivity;
import com.zennolix.forklift.activity.manager.BreakdownDetailActivity;
import com.zennolix.forklift.adapter.NotificationAdapter;
import com.zennolix.forklift.model.Notification;
import com.zennolix.forklift.model.VehicleBreakdown;
import com.zennolix.forklift.model.YearCheck;
import com.zennolix.forklift.presenter.NotificationPresenter;
import com.zennolix.forklift.view.pulltorefresh.XListView;

import java.util.ArrayList;

/**
 * The stored notices of one kind for one forklift, 15 at a time. The kind is the type of the
 * summary it is started with.
 */
public class DetailTypeNotificationActivity extends BackActivity implements XListView.OnXListViewListener {
    public XListView mListView;
    public LinearLayout mRefreshLoadingContainer;
    public LinearLayout mContentContainer;
    public RelativeLayout mLoadAnimation;

    private YearCheck notification;
    private NotificationAdapter adapter;
    private NotificationPresenter presenter;
    /**
     * Only grows between refreshes; onRefresh empties it.
     */
    private ArrayList<Notification> notifications = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_type_notification);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        notification = (YearCheck) getIntent().getSerializableExtra("bundle_type_data_notification");
        mTitleTV.setText(notification.getPlateNumber());
        presenter = new NotificationPresenter();
        adapter = new NotificationAdapter(this, getIntent().getIntExtra("bundle_type_data_notification_type", 0));
        mListView.setAdapter(adapter);
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(true);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A breakdown report opens its own detail screen.
                Object item = adapter.getItem(position - 1);
                if (item instanceof VehicleBreakdown) {
                    Intent intent = new Intent(DetailTypeNotificationActivity.this, BreakdownDetailActivity.class);
                    intent.putExtra("breakdown", (VehicleBreakdown) item);
                    startActivity(intent);
                }
            }
        });
        // Loads the first page as soon as the list is set up.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Emptied first, so loadData queries from offset 0 and the list holds one fresh page
        // instead of the old rows plus a repeat.
        notifications.clear();
        loadData();
        mListView.stopRefresh();
    }

    @Override
    public void loadData() {
        // The DAOs take a row offset: the next page starts after the rows already shown.
        notifications.addAll(presenter.queryByType(notification.getForkliftId(), notifications.size(), notification.getType()));
        adapter.updateItems(notifications);
        mListView.stopLoadMore();
        // The footer gets the running total, not the size of the last page.
        mListView.setFooterRecordCount(notifications.size());
    }

    @Override
    public void onClick(View v) {
        // Only the back image is handled here; every other view goes to BackActivity.
        if (v.getId() == R.id.fragment_notification_message_type_img_back) {
            finish();
        } else {
            super.onClick(v);
        }
    }
}
