/*
 * Empty URL encoding type; only its class distinguishes it.
 */
package com.hp.ServiceBench.Model;

public class URLReplacementEncoding implements URLEncoding {}
