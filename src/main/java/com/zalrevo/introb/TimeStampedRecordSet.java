package com.zalrevo.introb;

import java.util.Date;
import java.util.List;

/**
 * A DataSet read from the given tables, with the time it was made.
 */
public class TimeStampedRecordSet extends DataSet {

	private List m_lstTableNames = null;
	private Date m_timeStamp = null;

	public TimeStampedRecordSet(List lstTableNames)
	{
		m_lstTableNames = lstTableNames;
		m_timeStamp = new Date();
	}

	public List getTableNames()
	{
		return m_lstTableNames;
	}

	public Date getTimeStamp()
	{
		return m_timeStamp;
	}
}
