/*
 * Caches one object per requested class: getBean asks the subclass's createBean on the first
 * request and stores only non-null results, so an unknown type is retried on each call and keeps
 * returning null.
 */
package com.hp.mob;

import java.util.HashMap;
import java.util.Map;

/**
 * 按类型懒加载并缓存单例 Bean，线程安全。
 */
public abstract class ABeanManager<A extends AApplication> {
    /**
     * The owning application, passed on for subclasses to build beans with.
     */
    protected A imContext;

    private final Map<Class<?>, Object> beans = new HashMap<Class<?>, Object>();

    public ABeanManager(A application) {
        imContext = application;
    }

    /**
     * 创建指定类型的 Bean，不认识的类型返回 null
     */
    protected abstract <T> T createBean(Class<T> beanClass, String beanName);

    @SuppressWarnings("unchecked")
    public synchronized <T> T getBean(Class<T> beanClass) {
        Object bean = beans.get(beanClass);
        if (bean == null) {
            bean = createBean(beanClass, beanClass.getName());
            if (bean != null) {
                beans.put(beanClass, bean);
            }
        }
        return (T) bean;
    }
}
