/*
 * Immutable pair of one page's content, of any type, and the PageInfo that describes it.
 */
package com.hp.mob.task;

import com.hp.mob.bean.PageInfo;

/**
 * 分页服务的返回结果：本页内容和服务端分页信息。
 */
public class PageableResult {
    private Object content;
    private PageInfo pageInfo;

    public PageableResult(Object content, PageInfo pageInfo) {
        this.content = content;
        this.pageInfo = pageInfo;
    }

    public Object getContent() {
        return content;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }
}
