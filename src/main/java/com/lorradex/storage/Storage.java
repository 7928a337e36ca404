/*
 * Memberless type; StorageImpl implements it around a Function callback.
 */
package com.lorradex.storage;

public interface Storage {
}
