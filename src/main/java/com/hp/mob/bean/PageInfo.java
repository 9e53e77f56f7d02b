/*
 * Plain holder for list paging state that callers fill in, with a page size that starts at 20.
 */
package com.hp.mob.bean;

/**
 * 分页信息：pageIndex 为当前页（从 1 开始，0 表示未加载），pageNum 为总页数。
 */
public class PageInfo {
    public static final int DEFAULT_PAGE_SIZE = 20;

    /**
     * Total record count as set by the caller; nothing here derives pageNum from it.
     */
    private int recordNum;
    private int pageIndex;
    private int pageNum;
    private int pageSize = DEFAULT_PAGE_SIZE;

    public int getRecordNum() {
        return recordNum;
    }

    public void setRecordNum(int recordNum) {
        this.recordNum = recordNum;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Simply pageIndex plus one with no check against pageNum; from the unloaded index 0 it gives
     * 1, and on the last page it points one past it.
     */
    public int getNextPageIndex() {
        return pageIndex + 1;
    }

    @Override
    public String toString() {
        return "PageInfo{" +
                "recordNum=" + recordNum +
                ", pageIndex=" + pageIndex +
                ", pageNum=" + pageNum +
                ", pageSize=" + pageSize +
                '}';
    }
}
