package com.brarorio.magicpaint.widget

import com.brarorio.magicpaint.`object`.DetectObjectInfo

/**
 * What a tap on a row of the detected-object list does: the "+" row adds a range selector, any
 * other row shows its object.
 */
interface DetectedObjectListener {
    fun addRangeSelector()

    fun showDetectedObject(objectInfo: DetectObjectInfo)
}
