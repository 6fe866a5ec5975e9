/*
 * Maps keys to values held through soft references in a Hashtable, so the garbage collector may
 * reclaim values under memory pressure. put and remove return the prior value, or null if there
 * was none or it was already reclaimed.
 */
package com.jd.redapp.util;

import java.lang.ref.SoftReference;
import java.util.Hashtable;

/**
 * 软引用集合类别
 * 
 */
public class SoftReferenceHashTable<K, V> {
	
	Hashtable<K, SoftReference<V>> mTable = new Hashtable<K, SoftReference<V>>();
	
	/**存入一个对象，返回之前key值对应的对象*/
	public V put(K key, V value){
		SoftReference<V> oldRef = mTable.put(key, new SoftReference<V>(value));
		return oldRef == null ? null : oldRef.get();
	}
	
	
	/**取得指定key值的对象*/
	public V get(K key) {
		V value = null;
		SoftReference<V> ref = mTable.get(key);
		
		if (ref != null) {
			value = ref.get();
			if (value == null) {
				synchronized (mTable) {
					// Removes the stale entry only if no newer put has replaced it in the
					// meantime.
					if (mTable.get(key) == ref) {
						mTable.remove(key);
					}
				}
			}
		}
		return value;
	}
	
	/**移除指定key值的对象，并返回*/
	public V remove(K key){
		SoftReference<V> ref =  mTable.remove(key);
		return ref == null ? null : ref.get();
	}
	
	
}
