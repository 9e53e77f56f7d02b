/*
 * Wraps a base record of type T and carries a second long id, the cache id under which a cache
 * stores the wrapper.
 */
package com.hp.mob.bean;

import java.io.Serializable;

public interface IInfoDecorator<T extends IInfo> extends Serializable {
    
    T getDecoratedItemInfo();
    
    void setDecoratedItemInfo(T info);
    
    long getCacheId();
    
    void setCacheId(long cacheId);
}
