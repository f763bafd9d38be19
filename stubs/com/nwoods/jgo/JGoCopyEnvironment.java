// Small stand-in for the JGo class of this name used by the schema editor (written from its callers).
package com.nwoods.jgo;

/** Context of a copy operation; opaque here. */
public class JGoCopyEnvironment {
}
