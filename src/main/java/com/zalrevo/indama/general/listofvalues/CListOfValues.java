package com.zalrevo.indama.general.listofvalues;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Holds a list of values together with its time stamp.
 */

public class CListOfValues implements Serializable {

    private Date m_timeStamp = null;
    private List m_listItems = null;

    public CListOfValues() {

    } // End of C'tor.

    public List getListItems() {

        return m_listItems;

    } // End of getListItems().

    public void setListItems(List listItems) {

        m_listItems = listItems;

    } // End of setListItems().

    public Date getTimeStamp() {

        return m_timeStamp;

    } // End of getTimeStamp().

    /**
     * The Date is stored as given, so later changes to it show here.
     */
    public void setTimeStamp(Date timeStamp) {

        m_timeStamp = timeStamp;

    } // End of setTimeStamp().


} // End of CListOfValues.
