/*
 * ORMLite row of TABLE_USER_INFO holding the logged-in user's profile, plus a permission list
 * carried alongside it. Every profile field has a getter and a setter, but the int key has
 * neither. The permissions field has no column, so the list is stored elsewhere and must be put
 * back with setPermissions after a row is read.
 */
package com.zennolix.forklift.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;

/**
 * The logged-in user (auth info). The table keeps one row, id 0; the permissions live in
 * TABLE_POWER_INFO.
 */
@DatabaseTable(tableName = "TABLE_USER_INFO")
public class User extends BaseModel {
    /**
     * Primary key with no setter here, so it stays 0 unless filled by reflection, and every save
     * of a User addresses the same key.
     */
    @DatabaseField(id = true, columnName = "ID")
    private int id;
    @DatabaseField(columnName = "USER_NAME")
    private String userName;
    @DatabaseField(columnName = "NAME")
    private String name;
    /**
     * Age is kept as text and sex as an int; their codes are not defined in this class.
     */
    @DatabaseField(columnName = "AGE")
    private String age;
    @DatabaseField(columnName = "SEX")
    private int sex;
    @DatabaseField(columnName = "MOBILE")
    private String mobile;
    @DatabaseField(columnName = "EMAIL")
    private String email;
    @DatabaseField(columnName = "COMPANY")
    private String company;
    @DatabaseField(columnName = "DEPARTMENT")
    private String department;
    @DatabaseField(columnName = "HEAD_PHOTO_URL")
    private String headPhotoUrl;
    @DatabaseField(columnName = "FACE_IMAGE_URL")
    private String faceImageUrl;
    private ArrayList<Privilege> permissions;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getHeadPhotoUrl() {
        return headPhotoUrl;
    }

    public void setHeadPhotoUrl(String headPhotoUrl) {
        this.headPhotoUrl = headPhotoUrl;
    }

    public String getFaceImageUrl() {
        return faceImageUrl;
    }

    public void setFaceImageUrl(String faceImageUrl) {
        this.faceImageUrl = faceImageUrl;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up here.
     */
    public ArrayList<Privilege> getPermissions() {
        return permissions;
    }

    public void setPermissions(ArrayList<Privilege> permissions) {
        this.permissions = permissions;
    }
}
