/*
 * Two view callbacks: show a loading state or show an error message.
 */
package com.zennolix.forklift.presenter;

public interface LoadingView {
    void showLoading();
    void showError(String message);
}
