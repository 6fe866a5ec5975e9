/*
 * Maps keys to values held through SoftReference, so the collector may reclaim values under memory
 * pressure. get then returns null and prunes the dead entry. put and remove return a previous
 * value only if it is still held.
 */
package com.jd.redapp.cache;

import java.lang.ref.SoftReference;
import java.util.Hashtable;

/**
 * Cannot put a null key into this, otherwise cause crash.
 */
public class SoftReferenceHashTable<K, V> {

    Hashtable<K, SoftReference<V>> mTable;

    public SoftReferenceHashTable() {
        super();
        mTable = new Hashtable<K, SoftReference<V>>();
    }

    public V put(K key, V value) {
        SoftReference<V> vSoftReference = mTable.put(key, new SoftReference<V>(value));
        return (vSoftReference == null) ? null : vSoftReference.get();
    }

    public V get(K key) {
        SoftReference<V> vSoftReference = mTable.get(key);
        if (vSoftReference == null) {
            return null;
        }
        V value = vSoftReference.get();
        if (value == null) {
            // 引用已被回收，移除失效条目
            synchronized (mTable) {
                // Removes the entry only if it is still the same reference, so a value another
                // thread put after the read survives. Hashtable locks on itself, which makes this
                // check-and-remove atomic against other table calls.
                if (mTable.get(key) == vSoftReference) {
                    mTable.remove(key);
                }
            }
        }
        return value;
    }

    public V remove(K key) {
        SoftReference<V> vSoftReference = mTable.remove(key);
        return (vSoftReference == null) ? null : vSoftReference.get();
    }

}
