// Hook for the stand-ins (not part of the app): Robolectric resets only the shadows of a ShadowProvider after each test, not those named in robolectric.properties.
package com.brarorio.magicpaint;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/** Found by Robolectric through META-INF/services; it adds no shadows, and after every test runs the renderer stand-in's resetter. */
public class StandInShadowProvider implements ShadowProvider {
    @Override
    public void reset(ClassTracker classTracker) {
        ShadowMagicPaintNative.reset();
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[0];
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Collections.emptyList();
    }
}
