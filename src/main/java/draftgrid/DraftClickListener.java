/*
 * One instance serves each clickable view of a cell; on a click it forwards the stored position to
 * the holder's DraftActionListener.
 */
package draftgrid;

import android.view.View;

/**
 * Kind 0 opens the item, 1 deletes it and 2 copies it. The position is fixed at bind time.
 */
public final class DraftClickListener implements View.OnClickListener {
    public final DraftViewHolder holder;
    /**
     * If items shift without a rebind, clicks still report this old position.
     */
    public final int position;
    public final int kind;

    public DraftClickListener(DraftViewHolder holder, int position, int kind) {
        this.holder = holder;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        // Any kind other than 0 or 1 falls through to copy, so an unknown kind copies the item
        // instead of doing nothing.
        switch (kind) {
            case 0:
                holder.listener.onItemClick(position);
                break;
            case 1:
                holder.listener.onItemDelete(position);
                break;
            default:
                holder.listener.onItemCopy(position);
                break;
        }
    }
}
