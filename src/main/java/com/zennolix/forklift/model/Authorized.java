/*
 * Immutable pair of an int id and a name, set once in the constructor and only read afterwards.
 */
package com.zennolix.forklift.model;

/**
 * A function tile the user's privileges allow: its icon resource and its name.
 */
public class Authorized extends BaseModel {
    private int id;
    private String name;

    public Authorized(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
