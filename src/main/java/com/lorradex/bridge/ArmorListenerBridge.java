package com.lorradex.bridge;

import com.lorradex.keep.ATSKeep;

import java.util.function.Function;

// Carries an ArmorApi.ArmorListener across as a Function. The listener declares no calls, so
// every request is ignored and returns null.
@ATSKeep
public class ArmorListenerBridge implements Function {
    public ArmorApi.ArmorListener listener;

    public ArmorListenerBridge(ArmorApi.ArmorListener listener) {
        this.listener = listener;
    }

    @Override
    public Object apply(Object arg) {
        return null;
    }
}
