package com.hp.ServiceBench.Model;

/**
 * Empty repository filter for file based repositories.
 */
public class FileBasedRepFilter implements RepositoryFilter {
}
