/*
 * View callbacks for hiding loading, page count, title, date, refresh state and messages.
 */
package com.zennolix.forklift.presenter;

public interface InspectionView extends BaseView {
    void hideLoading();
    void setPageCount(int count);
    void showTitle(String title);
    void setRefreshing(boolean refreshing);
    void showDate(String date);
    void showMessage(String message);
}
