package com.zalrevo.introb;

import java.util.List;
import java.util.Vector;

/**
 * Holds DataObjects and tells its listeners when one is added. Every object added is visible.
 */
public class DataSet {

	private Vector m_vecDataObjects = new Vector();
	private Vector m_vecListeners = new Vector();

	public void addChangeListener(DataChangeListener listener)
	{
		m_vecListeners.add(listener);
	}

	public void addDataObject(DataObject doObject)
	{
		m_vecDataObjects.add(doObject);
		for(int i=0;i<m_vecListeners.size();i++)
			((DataChangeListener)m_vecListeners.get(i)).dataChanged();
	}

	public List getVisibleDataObjects()
	{
		return m_vecDataObjects;
	}
}
