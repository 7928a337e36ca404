/*
 * Finds the cell's child views once, at construction, so each bind reuses them instead of
 * searching the layout again. The holder also carries the DraftActionListener that
 * DraftClickListener forwards clicks to.
 */
package draftgrid;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarorio.somechat.R;

/**
 * Views of one paint_draft_grid_item cell, and the listener its clicks go to.
 */
public final class DraftViewHolder extends RecyclerView.ViewHolder {
    public final DraftActionListener listener;
    public final View container;
    public final ImageView thumbnail;
    public final TextView titleText;
    public final View deleteButton;
    public final View copyButton;

    public DraftViewHolder(View itemView, DraftActionListener listener) {
        super(itemView);
        this.listener = listener;
        container = itemView;
        // findViewById returns null for an id that is absent from the inflated layout, and the
        // field then stays null for the holder's whole life.
        thumbnail = itemView.findViewById(R.id.draft_item_thumbnail);
        titleText = itemView.findViewById(R.id.draft_item_title);
        deleteButton = itemView.findViewById(R.id.draft_item_delete);
        copyButton = itemView.findViewById(R.id.draft_item_copy);
    }
}
