package com.zennolix.forklift.e;

import com.zennolix.forklift.presenter.BaseView;

import java.util.ArrayList;

/**
 * Callbacks a presenter uses to report messages, loading state and results.
 */
public interface RecordView extends BaseView {

    void showMessage(String msg);

    void dismissLoading();

    void showRecords(ArrayList<?> records);
}
