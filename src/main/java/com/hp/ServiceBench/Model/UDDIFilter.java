/*
 * Repository filter for UDDI; neither constructor stores anything, including the filter passed in.
 */
package com.hp.ServiceBench.Model;

public class UDDIFilter implements RepositoryFilter {

    UDDIFilter() {
        
    }

    UDDIFilter(RepositoryFilter filter) {
        
    }

}
