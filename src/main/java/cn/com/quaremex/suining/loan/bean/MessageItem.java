/*
 * Holds one system message as four strings with plain accessors and no parsing of the time.
 */
package cn.com.quaremex.suining.loan.bean;

/**
 * 系统消息；publishTime 为 yyyy-MM-dd HH:mm:ss
 */
public class MessageItem implements IBaseInfo {
    private String id;
    private String title;
    private String content;
    /**
     * With this fixed zero-padded pattern, string order matches time order, so two values compare
     * correctly with compareTo without parsing.
     */
    private String publishTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }
}
