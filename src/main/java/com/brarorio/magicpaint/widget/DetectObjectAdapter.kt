/*
 * Lists detected objects as image rows and highlights the row at selectedIndex. selectItem drives
 * both the highlight and the listener action. An entry with id 0 is a plus item that starts
 * drawing a range by hand, any other id shows that object, and -1 clears every entity view from
 * the activity. Each bound row gets an ObjectItemClickListener that holds its position and info.
 */
package com.brarorio.magicpaint.widget

import android.net.Uri
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.brarorio.magicpaint.activity.MagicPaintActivity
import com.brarorio.magicpaint.`object`.DetectObjectInfo
import app.objectview.DetectedObjectEntity
import com.brarorio.somechat.R
import app.paint.ui.ObjectDetectHandler
import java.io.File

class DetectObjectAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    @JvmField
    var listener: DetectedObjectListener? = null
    var selectedIndex = 0
    @JvmField
    val items = ArrayList<DetectObjectInfo>()

    fun selectItem(i: Int) {
        // An index at or past items.size is ignored completely. A negative index is stored, so no
        // row is highlighted, and then takes the clear branch below.
        if (i < items.size) {
            selectedIndex = i
            // Every row is rebound so the highlight background moves to the new selectedIndex.
            notifyDataSetChanged()
            listener?.let {
                // With no listener set, only the highlight changes.
                if (i >= 0) {
                    val info = items[i]
                    if (info.id == 0) {
                        //点击了+号，需要手动绘制范围
                        (it as ObjectDetectHandler).addRangeSelector()
                    } else {
                        (it as ObjectDetectHandler).showDetectedObject(info)
                    }
                } else {
                    //-1代表取消选择
                    val magicPaintActivity = (it as ObjectDetectHandler).fragment as MagicPaintActivity

                    for ((_, view) in magicPaintActivity.entityViewMap) {
                        (view as DetectedObjectEntity).release()
                        magicPaintActivity.entitiesView.removeView(view)
                    }
                    magicPaintActivity.selectedEntity?.run {
                        release()
                        magicPaintActivity.entitiesView.removeView(this)
                    }
                    magicPaintActivity.selectedEntity = null
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ObjectImageViewHolder
        val info = items[position]
        val imgFilePath = info.imgFilePath
        if (imgFilePath != null && imgFilePath.isNotEmpty()) {
            val path = info.imgFilePath
            holder.imageView.apply {
                // Clearing the image first makes ImageView load the file again even when the URI
                // is unchanged, so a rewritten file on disk is shown.
                setImageURI(null)
                setImageURI(Uri.fromFile(File(path)))
            }
        } else if (info.id == 0) {
            holder.imageView.apply {
                setImageURI(null)
                setImageResource(R.drawable.animate_object_diy_plus)
            }
        }
        // A new listener is set on every bind, so a recycled row always carries its current
        // position and info.
        holder.itemView.setOnClickListener(ObjectItemClickListener(this, position, info))
        if (position == selectedIndex) {
            holder.itemView.setBackgroundResource(R.drawable.menu_item_select)
        } else {
            // Resource 0 removes the highlight from a recycled row that was bound as selected
            // before.
            holder.itemView.setBackgroundResource(0)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        // Each row is a bare ImageView that is dp50 tall with dp8 padding on every side, and the
        // holder's imageView is that same view.
        val layout = ImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                context.resources.getDimension(R.dimen.dp50).toInt())
            val padding = context.resources.getDimension(R.dimen.dp8).toInt()
            setPadding(padding, padding, padding, padding)
        }
        return ObjectImageViewHolder(layout).apply {
            imageView = layout
        }
    }

}
