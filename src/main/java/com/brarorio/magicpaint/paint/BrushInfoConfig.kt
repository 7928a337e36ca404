package com.brarorio.magicpaint.paint

import android.graphics.Bitmap
import android.graphics.Color
import config.BrushResource

/**
 * Brush settings: the current brush, and the copy each stroke keeps with its points (x,y pairs,
 * vertexCount of them). brushBmp is only filled for the GIF frames, so drafts never store it.
 */
data class BrushInfoConfig(
    var res: BrushResource? = null,
    var brushWidth: Float = 10f,
    var currColorInt: Int = Color.BLACK,
    // 0 paints, 1 erases
    var outType: Int = 0,
    var points: FloatArray? = null,
    var vertexCount: Int = 0,
    @Transient var brushBmp: Bitmap? = null,
    var isRotate: Boolean = true
)
