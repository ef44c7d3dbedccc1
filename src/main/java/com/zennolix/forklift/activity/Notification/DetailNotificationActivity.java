/*
 * Lists one forklift's notice summaries, read from the local tables through NotificationPresenter
 * and refreshed on every onResume. The intent carries the summary record and its type; type 0 is
 * cast to YearCheck and any other type to ElectronicFence. Tapping a type-0 row passes that
 * summary to saveByType, then starts DetailTypeNotificationActivity with the extras that screen
 * reads.
 */
package com.zennolix.forklift.activity.Notification;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.BackActivity;
import com.zennolix.forklift.adapter.MessageAdapter;
import com.zennolix.forklift.model.ElectronicFence;
import com.zennolix.forklift.model.Notification;
import com.zennolix.forklift.model.YearCheck;
import com.zennolix.forklift.presenter.NotificationPresenter;

import java.util.ArrayList;

/**
 * One forklift's notices summed up per kind: type 0 the five notice tables, type 1 its fence
 * alarms. A kind of type 0 opens its notices.
 */
public class DetailNotificationActivity extends BackActivity {
    private ListView mListView;
    private MessageAdapter adapter;
    private NotificationPresenter presenter;
    private Notification notification;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_notification);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        notification = (Notification) getIntent().getSerializableExtra("bundle_data_notification");
        type = getIntent().getIntExtra("bundle_data_notification_type", 0);
        // Both extras must be present: a missing record fails here on getPlateNumber.
        mTitleTV.setText(type == 0 ? ((YearCheck) notification).getPlateNumber() : ((ElectronicFence) notification).getPlateNumber());
        presenter = new NotificationPresenter();
        adapter = new MessageAdapter(this, type);
        mListView = (ListView) findViewById(R.id.listView);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (type == 0) {
                    YearCheck yearCheck = (YearCheck) adapter.getItem(position);
                    // Stored before the next screen starts, keyed by the forklift id and the row's
                    // own type.
                    presenter.saveByType(yearCheck.getForkliftId(), yearCheck, yearCheck.getType());
                    Intent intent = new Intent(DetailNotificationActivity.this, DetailTypeNotificationActivity.class);
                    Bundle bundle = new Bundle();
                    // These keys and the value 0 must match what DetailTypeNotificationActivity
                    // reads from its intent.
                    bundle.putSerializable("bundle_type_data_notification", yearCheck);
                    bundle.putInt("bundle_type_data_notification_type", 0);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on return, so the counts show what was marked read meanwhile.
        String forkliftId = notification.getForkliftId();
        // The query result is copied into a new list before the adapter takes it. The forklift id
        // comes from the record set in initView, which onCreate runs before the first onResume.
        adapter.updateItems(new ArrayList<>(type == 0 ? presenter.queryYearChecks(forkliftId) : presenter.queryElectronicFences(forkliftId)));
    }
}
