package com.brarorio.magicpaint.adapter;

/**
 * Holds one BrushSimpleAdapter reference that never changes after construction.
 */
public final class BrushAdapterHolder {
    public final BrushSimpleAdapter adapter;

    /**
     * @param adapter adapter held by this wrapper
     */
    public BrushAdapterHolder(BrushSimpleAdapter adapter) {
        this.adapter = adapter;
    }
}
