/*
 * Read-only bean of the version check result: the latest version code and name, release notes, a
 * download address and whether updating is forced.
 */
package com.zennolix.forklift.model;

/**
 * The result of the version check (ApiUrls.versionUrl).
 */
public class UpdateMessage extends BaseModel {

    private int versionCode;
    private String versionName;
    private String content;
    private String downloadUrl;
    /**
     * false unless the response sets it.
     */
    private boolean forceUpdate;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getContent() {
        return content;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }
}
