/*
 * One byte-array encryption call that also takes an int op.
 */
package com.lorradex.bridge;

public interface CryptoApi {
    byte[] encrypt(byte[] data, int op);
}
