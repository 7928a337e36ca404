// Stand-in (Robolectric shadow) for the native part of com.brarorio.magicpaint.render.NativeSurfaceRender: the live GIF preview draws nothing.
package com.brarorio.magicpaint.render;

import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NativeSurfaceRender.class)
public class ShadowNativeSurfaceRender {
    /**
     * Replaces NativeSurfaceRender's static initializer, so none of its static setup runs.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static void nativeSetSurface(Surface surface) {
    }

    @Implementation
    protected static void nativeOnStart() {
    }

    @Implementation
    protected static void nativeOnStop() {
    }
}
