/*
 * Login screen callbacks: credentials, progress, button state, errors, input validation,
 * permission request and home navigation.
 */
package com.zennolix.forklift.presenter;

public interface LoginView extends BaseView {
    void fillCredentials(String account, String password);
    void showProgress();
    void navigateHome();
    void setButtonEnabled(boolean enabled);
    void showError(String message);
    boolean isInputValid();
    void getPermission();
    void hideProgress();
}
