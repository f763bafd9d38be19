package com.hp.ServiceBench.Util;

import java.util.LinkedList;

/**
 * Table-order copy of an element's namespace declarations. Subclasses load the records from the
 * element and change the element as well as the list.
 */
public abstract class AbstractPrefixNSHelper
{
  protected LinkedList records;

  public AbstractPrefixNSHelper()
  {
    records = new LinkedList();
  }

  public int getSize()
  {
    return records.size();
  }

  public PrefixNSRecord get(int index)
  {
    PrefixNSRecord pnsr = null;
    if (index < records.size())
      pnsr = (PrefixNSRecord)records.get(index);
    return pnsr;
  }

  public void clearRecords()
  {
    records.clear();
  }
}
