/*
 * Tree node for a multi-type list, with a fixed item type of 2, a text label, a parent id and a
 * child list that starts empty. Its identity is its id alone, which both equals and hashCode use.
 */
package com.zennolix.forklift.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the organisation tree shown by OrgContactActivity (item type 2). Two nodes with the
 * same id are the same organisation.
 */
public class Organization extends BaseModel implements MultiItemEntity {
    private String id;
    private String parentId;
    private String text;
    /**
     * Starts as an empty list, so callers can add children without a null check unless
     * setOrganizations stores null.
     */
    private List<Organization> organizations = new ArrayList<>();

    @Override
    public int getItemType() {
        return 2;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<Organization> getOrganizations() {
        return organizations;
    }

    public void setOrganizations(List<Organization> organizations) {
        this.organizations = organizations;
    }

    @Override
    public boolean equals(Object o) {
        // Example: two nodes with id "7" but different text or children are equal, so a HashSet
        // keeps only one of them.
        return o instanceof Organization && id != null && id.equals(((Organization) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
