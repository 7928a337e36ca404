/*
 * Receives the styled file path from the style effector and posts a StyledResultTask for it to the
 * service's main-thread handler, where overlay views can be changed.
 */
package com.brarorio.magicpaint.floatview;

import com.brarorio.magicpaint.processor.ImageStyleEffector.IStyleImageCallback;

class ServiceStyleCallback implements IStyleImageCallback {
    public final FloatingWindowService service;
    public ServiceStyleCallback(FloatingWindowService s){
        service = s;
    }
    @Override
    public void onImageStyle(String result) {
        service.mainHandler.post(new StyledResultTask(ServiceStyleCallback.this, result));
    }
}
