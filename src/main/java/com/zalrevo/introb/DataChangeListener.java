package com.zalrevo.introb;

/**
 * Told by a DataSet whenever its objects change.
 */
public interface DataChangeListener {

	public void dataChanged();
}
