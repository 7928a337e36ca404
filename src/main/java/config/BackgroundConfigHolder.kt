/*
 * Every writer mutates this single instance in place, and nothing here notifies anyone of a
 * change.
 */
package config

import android.graphics.Color

/**
 * The one background state of the board, shared by the main screen, draft restore and the
 * floating window: they write into it and MagicPaintActivity applies it.
 */
object BackgroundConfigHolder {
    /**
     * Starts as an opaque white colour fill at full alpha, with no image.
     */
    @JvmField
    val config = BackgroundInfo(Color.WHITE, null, BackgroundType.ColorFill, 1f)
}
