package com.hp.ServiceBench.Util;

/**
 * Helper for namespace prefix: one prefix and the namespace it stands for (a table row of the
 * service editor's and the schema dialog's prefix tables).
 */
public class PrefixNSRecord
{
  /**
   * Mutable. updateRecord overwrites both fields of the stored record.
   */
  public String m_prefix;
  public String m_namespace;

  public PrefixNSRecord(String prefix, String namespace)
  {
    m_prefix = prefix;
    m_namespace = namespace;
  }
}
