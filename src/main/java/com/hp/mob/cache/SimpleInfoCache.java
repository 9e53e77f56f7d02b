/*
 * Keeps items in a HashMap keyed by getId(), guarded by a read-write lock, and reports each add or
 * removal to an optional listener. Clear, add and delete take the write lock, the getters take the
 * read lock, and the listener is called only after the lock is released. Subclasses can override
 * handleItemInfoExists to decide which item an add keeps for an id that is already cached.
 */
package com.hp.mob.cache;

import com.hp.mob.bean.IInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class SimpleInfoCache<T extends IInfo> implements ICacher {

    protected Map<Long, T> itemInfoMapCache;

    protected final ReadWriteLock rwlock = new ReentrantReadWriteLock(false);

    protected ISimpleInfoCacheChangedListener<T> cacheListener;

    public SimpleInfoCache(ISimpleInfoCacheChangedListener<T> cacheListener) {
        this.cacheListener = cacheListener;
        itemInfoMapCache = new HashMap<Long, T>();
    }

    @Override
    public void clearCache() throws Exception {
        rwlock.writeLock().lock();
        try {
            doClearCache();
        } finally {
            rwlock.writeLock().unlock();
        }
    }

    protected void doClearCache() throws Exception {
        itemInfoMapCache.clear();
    }

    public void addItemInfoToCache(T itemInfo) {
        rwlock.writeLock().lock();
        try {
            if (itemInfoMapCache.containsKey(itemInfo.getId())) {
                // By default the old item is kept and put back, so re-adding an id leaves the
                // first instance cached and the listener receives that old one.
                itemInfo = handleItemInfoExists(itemInfo, itemInfoMapCache.get(itemInfo.getId()));
                itemInfoMapCache.put(itemInfo.getId(), itemInfo);
            } else {
                itemInfoMapCache.put(itemInfo.getId(), itemInfo);
            }
        } finally {
            rwlock.writeLock().unlock();
        }

        if (itemInfo != null) {
            notifyCacheChanged(itemInfo);
        }
    }

    public void deleteItemInfoFromCache(long itemId) {
        T itemInfo = null;
        rwlock.writeLock().lock();
        try {
            // Only an actual removal notifies; an absent id leaves itemInfo null and notifies
            // nothing.
            if (itemInfoMapCache.containsKey(itemId)) {
                itemInfo = itemInfoMapCache.remove(itemId);
            }
        } finally {
            rwlock.writeLock().unlock();
        }
        if (itemInfo != null) {
            notifyCacheChanged(itemInfo);
        }
    }

    public void deleteItemInfoFromCache(T itemInfo) {
        long itemId = itemInfo.getId();
        deleteItemInfoFromCache(itemId);
    }

    public T getItemInfoFromCache(long itemId) {
        rwlock.readLock().lock();
        try {
            return itemInfoMapCache.get(itemId);
        } finally {
            rwlock.readLock().unlock();
        }
    }

    public List<T> getItemListFromCache() {
        rwlock.readLock().lock();
        try {
            // Returns a copy that callers may iterate after the read lock is released.
            return new ArrayList<T>(itemInfoMapCache.values());
        } finally {
            rwlock.readLock().unlock();
        }
    }

    public void notifyCacheChanged(T itemInfo) {
        try {
            // Reads the field once so the null check and the call use the same listener; listener
            // exceptions are printed and swallowed, so add and delete still return normally.
            ISimpleInfoCacheChangedListener<T> cacheListener = this.cacheListener;
            if (cacheListener != null && itemInfo != null) {
                cacheListener.onDecoratedInfoCacheChanged(itemInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected T handleItemInfoExists(T newItemInfo, T oldItemInfo) {
        return oldItemInfo;
    }

}
