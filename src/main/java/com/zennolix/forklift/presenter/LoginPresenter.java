/*
 * Runs the login screen. login posts the account, the value from PasswordHasher.hash, the
 * platform, the phone type and the app version as a form to the login URL. A successful reply
 * starts the notification service, stores the token and any remembered credentials, and asks the
 * view for permission. loadUserInfo and loadOrganizations copy server data into the DAOs and
 * SessionManager, and parseUser turns the profile JSON into a User. In each HTTP callback here,
 * the reply body is parsed in onError, while onSuccess only logs (for login it also shows the
 * failure text). Every method reads the view and context set by the constructor.
 */
package com.zennolix.forklift.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.zennolix.forklift.R;
import com.zennolix.forklift.api.ApiUrls;
import com.zennolix.forklift.api.SessionManager;
import com.zennolix.forklift.dao.OrganizationDao;
import com.zennolix.forklift.dao.PrivilegeDao;
import com.zennolix.forklift.dao.UserDao;
import com.zennolix.forklift.model.OrganizationData;
import com.zennolix.forklift.model.Privilege;
import com.zennolix.forklift.model.User;
import com.zennolix.forklift.proxy.HttpManager;
import com.zennolix.forklift.proxy.ResponseCallback;
import com.zennolix.forklift.util.AppPreferences;
import com.zennolix.forklift.util.CacheUtils;
import com.zennolix.forklift.util.JsonUtils;
import com.zennolix.forklift.util.LogUtils;
import com.zennolix.forklift.util.PasswordHasher;
import com.zennolix.forklift.util.PrivilegeChecker;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginPresenter extends BasePresenter {

    /**
     * Set to an empty User by restoreSession when still null. No other method here assigns it.
     */
    private User currentUser;

    /**
     * Stores the view and context in the BasePresenter fields. Every other method reads them,
     * casting view to LoginView at each use.
     */
    public LoginPresenter(LoginView view, Context context) {
        this.view = view;
        this.context = context;
    }

    /**
     * Puts the screen back into an idle state (button enabled, progress hidden) before showing the
     * message. Does nothing when the view is null.
     */
    private void showLoginError(String message) {
        LoginView loginView = (LoginView) view;
        if (loginView != null) {
            loginView.setButtonEnabled(true);
            loginView.hideProgress();
            loginView.showError(message);
        }
    }

    /**
     * Resets both last-notification times to the 1970 value. Caches are cleared on a separate
     * thread, so this method returns before the clearing ends, and callers cannot count on empty
     * caches right after it.
     */
    public void initData() {
        AppPreferences.getInstance().setLastRushNotificationTime("1970-01-01 00:00:00");
        AppPreferences.getInstance().setLastUnusualNotificationTime("1970-01-01 00:00:00");
        new Thread(new Runnable() {
            @Override
            public void run() {
                CacheUtils.clearAllCaches(context);
            }
        }).start();
    }

    /**
     * Returns the manifest versionName, or an empty string if the package lookup fails. login and
     * fetchToken send this value as the version parameter.
     */
    public String getAppVersion() {
        String version = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return version;
    }

    /**
     * Credentials are filled only when the remember flag is set. The stored password is the plain
     * one passed to saveLoginState, not the hashed value sent to the server.
     */
    public void restoreSession() {
        LoginView loginView = (LoginView) view;
        if (AppPreferences.getInstance().isRememberLoginInfo() && loginView != null) {
            String account = AppPreferences.getInstance().getLoginAccount();
            String password = AppPreferences.getInstance().getLoginPassword();
            loginView.fillCredentials(account, password);
        }

        if (currentUser == null) {
            currentUser = new User();
        }
    }

    public void loadOrganizations() {
        // Reply handling is in onError. The organization table is replaced only when the parsed
        // list is non-empty, so an empty result keeps the old rows. A failure reply shows the
        // server message prefixed with a space.
        HttpManager.getInstance().get(context, ApiUrls.officesUrl(), new ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.logError("LoginPresenter", "office-fail-error=" + result);
            }

            @Override
            public void onError(String result) {
                LogUtils.logInfo("LoginPresenter", "office-json=" + result);
                HashMap map = JsonUtils.parseJsonToMap(result);
                if (JsonUtils.isSuccess(map)) {
                    String data = JsonUtils.getResult(map);
                    ArrayList<OrganizationData> organizations = JsonUtils.parseJsonToList(data, OrganizationData.class);
                    if (organizations != null && organizations.size() > 0) {
                        OrganizationDao.getInstance().replaceAll(organizations);
                    }
                } else {
                    showLoginError(" " + JsonUtils.getMessage(map));
                }
            }
        });
    }

    public void loadUserInfo() {
        // The profile is saved to UserDao, SessionManager and PrivilegeDao only when parseUser
        // returns a user. The view still re-enables its button and navigates home when parsing
        // fails.
        HttpManager.getInstance().get(context, ApiUrls.authInfoUrl(), new ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.logError("LoginPresenter", "User_Info-fail-error=" + result);
            }

            @Override
            public void onError(String result) {
                LogUtils.logInfo("LoginPresenter", "User_Info-json=" + result);
                User user = parseUser(result);
                if (user != null) {
                    UserDao.getInstance().save(user);
                    SessionManager.getInstance().setUser(user);
                    SessionManager.getInstance().setPrivileges(user.getPermissions());
                    PrivilegeDao.getInstance().replaceAll(user.getPermissions());
                    // Resets the checker singleton last, after the session and PrivilegeDao
                    // already hold the new permission list.
                    PrivilegeChecker.resetInstance();
                }
                LoginView loginView = (LoginView) view;
                if (loginView != null) {
                    loginView.setButtonEnabled(true);
                    loginView.hideProgress();
                    loginView.navigateHome();
                }
            }
        });
    }

    public void login(final boolean isRememberLogin, String account, String password) {
        // If input is invalid, only the button is re-enabled and no request is sent. Otherwise
        // progress is shown until a callback calls showLoginError or the view moves on.
        if (((LoginView) view).isInputValid()) {
            ((LoginView) view).showProgress();
            String hashedPassword = PasswordHasher.hash(account, password);
            // Final copies let the anonymous callback pass the plain account and password to
            // saveLoginState.
            final String acct = account;
            final String pwd = password;
            HashMap<String, String> params = new HashMap<>();
            params.put("userName", account);
            params.put("password", hashedPassword);
            params.put("platform", "1");
            params.put("phoneType", getPhoneType());
            params.put("version", getAppVersion());

            // The password is masked so it never reaches the log.
            HashMap<String, String> loggedParams = new HashMap<>(params);
            loggedParams.put("password", "******");
            LogUtils.logInfo("LoginPresenter", "login-isRememberLogin=" + isRememberLogin + ",url="
                    + ApiUrls.loginUrl() + ",params=" + loggedParams);

            // The onSuccess branch treats the call as failed and shows the LOGIN_FAILURE string.
            // The server reply is parsed in onError.
            HttpManager.getInstance().postForm(context, ApiUrls.loginUrl(), params, new ResponseCallback() {
                @Override
                public void onSuccess(String result) {
                    LogUtils.logError("LoginPresenter", "login-fail-error=" + result);
                    showLoginError(context.getString(R.string.LOGIN_FAILURE));
                }

                @Override
                public void onError(String result) {
                    LogUtils.logInfo("LoginPresenter", "login-json=" + result);
                    HashMap<String, Object> map = JsonUtils.parseJsonToMap(result);
                    try {
                        if (JsonUtils.isSuccess(map)) {
                            String data = JsonUtils.getResult(map);
                            // A missing token or non-JSON result throws here. The catch below only
                            // logs it and does not update the view.
                            String token = new JSONObject(data).getString("token");
                            if (token != null) {
                                // The notification service is started before the token and
                                // credentials are written by saveLoginState.
                                startNotificationService(context);
                                saveLoginState(isRememberLogin, acct, pwd, token);
                            }
                        } else {
                            String errorMessage = JsonUtils.getMessage(map);
                            showLoginError(errorMessage);
                        }
                    } catch (Exception e) {
                        LogUtils.logError("LoginPresenter", e.toString());
                    }
                }
            });
        } else {
            ((LoginView) view).setButtonEnabled(true);
        }
    }

    /**
     * Maps null, the empty string and the literal "null" (such as a JSON null read through
     * getString) to "". For example, "null" becomes "" and "Bob" stays "Bob".
     */
    private String valueOrEmpty(String s) {
        return (!TextUtils.isEmpty(s) && !s.equals("null")) ? s : "";
    }

    /**
     * Builds "Android: release_manufacturer_model_sdk", for example "Android: 13_Google_Pixel
     * 7_33". An empty field becomes a single space, so all four parts and their underscores are
     * always present.
     */
    public String getPhoneType() {
        String release = Build.VERSION.RELEASE;
        if (TextUtils.isEmpty(release)) {
            release = " ";
        }
        String manufacturer = Build.MANUFACTURER;
        if (TextUtils.isEmpty(manufacturer)) {
            manufacturer = " ";
        }
        String model = Build.MODEL;
        if (TextUtils.isEmpty(model)) {
            model = " ";
        }
        return "Android: " + release + "_" + manufacturer + "_" + model + "_" + Build.VERSION.SDK_INT;
    }

    /**
     * Sends the same form as login but skips input checks, progress and the view. The only effect
     * is storing a returned token; failures and exceptions are just logged.
     */
    public void fetchToken(String account, String password) {
        String hashedPassword = PasswordHasher.hash(account, password);
        HashMap<String, String> params = new HashMap<>();
        params.put("userName", account);
        params.put("password", hashedPassword);
        params.put("platform", "1");
        params.put("phoneType", getPhoneType());
        params.put("version", getAppVersion());

        HttpManager.getInstance().postForm(context, ApiUrls.loginUrl(), params, new ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.logError("LoginPresenter", "login-fail-error=" + result);
            }

            @Override
            public void onError(String result) {
                LogUtils.logInfo("LoginPresenter", "login-json=" + result);
                HashMap<String, Object> map = JsonUtils.parseJsonToMap(result);
                try {
                    if (JsonUtils.isSuccess(map)) {
                        String data = JsonUtils.getResult(map);
                        String token = new JSONObject(data).getString("token");
                        if (token != null) {
                            AppPreferences.getInstance().setLastestAppToken(token);
                        }
                    }
                } catch (Exception e) {
                    LogUtils.logError("LoginPresenter", e.toString());
                }
            }
        });
    }

    /**
     * The remember flag is always written, but account and password only when it is true. Turning
     * remember off keeps the older stored values, though restoreSession will no longer fill them.
     * The token is always saved before the view is asked for permission.
     */
    private void saveLoginState(boolean isRememberLogin, String account, String password, String token) {
        AppPreferences.getInstance().setRememberLoginInfo(isRememberLogin);
        if (isRememberLogin) {
            AppPreferences.getInstance().setLoginAccount(account);
            AppPreferences.getInstance().setLoginPassword(password);
        }
        AppPreferences.getInstance().setLastestAppToken(token);
        LoginView loginView = (LoginView) view;
        if (loginView != null) {
            loginView.getPermission();
        }
    }

    /**
     * Setting the package makes the action-only intent resolve within this app, as Android
     * requires for starting services.
     */
    public void startNotificationService(Context context) {
        Intent intent = new Intent("com.service.NotificationService.load.notification");
        intent.setPackage(context.getPackageName());
        context.startService(intent);
    }

    /**
     * Returns null when success is false, the text is not JSON, or any read field or the
     * permissions array is absent, because the get calls throw and the catch swallows the error.
     * Each permission entry is converted to a Privilege with Gson.
     */
    public User parseUser(String data) {
        try {
            JSONObject obj = new JSONObject(data);
            if (obj.getBoolean("success")) {
                Gson gson = new Gson();
                JSONObject result = obj.getJSONObject("result");
                User user = new User();
                if (result != null) {
                    user.setAge(valueOrEmpty(result.getString("age")));
                    user.setMobile(valueOrEmpty(result.getString("mobile")));
                    user.setName(valueOrEmpty(result.getString("name")));
                    user.setUserName(valueOrEmpty(result.getString("username")));
                    user.setCompany(valueOrEmpty(result.getString("topOfficeName")));
                    user.setDepartment(valueOrEmpty(result.getString("officeName")));
                    user.setEmail(valueOrEmpty(result.getString("email")));
                    // sex must be numeric. A non-numeric value throws, and the whole user is
                    // discarded.
                    user.setSex(result.getInt("sex"));
                    user.setHeadPhotoUrl(valueOrEmpty(result.getString("userPhotoUrl")));
                    user.setFaceImageUrl(valueOrEmpty(result.getString("faceImageUrl")));

                    JSONArray permissions = result.getJSONArray("permissions");
                    ArrayList<Privilege> privileges = new ArrayList<>();
                    for (int i = 0; i < permissions.length(); i++) {
                        Privilege p = gson.fromJson(permissions.getJSONObject(i).toString(), Privilege.class);
                        privileges.add(p);
                    }
                    user.setPermissions(privileges);
                    return user;
                }
            }
        } catch (Exception e) {
            LogUtils.logError("LoginPresenter", "parseJsonObject-" + e.toString());
        }
        return null;
    }
}
