package com.hp.mob.task.mark;

/**
 * 分页taskMark
 */
public class PageTaskMark extends APageTaskMark {
}
