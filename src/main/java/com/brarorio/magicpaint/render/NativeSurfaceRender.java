/*
 * Hands the holder's drawing surface to native code: each size or format change passes the current
 * surface, destruction passes null, and creation does nothing.
 */
package com.brarorio.magicpaint.render;

import android.view.Surface;
import android.view.SurfaceHolder;

/**
 * Native surface rendering bound to a SurfaceHolder.
 */
public class NativeSurfaceRender implements SurfaceHolder.Callback {
	public static native void nativeSetSurface(Surface surface);
	public static native void nativeOnStart();
	public static native void nativeOnStop();
	
	static {
		// Loads the native library when the class initializes, before any native method here can
		// run.
		System.loadLibrary("magicpaint");
	}
	
	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		nativeSetSurface(holder.getSurface());
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		nativeSetSurface(null);
	}
}
