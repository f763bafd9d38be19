package com.hp.ServiceBench.Model;

/**
 * A RepositoryFilter is an object that encapsulates an arbitrary search.
 */
public interface RepositoryFilter {}
