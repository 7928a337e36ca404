/*
 * Sets and checks int states stored under int keys.
 */
package com.lorradex.bridge;

public interface StateApi {
    void setState(int key, int state, boolean expect);

    boolean assertAndSetState(int key, int expect, boolean set);
}
