/*
 * Confirms deletion of one online record. It closes the dialog, removes the entry at position from
 * LocalFileManager's shared list, deletes that record's cache using activity as the context, and
 * then refreshes hostActivity's list.
 */
package app.paint.ui;

import android.content.DialogInterface;

import com.brarorio.magicpaint.activity.PaintOnlineActivity;
import com.brarorio.magicpaint.data.LocalFileManager;
import com.brarorio.magicpaint.data.OnlineRecord;

public final class OnlineDeleteClickListener implements DialogInterface.OnClickListener {
    public final PaintOnlineActivity hostActivity;
    public final PaintOnlineActivity activity;
    public final int position;

    public OnlineDeleteClickListener(PaintOnlineActivity hostActivity, PaintOnlineActivity activity, int position) {
        this.hostActivity = hostActivity;
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog,int which) {
        dialog.dismiss();
        dialog.cancel();
        LocalFileManager manager = LocalFileManager.instance;
        // An index outside 0 to size-1, such as -1 or size, skips the removal, but the list is
        // still refreshed.
        if(position >= 0){
            if(position < manager.entries.size()){
                OnlineRecord record = manager.entries.remove(position);
                LocalFileManager.deletePaintCache(activity,record);
            }
        }
        PaintOnlineActivity.refreshOnlineList(hostActivity);
    }
}
