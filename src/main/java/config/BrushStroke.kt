/*
 * Holds one stroke's brush config, sample count, finished flag, scratch points, and raw and
 * flattened point lists.
 */
package config

import android.graphics.PointF
import com.brarorio.magicpaint.paint.BrushInfoConfig
import java.util.ArrayList

class BrushStroke {
    var config: BrushInfoConfig? = null
    var sampleCount = 0
    var finished = false
    val startPoint = PointF()
    val lastPoint = PointF()
    val controlPoint = PointF()
    val endPoint = PointF()
    val midPoint = PointF()
    val tempPoint = PointF()
    val rawPoints = ArrayList<PointF>()
    val pointList = ArrayList<Float>()

    /**
     * Only config is filled in; every other field of the new stroke starts empty.
     */
    fun copyWithConfig(brush: BrushInfoConfig): BrushStroke {
        val stroke = BrushStroke()
        stroke.config = brush.copy().apply {
            // pointList holds x,y pairs, so 10 floats give 5 vertices.
            points = brush.points ?: pointList.toFloatArray()
            vertexCount = if (brush.vertexCount > 0) brush.vertexCount else pointList.size / 2
        }
        return stroke
    }
}
