/*
 * Caches records grouped by a string type. Each type holds an ordered list of plain record ids,
 * and each record is stored once by id and shared by every type that lists it. Writers take the
 * write lock and readers the read lock, and notifyCacheChanged runs after unlocking. Removing a
 * record from a type only drops its id from that type's list, so the record stays reachable by id.
 * notifyCacheChanged and handleItemExists are hooks for subclasses; by default the first does
 * nothing and the second returns the new record.
 */
package com.hp.mob.cache;

import com.hp.mob.bean.IInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class InfoCache<T extends IInfo> implements ICacher {
    
    /* lock for cache */
    protected final ReadWriteLock rwlock = new ReentrantReadWriteLock(false);
    
    /**
     * Type to ordered record ids; the same id may appear under several types.
     */
    protected Map<String, ArrayList<Long>> itemIdMapCache = new HashMap<String, ArrayList<Long>>();
    
    /**
     * Record id to record, one entry per id shared across all types; only doClearCache removes
     * entries.
     */
    protected Map<Long, T> itemInfoMapCache = new HashMap<Long, T>();
    
    /**
     * Gets or creates the type's id list; since it may write to the map, callers must hold the
     * write lock.
     */
    protected ArrayList<Long> initItemIdList(String type) {
        ArrayList<Long> itemInfoType = itemIdMapCache.get(type);
        if (itemInfoType == null) {
            itemInfoType = new ArrayList<Long>();
            itemIdMapCache.put(type, itemInfoType);
        }
        
        return itemInfoType;
    }
    
    /**
     * Resolves the type's ids to records in list order; deleteItemInfoIndexFromCache(type) calls
     * it under the write lock.
     */
    protected ArrayList<T> initItemInfoList(String type) {
        List<Long> itemInfoTypeIds = initItemIdList(type);
        ArrayList<T> itemInfoTypes = new ArrayList<T>();
        for (Long id : itemInfoTypeIds) {
            itemInfoTypes.add(itemInfoMapCache.get(id));
        }
        return itemInfoTypes;
    }
    
    /**
     * Appends ids that are not yet listed. When a record with that id already exists, the hook's
     * result is notified but not written back to the map here. The hook receives itemInfoMapCache
     * and can write to it itself. With the default hook, the old record stays stored.
     */
    public void addItemInfoToCache(String type, List<T> itemInfos) {
        if (type == null) {
            throw new IllegalArgumentException("type can not null.");
        }
        
        rwlock.writeLock().lock();
        List<T> addeds = new ArrayList<T>();
        try {
            
            ArrayList<Long> items = initItemIdList(type);
            
            for (T itemInfo : itemInfos) {
                long id = itemInfo.getId();
                if (!items.contains(id)) {
                    items.add(id);
                }
                
                T old = itemInfoMapCache.get(id);
                if (old != null) {
                    itemInfo = handleItemExists(type, itemInfoMapCache, itemInfo, old);
                    addeds.add(itemInfo);
                } else {
                    itemInfoMapCache.put(id, itemInfo);
                    addeds.add(itemInfo);
                }
            }
        } finally {
            rwlock.writeLock().unlock();
        }
        
        for (T itemInfo : addeds) {
            notifyCacheChanged(itemInfo);
        }
    }
    
    /**
     * Replaces the type's order with the given ids, with no duplicate check. Records dropped from
     * the order stay in the map. Unlike addItemInfoToCache, the hook's result is put into the map,
     * so with the default hook the new object replaces the old one for every type.
     */
    public void setItemInfoToCache(String type, List<T> itemInfos) {
        if (type == null) {
            throw new IllegalArgumentException("type can not null.");
        }
        
        rwlock.writeLock().lock();
        
        List<T> addeds = new ArrayList<T>();
        try {
            
            ArrayList<Long> items = initItemIdList(type);
            items.clear();
            
            for (T itemInfo : itemInfos) {
                long id = itemInfo.getId();
                items.add(id);
                
                T old = itemInfoMapCache.get(id);
                if (old != null) {
                    itemInfo = handleItemExists(type, itemInfoMapCache, itemInfo, old);
                    itemInfoMapCache.put(id, itemInfo);
                    addeds.add(itemInfo);
                } else {
                    itemInfoMapCache.put(id, itemInfo);
                    addeds.add(itemInfo);
                }
            }
        } finally {
            rwlock.writeLock().unlock();
        }
        
        for (T itemInfo : addeds) {
            notifyCacheChanged(itemInfo);
        }
    }
    
    public void addItemInfoToCache(String type, T itemInfo) {
        addItemInfoToCache(type, null, itemInfo);
    }
    
    /**
     * Inserts at index when it is given, otherwise appends; an id already listed keeps its place.
     * An out-of-range index throws IndexOutOfBoundsException, and no notification is sent. As in
     * the list version, the hook's result is not stored back.
     */
    public void addItemInfoToCache(String type, Integer index, T itemInfo) {
        if (type == null) {
            throw new IllegalArgumentException("type can not null.");
        }
        
        rwlock.writeLock().lock();
        try {
            ArrayList<Long> items = initItemIdList(type);
            
            long id = itemInfo.getId();
            if (!items.contains(id)) {
                if (index != null) {
                    items.add(index, id);
                } else {
                    items.add(id);
                }
            }
            
            T old = itemInfoMapCache.get(id);
            if (old != null) {
                itemInfo = handleItemExists(type, itemInfoMapCache, itemInfo, old);
            } else {
                itemInfoMapCache.put(id, itemInfo);
            }
        } finally {
            rwlock.writeLock().unlock();
        }
        
        if (itemInfo != null) {
            notifyCacheChanged(itemInfo);
        }
    }
    
    /**
     * Stores the record by id without adding it to any type list. If the id is already cached, the
     * cached object is kept and notified instead of the argument.
     */
    public void addItemInfoToCache(T itemInfo) {
        if (itemInfo == null) {
            throw new IllegalArgumentException("itemInfo can not null.");
        }
        
        rwlock.writeLock().lock();
        try {
            long id = itemInfo.getId();
            
            T old = itemInfoMapCache.get(id);
            if (old != null) {
                itemInfo = old;
            } else {
                itemInfoMapCache.put(id, itemInfo);
            }
        } finally {
            rwlock.writeLock().unlock();
        }
        
        if (itemInfo != null) {
            notifyCacheChanged(itemInfo);
        }
    }
    
    /**
     * Only the type's list changes; the record stays in itemInfoMapCache, so getItemInfoById and
     * other types still find it.
     */
    public void deleteItemInfoIndexFromCache(String type, T itemInfo) {
        
        if (type == null || itemInfo == null) {
            throw new IllegalArgumentException("type == null or itemInfo == null, type: " + type
                    + " itemInfo: " + itemInfo);
        }
        
        rwlock.writeLock().lock();
        
        try {
            long id = itemInfo.getId();
            List<Long> items = initItemIdList(type);
            // id is a primitive long, so this resolves to remove(Object) and removes the id by
            // value, not the element at that position.
            items.remove(id);
        } finally {
            rwlock.writeLock().unlock();
        }
        
        notifyCacheChanged(itemInfo);
    }
    
    /**
     * Clears the type's order and notifies each record it listed, while the records themselves
     * stay cached by id.
     */
    public void deleteItemInfoIndexFromCache(String type) {
        if (type == null) {
            throw new IllegalArgumentException("type can not null.");
        }
        
        rwlock.writeLock().lock();
        
        List<T> deleteds = null;
        try {
            deleteds = initItemInfoList(type);
            initItemIdList(type).clear();
            deleteds = new ArrayList<T>(deleteds);
            
        } finally {
            rwlock.writeLock().unlock();
        }
        
        for (T itemInfo : deleteds) {
            notifyCacheChanged(itemInfo);
        }
    }
    
    /**
     * Shuffles the type's id order in place, so indexes map to different records afterwards. No
     * notification is sent.
     */
    @SuppressWarnings("rawtypes")
    public void scheduleItemInfoList(String type) {
        rwlock.writeLock().lock();
        try {
            List items = itemIdMapCache.get(type);
            if (items != null && items.size() > 0) {
                Collections.shuffle(items);
            }
        } finally {
            rwlock.writeLock().unlock();
        }
    }
    
    /**
     * Returns null for an unknown type or an index at or past the end; a negative index makes
     * List.get throw.
     */
    public T getItemInfoByTypeIndex(String type, int index) {
        if (type == null) {
            throw new IllegalArgumentException("type can not null.");
        }
        
        T itemInfo = null;
        
        rwlock.readLock().lock();
        try {
            List<Long> items = itemIdMapCache.get(type);
            if (items != null && index < items.size()) {
                itemInfo = itemInfoMapCache.get(items.get(index));
            }
        } finally {
            rwlock.readLock().unlock();
        }
        
        return itemInfo;
    }
    
    public boolean isItemInfoInCache(String type, T itemInfo) {
        return isItemInfoInCache(type, itemInfo.getId());
    }
    
    /**
     * Matches against plain record ids, unlike DecoratedInfoCache, which matches cache ids.
     */
    public boolean isItemInfoInCache(String type, long itemId) {
        if (type == null) {
            throw new IllegalArgumentException("type can not null.");
        }
        
        boolean contains = false;
        
        rwlock.readLock().lock();
        try {
            List<Long> items = itemIdMapCache.get(type);
            if (items != null) {
                contains = items.contains(itemId);
            }
        } finally {
            rwlock.readLock().unlock();
        }
        
        return contains;
    }
    
    /**
     * Returns the cache's own list, not a copy, so changes made through it bypass the lock. A
     * missing list is created, which needs the write lock.
     */
    public ArrayList<Long> getItemIdList(String type) {
        if (type == null) {
            throw new IllegalArgumentException("type can not null.");
        }
        
        ArrayList<Long> item = null;
        
        rwlock.readLock().lock();
        try {
            item = itemIdMapCache.get(type);
            if (item == null) {
                // A ReentrantReadWriteLock read lock cannot be upgraded, so the read lock is
                // released before taking the write lock. Another thread may have created the list
                // in that gap, hence the second lookup.
                rwlock.readLock().unlock();
                rwlock.writeLock().lock();
                try {
                    item = itemIdMapCache.get(type);
                    if (item == null) {
                        item = new ArrayList<Long>();
                        itemIdMapCache.put(type, item);
                    }
                } finally {
                    // Taking the read lock while still holding the write lock is allowed and
                    // downgrades the lock. The outer finally can then release the read lock as
                    // usual.
                    rwlock.readLock().lock();
                    rwlock.writeLock().unlock();
                }
            }
        } finally {
            rwlock.readLock().unlock();
        }
        
        return item;
    }
    
    /**
     * Returns a new list of the type's records in order, or an empty list for an unknown type; it
     * does not create the type.
     */
    public ArrayList<T> getItemInfoList(String type) {
        if (type == null) {
            throw new IllegalArgumentException("type can not null.");
        }
        
        ArrayList<T> all = null;
        
        rwlock.readLock().lock();
        try {
            all = new ArrayList<T>();
            List<Long> items = itemIdMapCache.get(type);
            if (items != null && items.size() > 0) {
                for (Long id : items) {
                    all.add(itemInfoMapCache.get(id));
                }
            }
        } finally {
            rwlock.readLock().unlock();
        }
        
        return all;
    }
    
    /**
     * Finds the record by id whether or not any type still lists it.
     */
    public T getItemInfoById(long id) {
        T item = null;
        
        rwlock.readLock().lock();
        try {
            item = itemInfoMapCache.get(id);
        } finally {
            rwlock.readLock().unlock();
        }
        
        return item;
    }
    
    /**
     * Returns 0 for an unknown type without creating it.
     */
    public int getItemInfoCount(String type) {
        if (type == null) {
            throw new IllegalArgumentException("type can not null.");
        }
        
        int size = 0;
        
        rwlock.readLock().lock();
        try {
            List<Long> items = itemIdMapCache.get(type);
            if (items != null) {
                size = items.size();
            }
        } finally {
            rwlock.readLock().unlock();
        }
        
        return size;
    }
    
    /**
     * Empty hook called after each write, outside the lock, with every added, replaced or removed
     * record; subclasses override it to react.
     */
    public void notifyCacheChanged(T itemInfo) {
        
    }
    
    public void reinitCacheInfo(String type) {
        deleteItemInfoIndexFromCache(type);
    }
    
    /**
     * Fixed log tag; subclasses can override it.
     */
    protected String getTag() {
        return "InfoCache";
    }
    
    /**
     * Chooses which of two records with the same id a write keeps; the default returns the
     * incoming one. Only setItemInfoToCache stores the result in the map.
     */
    protected T handleItemExists(String type, Map<Long, T> itemCache, T newItem, T oldItem) {
        return newItem;
    }
    
    /**
     * Final, so subclasses add clearing steps through doClearCache, which runs here under the
     * write lock. No notifications are sent.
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
     * Empties the type lists and the record map; it relies on clearCache to hold the write lock.
     */
    protected void doClearCache() throws Exception  {
        itemIdMapCache.clear();
        itemInfoMapCache.clear();
    }
}
