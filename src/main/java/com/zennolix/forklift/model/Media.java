/*
 * Holds one media item's identifier, name, path, type and a second path as plain strings, set and
 * read through paired accessors with no checks; each field stays null until its setter runs.
 */
package com.zennolix.forklift.model;

public class Media extends BaseModel {

    /**
     * Fixed version number for Java serialization, so stored instances stay readable after
     * recompiles if this class is serialized; change it only when the serialized form must break.
     */
    private static final long serialVersionUID = 2940428864315448750L;

    private String mID;
    private String mName;
    private String mPath;
    private String mType;
    private String mPhotoTypePath;


    public String getID() {
        return mID;
    }

    public String getName() {
        return mName;
    }

    public String getPath() {
        return mPath;
    }

    public String getPhotoTypePath() {
        return mPhotoTypePath;
    }

    public String getType() {
        return mType;
    }

    public void setID(String mID) {
        this.mID = mID;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public void setPath(String mPath) {
        this.mPath = mPath;
    }

    public void setPhotoTypePath(String mPhotoTypePath) {
        this.mPhotoTypePath = mPhotoTypePath;
    }

    public void setType(String mType) {
        this.mType = mType;
    }
}
