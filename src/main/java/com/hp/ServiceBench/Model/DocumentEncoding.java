package com.hp.ServiceBench.Model;

/**
 * Base interface for different SOAP document encoding styles.
 */
public interface DocumentEncoding extends Encoding {
}
