/*
 * Tests the singleton cache of TimeStampedRecordSets held by name. Entries can be removed by name,
 * by a table name (removing every set built from that table) or by a list of table names, and a
 * null record set is refused.
 */
package com.zalrevo.introb.util;

import static org.junit.Assert.*;

import com.zalrevo.introb.TimeStampedRecordSet;

import java.util.Arrays;

import org.junit.Test;

public class TimeStampedRecordSetCacheTest
{
	@Test
	public void cacheEvictsEveryListBuiltFromATable()
	{
		// The cache is shared across tests; this test removes all three names again before it
		// ends.
		TimeStampedRecordSetCache cache = TimeStampedRecordSetCache.getInstance();
		TimeStampedRecordSet rsCustomers = new TimeStampedRecordSet(Arrays.asList("tcustomer", "tcity"));
		TimeStampedRecordSet rsCities = new TimeStampedRecordSet(Arrays.asList("tcity"));
		TimeStampedRecordSet rsOrders = new TimeStampedRecordSet(Arrays.asList("torder", "tcustomer"));
		cache.addToCache("customers", rsCustomers);
		cache.addToCache("cities", rsCities);
		cache.addToCache("orders", rsOrders);
		assertSame(rsCustomers, cache.getTimeStampedRecordSet("customers"));

		cache.removeFromCache("customers");
		assertFalse(cache.isNameInCache("customers"));
		// tcity removes cities, while orders, built from torder and tcustomer, stays.
		cache.removeByTableName("tcity");
		assertFalse(cache.isNameInCache("cities"));
		assertTrue(cache.isNameInCache("orders"));

		// The unknown "tnone" is skipped, and tcustomer still removes orders.
		cache.removeByTableNames(Arrays.asList("tnone", "tcustomer"));
		assertFalse(cache.isNameInCache("orders"));
		assertNull(cache.getTimeStampedRecordSet("orders"));
	}

	@Test
	public void cacheRefusesNull()
	{
		try { TimeStampedRecordSetCache.getInstance().addToCache("customers", null); fail(); }
		catch (IllegalArgumentException e) { assertEquals("Need non null (name,recordSet) to store them in m_cache", e.getMessage()); }
	}
}
