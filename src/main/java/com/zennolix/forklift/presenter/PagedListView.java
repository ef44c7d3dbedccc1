/*
 * Paged list callbacks that either show or append a page of items with its PageData, or show an
 * error.
 */
package com.zennolix.forklift.presenter;

import com.zennolix.forklift.model.PageData;

import java.util.ArrayList;

public interface PagedListView extends BaseView {
    void showError(String message);
    void showPage(ArrayList items, PageData pageData);
    void appendPage(ArrayList items, PageData pageData);
}
