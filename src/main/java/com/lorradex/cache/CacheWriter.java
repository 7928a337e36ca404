package com.lorradex.cache;

/**
 * Writes a cache out; subclasses say how.
 */
public abstract class CacheWriter {

    public abstract void write();

    public static void write(CacheWriter writer) {
        writer.write();
    }
}
