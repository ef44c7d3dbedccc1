/*
 * View callbacks for a record screen: a load failure with its message, resolved addresses, and
 * records to display.
 */
package com.zennolix.forklift.map;

import com.zennolix.forklift.presenter.BaseView;

import java.util.ArrayList;

public interface RecordView extends BaseView {

    void onLoadFailed(String msg);

    void onAddressesResolved();

    void showRecords(ArrayList<?> records);
}
