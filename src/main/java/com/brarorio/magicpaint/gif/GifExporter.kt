/*
 * Turns a deque of brush strokes into an animated GIF by passing per-frame brush configs to a
 * native renderer. exportGif walks the strokes from the deque's tail to its head and skips any
 * without a config. It copies each remaining config with a freshly decoded brush bitmap and rotate
 * flag, and cuts strokes over 200 vertices into several configs so one stroke animates over
 * several frames. Quality, scale, frame gap and background are read from app_runtime_Preferences
 * and passed to MagicPaintNative.glDrawDataList, together with a progress callback sized to the
 * frame count.
 */
package com.brarorio.magicpaint.gif

import android.content.Context
import android.graphics.BitmapFactory
import app.paint.ui.ProgressCallback
import com.brarorio.magicpaint.MagicPaintNative
import com.brarorio.magicpaint.paint.BrushInfoConfig
import config.BrushStroke
import java.util.ArrayDeque
import kotlin.math.min

object GifExporter {
    fun exportGif(
        outputPath: String,
        revePenStrokes: ArrayDeque<BrushStroke>,
        context: Context,
        progressCallback: ProgressCallback
    ) {
        val strokes = revePenStrokes.toList()
        // A list of zero or one strokes is copied unchanged; longer lists are reversed, so the
        // deque's last element is drawn first.
        val orderedPenStrokes = if (strokes.size <= 1) {
            strokes.toList()
        } else {
            strokes.toMutableList().apply { reverse() }
        }
        val penList = ArrayDeque<BrushInfoConfig>()
        orderedPenStrokes.forEachIndexed { index, penStroke ->
            penStroke.config?.let {
                // Example: 8100 vertices give min(40, 40) = 40 parts of 202 vertices each, with 20
                // vertices left over.
                if (it.vertexCount > 200) {
                    // Long strokes are split into at most 40 parts, each becoming its own frame
                    val partCount = min(it.vertexCount / 200, 40)
                    val partVertexCount = it.vertexCount / partCount
                    for (partIndex in 0 until partCount) {
                        val tempConfig = it.copy().apply {
                            // Points hold x,y pairs, so the vertex range [i*n, (i+1)*n) maps to
                            // the floats [2*i*n, 2*(i+1)*n).
                            points = it.points?.let { points ->
                                points.copyOfRange(
                                    2 * partIndex * partVertexCount,
                                    2 * (partIndex + 1) * partVertexCount
                                )
                            }
                            vertexCount = partVertexCount
                            val resources = context.resources
                            // With no brush resource, brushBmp is null and isRotate defaults to
                            // true.
                            brushBmp = it.res?.let { it1 ->
                                BitmapFactory.decodeResource(resources, it1.resBrush)
                            }
                            isRotate = it.res?.isRotate ?: true
                        }
                        penList.add(tempConfig)
                    }
                    // This equals the vertices past the full parts, because fewer than partCount
                    // (at most 40) remain while partVertexCount is at least 200.
                    val remainBrushCount = it.vertexCount % partVertexCount
                    if (remainBrushCount > 0) {
                        val tempConfig = it.copy().apply {
                            points = it.points?.let { points ->
                                points.copyOfRange(
                                    2 * partCount * partVertexCount,
                                    2 * it.vertexCount
                                )
                            }
                            vertexCount = remainBrushCount
                            val resources = context.resources
                            brushBmp = it.res?.let { it1 ->
                                BitmapFactory.decodeResource(resources, it1.resBrush)
                            }
                            isRotate = it.res?.isRotate ?: true
                        }
                        penList.add(tempConfig)
                    }
                } else {
                    val tempConfig = it.copy().apply {
                        val resources = context.resources
                        brushBmp = it.res?.let { it1 ->
                            BitmapFactory.decodeResource(resources, it1.resBrush)
                        }
                        isRotate = it.res?.isRotate ?: true
                    }
                    penList.add(tempConfig)
                }
            }
        }
        // The progress total is the frame count, one frame per config in penList.
        val gifProgressCallback = GifProgressCallback(progressCallback, penList.size)
        val gifQuality =
            context.getSharedPreferences("app_runtime_Preferences", Context.MODE_PRIVATE)
                .getInt("gif_quality", 2)
        // The default ratio of 4 gives a scale of 0.25.
        val gifScale =
            1.0f / context.getSharedPreferences("app_runtime_Preferences", Context.MODE_PRIVATE)
                .getInt("gif_ratio", 4)
        // The default speed of 82 gives 200 - 164 = 36; speeds of 100 or more give zero or less,
        // which the call below replaces with 1.
        val gifFrameGap =
            200 - context.getSharedPreferences("app_runtime_Preferences", Context.MODE_PRIVATE)
                .getInt("gif_speed", 82) * 2
        val gifBG =
            context.getSharedPreferences("app_runtime_Preferences", Context.MODE_PRIVATE)
                .getInt("gif_background", 0)
        MagicPaintNative.glDrawDataList(
            outputPath,
            gifQuality,
            if (gifFrameGap > 0) gifFrameGap else 1,
            gifScale,
            gifBG,
            penList.toTypedArray(),
            gifProgressCallback
        )
    }
}
