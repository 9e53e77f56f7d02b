/*
 * Carries an event type and an argument array; the one-argument constructor passes an empty array,
 * so events built that way never have null values.
 */
package cn.com.quaremex.suining.loan.constants;

/**
 * EventBus 消息：eventType 区分事件，values 携带数据（可为空数组）
 */
public class MessageEvent {
    public int eventType;
    public Object[] values;

    public MessageEvent(int eventType) {
        this(eventType, new Object[0]);
    }

    public MessageEvent(int eventType, Object... values) {
        this.eventType = eventType;
        this.values = values;
    }
}
