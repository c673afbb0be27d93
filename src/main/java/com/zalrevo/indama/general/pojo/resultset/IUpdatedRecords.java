/*
 * Gives separate iterators over a recordset's inserted, updated and deleted records, as
 * CUpdatedRecords collects them.
 */
package com.zalrevo.indama.general.pojo.resultset;

import java.io.Serializable;

public interface IUpdatedRecords extends Serializable, IDataTypes
{
    public IIteratorRecord getInserted() throws Exception;
    public IIteratorRecord getUpdated() throws Exception;
    public IIteratorRecord getDeleted() throws Exception;
}
