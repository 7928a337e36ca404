/*
 * Looks up a Storage by mode and an Encryptor by op.
 */
package com.lorradex.bridge;

import com.lorradex.storage.Encryptor;
import com.lorradex.storage.Storage;

public interface StorageApi {
    Storage get(String mode);

    Encryptor getEncrypt(int op);

    void store();
}
