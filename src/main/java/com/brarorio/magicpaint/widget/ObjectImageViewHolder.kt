package com.brarorio.magicpaint.widget

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

/**
 * Row of the detected-object list: one image.
 */
class ObjectImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    lateinit var imageView: ImageView
}
