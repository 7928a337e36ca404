/*
 * Memberless type; EncryptorImpl implements it around a Function callback.
 */
package com.lorradex.storage;

public interface Encryptor {
}
