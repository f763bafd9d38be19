package com.hp.ServiceBench.Model;

/**
 * Common 'marker' interface for different encodings.
 */
public interface Encoding {
}
