/*
 * Marker interface for URL encodings; adds nothing to Encoding.
 */
package com.hp.ServiceBench.Model;

public interface URLEncoding extends Encoding {

}
