/*
 * Caches decorated records grouped by a string type, where each record T wraps a base record E.
 * Each T is stored under a cache id that combines the type's hash with the record id. One record
 * id can therefore sit in several types, while all of them share a single cached E. Four maps are
 * kept in step: type to ordered cache ids, cache id to T, record id to shared E, and record id to
 * the cache ids that refer to it. Writes run under the write lock and reads under the read lock.
 * Listener notifications are sent only after the lock is released.
 */
package com.hp.mob.cache;

import android.util.Log;

import com.hp.mob.bean.IInfo;
import com.hp.mob.bean.IInfoDecorator;
import com.hp.mob.utils.ULog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class DecoratedInfoCache<T extends IInfo & IInfoDecorator<E>, E extends IInfo> implements ICacher {
    
    /* lock for cache */
    protected final ReadWriteLock rwlock = new ReentrantReadWriteLock(false);
    
    /**
     * Type to its cache ids in display order; the order backs getItemInfoByTypeIndex and can be
     * shuffled in place.
     */
    protected Map<String, ArrayList<Long>> itemCacheIdMapCache = new HashMap<String, ArrayList<Long>>();
    
    /**
     * Cache id to decorated record; each entry is added and removed together with its id in
     * itemCacheIdMapCache.
     */
    protected Map<Long, T> itemInfoMapCache = new HashMap<Long, T>();
    
    /**
     * Plain record id to the base record shared by every decorated record with that id, whatever
     * its type; delete methods leave these entries in place.
     */
    protected Map<Long, E> itemBaseInfoMapCache = new HashMap<Long, E>();
    
    /**
     * Plain record id to the cache ids of decorated records that refer to it, one per type the
     * record is in.
     */
    protected Map<Long, ArrayList<Long>> itemIdRefCacheIdMapCache = new HashMap<Long, ArrayList<Long>>();
    
    /**
     * Notified for each changed record after a write; when null, notifyCacheChanged does nothing.
     */
    protected IDecoratedInfoCacheChangedListener<T, E> cacheListener;
    
    public DecoratedInfoCache(IDecoratedInfoCacheChangedListener<T, E> cacheListener) {
        this.cacheListener = cacheListener;
    }
    
    /**
     * Gets the type's cache-id list, creating and storing an empty one on first use. Because it
     * can write to the map, callers must hold the write lock.
     */
    protected ArrayList<Long> initItemCacheIdList(String type) {
        ArrayList<Long> itemInfoType = itemCacheIdMapCache.get(type);
        if (itemInfoType == null) {
            itemInfoType = new ArrayList<Long>();
            itemCacheIdMapCache.put(type, itemInfoType);
        }
        
        return itemInfoType;
    }
    
    /**
     * Gets or creates the list of cache ids that refer to a record id; like initItemCacheIdList,
     * it may write, so the write lock must be held.
     */
    protected ArrayList<Long> initItemIdRefCacheIdList(long itemId) {
        ArrayList<Long> itemCacheIds = itemIdRefCacheIdMapCache.get(itemId);
        if (itemCacheIds == null) {
            itemCacheIds = new ArrayList<Long>();
            itemIdRefCacheIdMapCache.put(itemId, itemCacheIds);
        }
        
        return itemCacheIds;
    }
    
    /**
     * Resolves each of the type's cache ids to its stored record, in list order, into a new list;
     * it may also create the type's empty list.
     */
    protected ArrayList<T> initItemInfoList(String type) {
        List<Long> itemInfoIdTypeIds = initItemCacheIdList(type);
        ArrayList<T> itemInfoTypes = new ArrayList<T>();
        for (Long cacheId : itemInfoIdTypeIds) {
            itemInfoTypes.add(itemInfoMapCache.get(cacheId));
        }
        
        return itemInfoTypes;
    }
    
    /**
     * Puts the type's hash in the high 32 bits and ORs in the record id. For example, a type
     * hashing to 1 and a record id of 5 give 0x100000005 = 4294967301. The two halves stay apart
     * only for ids from 0 to 2^32 - 1.
     */
    public long createCacheId(String type, T itemInfo) {
        return ((long) type.hashCode() << 32) | itemInfo.getId();
    }
    
    public void addItemInfoToCache(String type, List<T> itemInfos) {
        if (type == null) {
            throw new IllegalArgumentException("type can not null.");
        }
        
        // Cache ids are stamped onto the caller's objects before locking, so each input record is
        // modified even if later steps throw; a null list throws NullPointerException here.
        for (T itemInfo : itemInfos) {
            long cacheId = createCacheId(type, itemInfo);
            itemInfo.setCacheId(cacheId);
        }
        
        rwlock.writeLock().lock();
        List<T> addeds = new ArrayList<T>();
        try {
            
            ArrayList<Long> items = initItemCacheIdList(type);
            
            for (T itemInfo : itemInfos) {
                long baseItemInfoId = itemInfo.getId();
                
                long cacheId = itemInfo.getCacheId();
                // An already listed cache id keeps its position and its stored record. The passed
                // object is still reconciled with the shared base record below and is still
                // notified.
                if (!items.contains(cacheId)) {
                    items.add(cacheId);
                    itemInfoMapCache.put(cacheId, itemInfo);
                }
                
                // If a base record with this id is cached, the hook chooses which one the new
                // wrapper holds; by default that is the cached one. Otherwise this wrapper's base
                // record becomes the shared one for every type.
                E decoratedItemInfo = itemBaseInfoMapCache.get(baseItemInfoId);
                if (decoratedItemInfo != null) {
                    decoratedItemInfo = handleItemBaseInfoExists(type, itemInfo.getDecoratedItemInfo(), decoratedItemInfo);
                    itemInfo.setDecoratedItemInfo(decoratedItemInfo);
                } else {
                    itemBaseInfoMapCache.put(baseItemInfoId, itemInfo.getDecoratedItemInfo());
                }
                addeds.add(itemInfo);
                
                ArrayList<Long> itemRefs = initItemIdRefCacheIdList(baseItemInfoId);
                if (!itemRefs.contains(cacheId)) {
                    itemRefs.add(cacheId);
                }
            }
            
            ULog.d(getTag(), "addItemInfoToCache type: " + type + " count: "
                    + itemInfos.size() + " item size: " + items.size() + " item type: size: "
                    + itemInfoMapCache.size());
        } finally {
            rwlock.writeLock().unlock();
        }
        
        // Notifications run after unlocking, so listener work does not keep other threads' readers
        // and writers waiting.
        for (T added : addeds) {
            notifyCacheChanged(added);
        }
    }
    
    /**
     * Replaces the type's whole contents with the given records in the given order. Old wrappers
     * of the type are dropped from itemInfoMapCache, but base records and reference lists are left
     * as they are. There is no duplicate check, so a record passed twice is listed twice.
     */
    public void setItemInfoToCache(String type, List<T> itemInfos) {
        if (type == null) {
            throw new IllegalArgumentException("type can not null.");
        }
        
        for (T itemInfo : itemInfos) {
            long cacheId = createCacheId(type, itemInfo);
            itemInfo.setCacheId(cacheId);
        }
        
        rwlock.writeLock().lock();
        
        List<T> addeds = new ArrayList<T>();
        try {
            
            ArrayList<Long> items = initItemCacheIdList(type);
            // Entries must be removed by the old ids before the list is cleared, or wrappers no
            // longer listed would still be found by getItemInfoByCacheId.
            for (Long cacheId : items) {
                itemInfoMapCache.remove(cacheId);
            }
            
            items.clear();
            
            for (T itemInfo : itemInfos) {
                
                long cacheId = itemInfo.getCacheId();
                items.add(cacheId);
                itemInfoMapCache.put(cacheId, itemInfo);
                
                long baseItemInfoId = itemInfo.getId();
                E decoratedItemInfo = itemBaseInfoMapCache.get(baseItemInfoId);
                if (decoratedItemInfo != null) {
                    decoratedItemInfo = handleItemBaseInfoExists(type, itemInfo.getDecoratedItemInfo(), decoratedItemInfo);
                    itemInfo.setDecoratedItemInfo(decoratedItemInfo);
                } else {
                    itemBaseInfoMapCache.put(baseItemInfoId, itemInfo.getDecoratedItemInfo());
                }
                
                addeds.add(itemInfo);
                
                ArrayList<Long> itemRefs = initItemIdRefCacheIdList(baseItemInfoId);
                if (!itemRefs.contains(cacheId)) {
                    itemRefs.add(cacheId);
                }
            }
            
            Log.d(getTag(), "addItemInfoToCache type: " + type + " count: "
                    + itemInfos.size() + " item size: " + items.size() + " item type: size: "
                    + itemInfoMapCache.size());
        } finally {
            rwlock.writeLock().unlock();
        }
        
        for (T added : addeds) {
            notifyCacheChanged(added);
        }
    }
    
    public void addItemInfoToCache(String type, T itemInfo) {
        addItemInfoToCache(type, null, itemInfo);
    }
    
    /**
     * Inserts at index when it is given, otherwise appends. An index outside 0..size makes
     * ArrayList throw IndexOutOfBoundsException; finally still releases the lock, and no
     * notification is sent. For an id already listed, index is ignored and the stored record is
     * kept.
     */
    public void addItemInfoToCache(String type, Integer index, T itemInfo) {
        if (type == null) {
            throw new IllegalArgumentException("type can not null.");
        }
        
        long cacheId = createCacheId(type, itemInfo);
        itemInfo.setCacheId(cacheId);
        
        rwlock.writeLock().lock();
        try {
            ArrayList<Long> items = initItemCacheIdList(type);
            
            cacheId = itemInfo.getCacheId();
            if (!items.contains(cacheId)) {
                if (index != null) {
                    items.add(index, cacheId);
                } else {
                    items.add(cacheId);
                }
                itemInfoMapCache.put(cacheId, itemInfo);
            }
            
            long baseItemInfoId = itemInfo.getId();
            E decoratedItemInfo = itemBaseInfoMapCache.get(baseItemInfoId);
            if (decoratedItemInfo != null) {
                decoratedItemInfo = handleItemBaseInfoExists(type, itemInfo.getDecoratedItemInfo(), decoratedItemInfo);
                itemInfo.setDecoratedItemInfo(decoratedItemInfo);
            } else {
                itemBaseInfoMapCache.put(baseItemInfoId, itemInfo.getDecoratedItemInfo());
            }
            
            ArrayList<Long> itemRefs = initItemIdRefCacheIdList(baseItemInfoId);
            if (!itemRefs.contains(cacheId)) {
                itemRefs.add(cacheId);
            }
            
            Log.d(getTag(), "addItemInfoToCache type: " + type + " itemInfo: "
                    + itemInfo + " index: " + index + " item size: " + items.size() + " item type: size: "
                    + itemInfoMapCache.size());
        } finally {
            rwlock.writeLock().unlock();
        }
        
        if (itemInfo != null) {
            notifyCacheChanged(itemInfo);
        }
    }
    
    /**
     * Removes one wrapper from a type and from the reference list of its record id. The shared
     * base record stays cached, and the listener is notified even when nothing was listed.
     */
    public void deleteItemInfoIndexFromCache(String type, T itemInfo) {
        
        if (type == null || itemInfo == null) {
            throw new IllegalArgumentException("type == null or itemInfo == null, type: " + type
                    + " itemInfo: " + itemInfo);
        }
        
        // A cache id of 0, or one equal to the plain id, means this object was never stamped by
        // the cache, so the id is recomputed. For example, a record with id 5 and cacheId 0 gets
        // createCacheId(type, record).
        if (itemInfo.getCacheId() == 0 || itemInfo.getCacheId() == itemInfo.getId()) {
            itemInfo.setCacheId(createCacheId(type, itemInfo));
        }
        
        rwlock.writeLock().lock();
        try {
            long cacheId = itemInfo.getCacheId();
            ArrayList<Long> items = initItemCacheIdList(type);
            // cacheId is a primitive long, which cannot narrow to int, so this boxes it and calls
            // remove(Object). The element is removed by value, not by position; the same applies
            // to the remove call on itemRefs below.
            items.remove(cacheId);
            itemInfoMapCache.remove(cacheId);
            
            ArrayList<Long> itemRefs = initItemIdRefCacheIdList(itemInfo.getId());
            if (itemRefs.contains(cacheId)) {
                itemRefs.remove(cacheId);
            }
            
            Log.d(getTag(), "deleteItemInfoFromCache type: " + type
                    + " itemInfo: " + itemInfo);
        } finally {
            rwlock.writeLock().unlock();
        }
        
        notifyCacheChanged(itemInfo);
    }
    
    /**
     * Empties a type. Every wrapper it lists is removed from itemInfoMapCache and from its
     * record's reference list, and each removed wrapper is notified after unlocking. Shared base
     * records stay cached.
     */
    public void deleteItemInfoIndexFromCache(String type) {
        if (type == null) {
            throw new IllegalArgumentException("type can not null.");
        }
        
        rwlock.writeLock().lock();
        
        List<T> deleteds = new ArrayList<T>();
        try {
            
            List<Long> items = initItemCacheIdList(type);

            for (Long cacheId : items) {
                T deletedItemInfo = itemInfoMapCache.remove(cacheId);
                if (deletedItemInfo != null) {
                    deleteds.add(deletedItemInfo);
                    
                    // Getting the reference list may create an empty list for this record id when
                    // none exists yet.
                    ArrayList<Long> itemRefs = initItemIdRefCacheIdList(deletedItemInfo.getId());
                    if (itemRefs.contains(cacheId)) {
                        itemRefs.remove(cacheId);
                    }
                }
            }
            
            items.clear();
            
            Log.d(getTag(), "deleteItemInfoListFromCache type: " + type);
        } finally {
            rwlock.writeLock().unlock();
        }
        
        for (T deleted : deleteds) {
            notifyCacheChanged(deleted);
        }
    }
    
    /**
     * Shuffles the type's order in place under the write lock, which changes which record each
     * index returns. No listener is notified.
     */
    public void scheduleItemInfoList(String type) {
        rwlock.writeLock().lock();
        try {
            List<Long> items = itemCacheIdMapCache.get(type);
            if (items != null && items.size() > 0) {
                Collections.shuffle(items);
            }
        } finally {
            rwlock.writeLock().unlock();
        }
    }
    
    /**
     * Returns null for an unknown type or an index at or past the end. A negative index makes
     * List.get throw, and finally still releases the read lock.
     */
    public T getItemInfoByTypeIndex(String type, int index) {
        if (type == null) {
            throw new IllegalArgumentException("type can not null.");
        }
        
        Log.d(getTag(), "getitemInfoByIndex type " + type + " index " + index);
        
        T itemInfo = null;
        
        rwlock.readLock().lock();
        try {
            List<Long> items = itemCacheIdMapCache.get(type);
            if (items != null && index < items.size()) {
                itemInfo = itemInfoMapCache.get(items.get(index));
            }
        } finally {
            rwlock.readLock().unlock();
        }
        
        return itemInfo;
    }
    
    /**
     * Uses the object's stamped cache id, so a record that was never passed through this cache's
     * add or set methods will not be matched.
     */
    public boolean isItemInfoInCache(String type, T itemInfo) {
        return isItemInfoInCache(type, itemInfo.getCacheId());
    }
    
    /**
     * The long is compared against the type's cache ids, so it must be a value from createCacheId
     * rather than a plain record id.
     */
    public boolean isItemInfoInCache(String type, long itemId) {
        if (type == null) {
            throw new IllegalArgumentException("type can not null.");
        }
        
        Log.d(getTag(), "isItemInfoInCache type: " + type + " itemId: " + itemId);
        
        boolean contains = false;
        
        rwlock.readLock().lock();
        try {
            List<Long> items = itemCacheIdMapCache.get(type);
            if (items != null) {
                contains = items.contains(itemId);
            }
        } finally {
            rwlock.readLock().unlock();
        }
        
        return contains;
    }
    
    /**
     * Returns a new list of the type's wrappers in cache order, or an empty list for an unknown
     * type. Unlike the init helpers, it uses get, so it never creates the type under the read
     * lock.
     */
    public ArrayList<T> getItemInfoList(String type) {
        if (type == null) {
            throw new IllegalArgumentException("type can not null.");
        }
        
        ArrayList<T> itemInfos = null;
        
        rwlock.readLock().lock();
        try {
            itemInfos = new ArrayList<T>();
            List<Long> items = itemCacheIdMapCache.get(type);
            if (items != null && items.size() > 0) {
                for (Long id : items) {
                    itemInfos.add(itemInfoMapCache.get(id));
                }
            }
            
            Log.d(getTag(), "getitemInfoList type " + type + " size: "
                    + (items == null ? 0 : items.size()));
        } finally {
            rwlock.readLock().unlock();
        }
        
        return itemInfos;
    }
    
    /**
     * Looked up by plain record id, so the same base record is returned whichever type the
     * wrappers are in.
     */
    public E getItemBaseInfoByItemId(long itemId) {
        Log.d(getTag(), "getItemBaseInfoByItemId itemId " + itemId);
        
        E itemInfo = null;
        
        rwlock.readLock().lock();
        try {
            
            itemInfo = itemBaseInfoMapCache.get(itemId);
        } finally {
            rwlock.readLock().unlock();
        }
        
        return itemInfo;
    }
    
    public T getItemInfoByCacheId(long cacheId) {
        Log.d(getTag(), "getItemInfoByCacheId cacheId " + cacheId);
        
        T itemInfo = null;
        
        rwlock.readLock().lock();
        try {
            itemInfo = itemInfoMapCache.get(cacheId);
        } finally {
            rwlock.readLock().unlock();
        }
        
        return itemInfo;
    }
    
    /**
     * Returns 0 for an unknown type and does not create an entry for it.
     */
    public int getItemInfoCount(String type) {
        if (type == null) {
            throw new IllegalArgumentException("type can not null.");
        }
        
        int size = 0;
        
        rwlock.readLock().lock();
        try {
            List<Long> items = itemCacheIdMapCache.get(type);
            if (items != null) {
                Log.d(getTag(), "getItemInfoCacheCount type " + type + " count " + items.size());
                size = items.size();
            } else {
                Log.d(getTag(), "getItemInfoCacheCount type " + type + " count 0");
            }
        } finally {
            rwlock.readLock().unlock();
        }
        
        return size;
    }
    
    /**
     * Called when a base record with the same id is already cached. The returned value is set on
     * the incoming wrapper but is not written back to itemBaseInfoMapCache. Returning
     * newItemBaseInfo therefore changes only that wrapper, not the shared entry. The default keeps
     * the first cached base record.
     */
    @SuppressWarnings("unchecked")
    protected E handleItemBaseInfoExists(String type, E newItemBaseInfo, E oldItemBaseInfo) {
        return oldItemBaseInfo;
    }
    
    /**
     * Sends the base record first, then the wrapper. Any exception is caught and printed, so a
     * failing listener does not stop the caller's loop over other records. If the first callback
     * throws, the second is skipped for that record.
     */
    public void notifyCacheChanged(T itemInfo) {
        try {
            if (cacheListener != null && itemInfo != null) {
                cacheListener.onDecoratedBaseInfoCacheChanged(itemInfo.getDecoratedItemInfo());
                cacheListener.onDecoratedInfoCacheChanged(itemInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Same as deleteItemInfoIndexFromCache(type): it empties the type and notifies each removed
     * wrapper.
     */
    public void reinitCacheInfo(String type) {
        deleteItemInfoIndexFromCache(type);
    }
    
    /**
     * Log tag used by every debug message in this class.
     */
    protected abstract String getTag();
    
    /**
     * Final, so subclasses extend clearing through doClearCache, which always runs here with the
     * write lock held. Clearing sends no notifications.
     */
    @Override
    public final void clearCache() throws Exception {
        
        rwlock.writeLock().lock();
        try {
            doClearCache();
        } finally {
            rwlock.writeLock().unlock();
        }
    }
    
    /**
     * Empties all four maps. It relies on clearCache for locking, so calling it directly runs
     * unlocked.
     */
    protected void doClearCache() throws Exception {
        itemCacheIdMapCache.clear();
        itemInfoMapCache.clear();
        
        itemBaseInfoMapCache.clear();
        itemIdRefCacheIdMapCache.clear();
    }
}
