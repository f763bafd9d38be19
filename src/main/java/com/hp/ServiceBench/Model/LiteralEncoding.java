package com.hp.ServiceBench.Model;

/**
 * Encoding 'style' class used as a marker and selector for the
 * 'literal' encoding code path.
 */
public class LiteralEncoding implements DocumentEncoding {
    // No contents required.
}
