package com.brarorio.magicpaint.processor;

/**
 * Declares no methods, so implementing it adds no obligations.
 */
public interface ImageStyleEffector$IStyleImageCallback {
}
