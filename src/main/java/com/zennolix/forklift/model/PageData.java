/*
 * Cloneable bean of paging counts and, for vehicle lists, working and online counts; every field
 * is an int that defaults to 0.
 */
package com.zennolix.forklift.model;

/**
 * Paging of a list response (pageNum, pageSize, pages, total) and, for vehicle lists, the
 * working and online counts.
 */
public class PageData extends BaseModel implements Cloneable {
    private int pageNo;
    private int pageSize;
    private int pages;
    private int totalCount;
    private int workingNum;
    private int onlineNum;

    /**
     * Makes a field-by-field copy through Object.clone. Because every field is an int, changing
     * the copy never changes the original.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Unreachable while the class implements Cloneable. AssertionError turns the checked
            // exception into an unchecked one, so clone needs no throws clause.
            throw new AssertionError(e);
        }
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getWorkingNum() {
        return workingNum;
    }

    public void setWorkingNum(int workingNum) {
        this.workingNum = workingNum;
    }

    public int getOnlineNum() {
        return onlineNum;
    }

    public void setOnlineNum(int onlineNum) {
        this.onlineNum = onlineNum;
    }
}
