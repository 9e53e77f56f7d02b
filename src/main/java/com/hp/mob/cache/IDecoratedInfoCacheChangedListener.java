/*
 * Receives change callbacks from DecoratedInfoCache: first the base record, then the decorated
 * record wrapping it. Either callback may throw.
 */
package com.hp.mob.cache;

import com.hp.mob.bean.IInfo;
import com.hp.mob.bean.IInfoDecorator;

public interface IDecoratedInfoCacheChangedListener<T extends IInfo & IInfoDecorator<E>, E extends IInfo> {

    public void onDecoratedBaseInfoCacheChanged(E itemBaseInfo) throws Exception;

    public void onDecoratedInfoCacheChanged(T itemInfo) throws Exception;
}
