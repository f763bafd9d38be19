/*
 * Marker interface for transports; it declares no methods.
 */
package com.hp.ServiceBench.Model;

public interface Transport {

}
