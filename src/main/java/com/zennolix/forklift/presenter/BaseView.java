/*
 * Empty marker interface extended by the LoginView, InspectionView, PagedListView and ReportView
 * contracts.
 */
package com.zennolix.forklift.presenter;

public interface BaseView {
}
