/*
 * Produces an untyped Object from a Bundle.
 */
package com.lorradex.bridge;

import android.os.Bundle;

public interface InstanceApi {
    Object getInitialInstance(Bundle bundle);
}
