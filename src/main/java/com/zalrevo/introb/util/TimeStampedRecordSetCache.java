/*
 * Keeps one shared cache of TimeStampedRecordSet objects keyed by name, plus a reverse index from
 * each table name a record set lists to the names that use it. Adding and removing update both
 * maps together, so evicting a table drops every cached record set built on it. All callers share
 * the single instance returned by getInstance, whose methods lock on it.
 */
package com.zalrevo.introb.util;

import com.zalrevo.introb.TimeStampedRecordSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.collections.MultiHashMap;
import org.apache.commons.collections.MultiMap;

public class TimeStampedRecordSetCache {

	/**
	 * Created lazily on the first getInstance call; that method is synchronized so two threads
	 * cannot each build an instance.
	 */
	private static TimeStampedRecordSetCache INSTANCE = null;
	private HashMap m_cache = null; //{ListOfValueName(String) -> TimeStampedRecordSet}
	/**
	 * Must stay in step with m_cache: each cached name sits under every table name its record set
	 * lists.
	 */
	private MultiMap m_mapOfTableNames = null; //{TableName(String) -> List of LOV Names(String)}
	
	private TimeStampedRecordSetCache() {
		m_cache = new HashMap();
		m_mapOfTableNames = new MultiHashMap();
	}

	public static synchronized TimeStampedRecordSetCache getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new TimeStampedRecordSetCache();
		}
		return INSTANCE;
	}

	public synchronized boolean isNameInCache(String name) {
		return m_cache.containsKey(name);
	}

	public synchronized void addToCache(String name, TimeStampedRecordSet recordSet) {
		if ((name==null) || (recordSet==null)) {
			String msg="Need non null (name,recordSet) to store them in m_cache";
			throw new IllegalArgumentException(msg);
		}
		// An entry already under this name goes first, with its table mappings.
		removeFromCache(name);
		m_cache.put(name,recordSet);
		
		List tableNames = recordSet.getTableNames();
		for(int i=0;i<tableNames.size();i++){
			m_mapOfTableNames.put(tableNames.get(i),name);
		}
	}

	/**
	 * Returns null when the name is not cached.
	 */
	public synchronized TimeStampedRecordSet getTimeStampedRecordSet(String name) {
		TimeStampedRecordSet recordSet=(TimeStampedRecordSet)m_cache.get(name);
		return recordSet;
	}

	public synchronized void removeFromCache(String name) {
		if (m_cache.containsKey(name)) {
			//remove it from m_mapOfTableNames also
			TimeStampedRecordSet trs = (TimeStampedRecordSet)(m_cache.get(name));
			// Reads the table list from the stored record set, the same source addToCache indexed
			// from, so the same name-to-table pairs are removed.
			List tableNames = trs.getTableNames();
			for(int i=0;i<tableNames.size();i++){
				m_mapOfTableNames.remove(tableNames.get(i),name);
			}
			
			m_cache.remove(name);			
		}
	}

	public synchronized void removeByTableName(String tableName){
		List lstLovNames = (List)(m_mapOfTableNames.get(tableName));
		
		if(lstLovNames!=null){
			// copy, since removeFromCache shrinks the mapped list while iterating
			lstLovNames = new ArrayList(lstLovNames);
			for(int i=0;i<lstLovNames.size();i++){
				removeFromCache((String)lstLovNames.get(i));
			}
		}
	}

	/**
	 * Not synchronized itself: each table is evicted under its own lock, so other threads may run
	 * between tables; a null list throws NullPointerException.
	 */
	public void removeByTableNames(List tableNames){
		for(int i=0;i<tableNames.size();i++){
			removeByTableName((String)tableNames.get(i));
		}
	}
}
