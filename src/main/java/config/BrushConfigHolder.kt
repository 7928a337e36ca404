/*
 * Keeps one BrushInfoConfig for the whole process, plus a fixed five-brush catalogue that
 * allBrushes() builds afresh on each call.
 */
package config

import com.brarorio.magicpaint.paint.BrushInfoConfig
import com.brarorio.somechat.R

/**
 * The one current brush, shared by the main screen, the brush dialog and draft restore, and the
 * brushes the brush dialog offers. A brush's id is its position in allBrushes(); a brush without
 * res draws with the renderer's own round brush, which the dialog shows as brush "1".
 */
object BrushConfigHolder {
    /**
     * Mutated in place, so every holder of this reference sees a brush change at once.
     */
    @JvmField
    val config = BrushInfoConfig()

    /**
     * Returns a new list on every call; ids run "0" to "4" in list order, and only crayon and
     * spray set isRotate.
     */
    fun allBrushes(): List<BrushResource> = listOf(
        BrushResource("0", R.string.brush_name_pencil, R.drawable.brush_icon_pencil, R.drawable.brush_texture_pencil, false),
        BrushResource("1", R.string.brush_name_round, R.drawable.brush_icon_round, R.drawable.brush_texture_round, false),
        BrushResource("2", R.string.brush_name_marker, R.drawable.brush_icon_marker, R.drawable.brush_texture_marker, false),
        BrushResource("3", R.string.brush_name_crayon, R.drawable.brush_icon_crayon, R.drawable.brush_texture_crayon, true),
        BrushResource("4", R.string.brush_name_spray, R.drawable.brush_icon_spray, R.drawable.brush_texture_spray, true)
    )
}
