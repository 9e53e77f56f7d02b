/*
 * Task mark for paged loading that keeps a PageInfo and resets it to a fresh one whenever the mark
 * is reinitialised, so a rerun starts from the first page again.
 */
package com.hp.mob.task.mark;

import com.hp.mob.bean.PageInfo;

public class APageTaskMark extends ATaskMark {
    private PageInfo pageInfo;

    public APageTaskMark() {
        pageInfo = new PageInfo();
    }

    public void reinitTaskMark() {
        super.reinitTaskMark();
        pageInfo = new PageInfo();
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public void setPageSize(int pageSize) {
        this.pageInfo.setPageSize(pageSize);
    }

    @Override
    public boolean isLoadEnd() {
        return this.pageInfo == null || ((pageInfo.getPageNum() != 0 && pageInfo.getPageNum() <= pageInfo.getPageIndex()) || (pageInfo.getPageNum() == 0 && pageInfo.getPageIndex() != 0));
    }

    public boolean isNeverLoaded() {
        return this.pageInfo != null && this.pageInfo.getPageIndex() == 0;
    }

    @Override
    public String toString() {
        return "APageTaskMark{" +
                "pageInfo=" + pageInfo +
                "} " + super.toString();
    }
}
