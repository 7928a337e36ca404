/*
 * Holds a shared empty PaintData and a mutable static current slot.
 */
package app.data;

import com.brarorio.magicpaint.data.PaintData;

public abstract class DataStore {

    public static final PaintData EMPTY = new PaintData(null, null, null);
    public static PaintData current;
}
