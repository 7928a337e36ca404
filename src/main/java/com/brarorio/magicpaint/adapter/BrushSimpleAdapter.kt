/*
 * Shows a list of brush icons in a RecyclerView and tracks which brush is selected. Selection is
 * held twice: selectedBrushKey decides which row draws the highlight background when bound, and
 * selectedPosition tells the click handler which old row to refresh. Each view holder reaches its
 * adapter through a BrushAdapterHolder and handles clicks on its whole item view. A click moves
 * the selection and, when selectionListener is set, writes the chosen brush into a
 * BrushDialogFragment and relabels it.
 */
package com.brarorio.magicpaint.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.paint.ui.CallbackAdapter
import com.brarorio.magicpaint.widget.dialog.BrushDialogFragment
import com.brarorio.somechat.R
import config.BrushResource

open class BrushSimpleAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Every entry must be a non-null BrushResource, because both binding and clicks cast without
     * checking.
     */
    val items: ArrayList<Any?> = ArrayList()

    var selectedBrushKey: String? = "0"
    var selectedPosition: Int = 0
    var selectionListener: CallbackAdapter? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val simpleViewHolder = holder as SimpleViewHolder

        val brushResource = items.get(position) as BrushResource?
        simpleViewHolder.iconView!!.setBackgroundResource(if (selectedBrushKey == brushResource!!.id) R.drawable.brush_select else 0)
        simpleViewHolder.iconView!!.setImageResource(brushResource.resBrushIcon)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View =
            LayoutInflater.from(parent.getContext()).inflate(R.layout.item_brush, parent, false)
        // Each holder gets a new BrushAdapterHolder around this adapter, which onClick uses to
        // reach items and selection state.
        val adapterHolder = BrushAdapterHolder(this)
        val holder = SimpleViewHolder(view)
        holder.adapterHolder = adapterHolder
        holder.iconView = view.findViewById<ImageView>(R.id.iv_brush)
        view.setOnClickListener(holder)
        return holder
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class SimpleViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        var iconView: ImageView? = null
        var adapterHolder: BrushAdapterHolder? = null

        override fun onClick(v: View) {
            val position = getAdapterPosition()

            val holder: BrushAdapterHolder? = adapterHolder
            if (holder == null) return
            // NO_POSITION means the holder has no adapter position, for example after removal, so
            // the click is ignored.
            if (position == RecyclerView.NO_POSITION) return

            val adapter = holder.adapter
            val datas = adapter.items

            val lastPosition = adapter.selectedPosition
            // Both the old and new rows are refreshed, so the old row loses its highlight. The key
            // is set before those rebinds run, so the new row gains it.
            adapter.notifyItemChanged(lastPosition)
            adapter.notifyItemChanged(position)
            adapter.selectedPosition = position
            adapter.selectedBrushKey = (datas.get(position) as BrushResource).id

            val listener: CallbackAdapter? = adapter.selectionListener
            if (listener != null) {
                // The listener's activity must be a BrushDialogFragment and its payload a String, or
                // these casts throw.
                val fragment = listener.activity as BrushDialogFragment
                val brushLabel = listener.payload as String
                fragment.selectBrushInfo.res = datas.get(position) as BrushResource
                val res = fragment.selectBrushInfo.res
                if (res != null) {
                    // The brush name resource is resolved through the fragment and shown after the
                    // listener's payload label.
                    val string = fragment.getString(res.name)
                    fragment.brushNameLabel?.setText(brushLabel + ": " + string)
                }
            }
        }
    }

}
