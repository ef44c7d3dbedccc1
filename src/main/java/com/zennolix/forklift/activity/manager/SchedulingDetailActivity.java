/*
 * Shows one dispatch notice taken from the data URI of the launching Intent and records it as
 * read. initView reads plateNumber, content and id from the query string and fills the title, time
 * and text views. It then passes a Scheduling marked as read, built from those values, to
 * SchedulingDao together with the id.
 */
package com.zennolix.forklift.activity.manager;

import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.BackActivity;
import com.zennolix.forklift.dao.SchedulingDao;
import com.zennolix.forklift.model.Scheduling;
import com.zennolix.forklift.util.TimeFormatter;

public class SchedulingDetailActivity extends BackActivity {
    public TextView mNoticeTimeTv;
    public TextView mNoticeDescription;
    public TextView mNoticeDescriptionTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scheduling_detail);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initView() {
        super.initView();
        this.mNoticeDescription.setText(R.string.title_scheduing_detail);
        Uri data = getIntent().getData();
        String queryParameter = data.getQueryParameter("plateNumber");
        String queryParameter2 = data.getQueryParameter("content");
        // id must be a decimal integer; Integer.parseInt throws NumberFormatException if it is
        // missing or not numeric, before anything reaches the DAO.
        int parseInt = Integer.parseInt(data.getQueryParameter("id"));
        this.mTitleTV.setText(queryParameter);
        // The shown time is read from the clock when the screen opens, not from the notice;
        // createTime below takes its own clock reading.
        this.mNoticeTimeTv.setText(TimeFormatter.formatDateTime(System.currentTimeMillis()));
        this.mNoticeDescriptionTV.setText(queryParameter2);
        Scheduling scheduling = new Scheduling();
        scheduling.setRead(true);
        scheduling.setPlateNumber(queryParameter);
        scheduling.setContent(queryParameter2);
        scheduling.setCreateTime(System.currentTimeMillis());
        SchedulingDao.getInstance().markReadById(parseInt, scheduling);
    }
}
