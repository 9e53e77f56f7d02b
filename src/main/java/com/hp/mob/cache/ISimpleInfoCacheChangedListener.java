/*
 * Declares one change callback for a plain cached record, which may throw any exception.
 */
package com.hp.mob.cache;

import com.hp.mob.bean.IInfo;

public interface ISimpleInfoCacheChangedListener<T extends IInfo> {

    public void onDecoratedInfoCacheChanged(T itemInfo) throws Exception;
}
