/*
 * Report screen callbacks for loading, status, refresh state, messages and load completion.
 */
package com.zennolix.forklift.presenter;

public interface ReportView extends BaseView {
    void hideLoading();
    void setStatus(int status);
    void setRefreshing(boolean refreshing);
    void showMessage(String message);
    void onLoadComplete();
}
