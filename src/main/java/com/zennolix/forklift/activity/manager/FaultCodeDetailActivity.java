/*
 * Displays a year-check notice carried in the intent's data Uri and records it as read. initView
 * reads id, content and plateNumber from the Uri query. It shows the plate as the title, the HTML
 * content as text and the current time, then passes a read YearCheck to YearCheckDao.markReadById.
 * onNewIntent reruns initView for a new Uri.
 */
package com.zennolix.forklift.activity.manager;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.BackActivity;
import com.zennolix.forklift.dao.YearCheckDao;
import com.zennolix.forklift.model.YearCheck;
import com.zennolix.forklift.util.LogUtils;
import com.zennolix.forklift.util.TimeFormatter;

public class FaultCodeDetailActivity extends BackActivity {
    public TextView mNoticeTimeTv;

    public TextView mNoticeDescription;

    public TextView mNoticeDescriptionTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fault_code_detail);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first, so that getIntent inside initView returns the new Uri rather
        // than the one that started the activity.
        setIntent(intent);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initView() {
        super.initView();
        // The intent must carry a data Uri, because toString is called on whatever getData
        // returns.
        Uri uri = getIntent().getData();
        String uriString = uri.toString();
        mNoticeDescription.setText(R.string.icon_yearcheck);//设置图标

        YearCheck yearCheck = new YearCheck();

        // Matches "id" anywhere in the Uri string. The id query parameter must parse as a decimal
        // int, for example "?id=42&content=...&plateNumber=...".
        if (uriString.contains("id")) {
            int id = Integer.parseInt(uri.getQueryParameter("id"));
            String noticeDetailContent = uri.getQueryParameter("content");
            String plateNumber = uri.getQueryParameter("plateNumber");
            mTitleTV.setText(plateNumber);//设置title车牌
            mNoticeDescription.setText(R.string.icon_yearcheck);//设置图标
            // The time shown is the moment of display, not a time read from the Uri.
            mNoticeTimeTv.setText(TimeFormatter.formatDateTime(System.currentTimeMillis()));
            mNoticeDescriptionTV.setText(Html.fromHtml(noticeDetailContent));

            yearCheck.setId(id);
            yearCheck.setPlateNumber(plateNumber);
            yearCheck.setContent(noticeDetailContent);
            yearCheck.setCreateTime(System.currentTimeMillis());
            yearCheck.setRead(true);
            // The YearCheck is stamped with the current time and read=true, then passed to the DAO
            // together with its id.
            YearCheckDao.getInstance().markReadById(id, yearCheck);

            LogUtils.logInfo("FaultCodeDetailActivity", "接受到消息通知传过来的内容" + noticeDetailContent);
        }
    }
}
