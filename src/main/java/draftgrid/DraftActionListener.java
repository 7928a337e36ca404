/*
 * DraftClickListener calls these with the adapter position captured when the cell was bound.
 */
package draftgrid;

/**
 * Actions of one draft grid cell, by adapter position.
 */
public interface DraftActionListener {
    void onItemClick(int position);

    void onItemDelete(int position);

    void onItemCopy(int position);
}
