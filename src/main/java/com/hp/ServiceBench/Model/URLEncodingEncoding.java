/*
 * URL encoding type with no state or behaviour of its own.
 */
package com.hp.ServiceBench.Model;

public class URLEncodingEncoding implements URLEncoding {

}
