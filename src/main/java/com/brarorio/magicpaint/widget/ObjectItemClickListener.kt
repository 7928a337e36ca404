package com.brarorio.magicpaint.widget

import android.view.View
import com.brarorio.magicpaint.`object`.DetectObjectInfo

/**
 * Selects the tapped row of the detected-object list.
 */
class ObjectItemClickListener(private val adapter: DetectObjectAdapter, private val position: Int, private val info: DetectObjectInfo) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.selectItem(position)
    }
}
