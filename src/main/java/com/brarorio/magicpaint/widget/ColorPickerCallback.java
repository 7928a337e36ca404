/*
 * Empty interface with no methods, so implementing it requires nothing.
 */
package com.brarorio.magicpaint.widget;

public interface ColorPickerCallback {
}
