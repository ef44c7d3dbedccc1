/*
 * Forwards reads and writes of the user and privilege list to BoXinApplication, which holds them,
 * so it works only after the application's onCreate has set its instance. getUser puts an empty
 * User in place of a missing one, while getPrivileges passes null through.
 */
package com.zennolix.forklift.api;

import com.zennolix.forklift.BoXinApplication;
import com.zennolix.forklift.model.Privilege;
import com.zennolix.forklift.model.User;

import java.util.ArrayList;

public class SessionManager {
    private static volatile SessionManager instance;

    public static SessionManager getInstance() {
        if (instance == null) {
            synchronized (SessionManager.class) {
                instance = new SessionManager();
            }

        }
        return instance;
    }

    public void setUser(User user) {
        BoXinApplication.getInstance().setUser(user);
    }

    public ArrayList<Privilege> getPrivileges() {
        return BoXinApplication.getInstance().getPrivileges();
    }

    public User getUser() {
        // The substitute User is not stored back, so each call made while nobody is logged in
        // returns a new object, and changes to it are lost.
        User user = BoXinApplication.getInstance().getLoginUser();
        if (user == null) {
            user = new User();
        }
        return user;
    }

    public void setPrivileges(ArrayList<Privilege> privileges) {
        BoXinApplication.getInstance().setPrivileges(privileges);
    }

    public String getPackageName() {
        // A fixed string rather than the Context's package name; StorageConfig builds its
        // directory paths from this value.
        return "com.zennolix.forklift";
    }

    public boolean isDebugMode(){
        return false;
    }

    /**
     * The session lives in BoXinApplication's fields, so there is nothing to prepare.
     */
    public void init() {
    }
}
