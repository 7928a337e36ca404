/*
 * Handles dialog clicks, with the action picked by kind. Kind 0 clears the draft list and queues a
 * FileMaintenanceTask on the draft manager's executor. Kind 1 does the same for LocalFileManager's
 * online entries. Any other kind starts loading a reward video for a GIF preview dialog. The type
 * of target must match kind: a DelegateWrapper holding the activity for 0 and 1, otherwise a
 * GifPreviewDialogFragment; a mismatch throws ClassCastException.
 */
package app.paint.ui;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import common.DelegateWrapper;

import com.brarorio.magicpaint.activity.PaintDraftActivity;
import com.brarorio.magicpaint.activity.PaintOnlineActivity;
import com.brarorio.magicpaint.data.FileMaintenanceTask;
import com.brarorio.magicpaint.data.LocalFileManager;
import com.brarorio.magicpaint.data.PaintDraftManager;
import com.brarorio.magicpaint.widget.dialog.GifPreviewDialogFragment;

public final class DialogActionListener implements DialogInterface.OnClickListener{

    public final int kind;
    public final Object target;

   public DialogActionListener(Object target,int kind){
       this.kind=kind;
       this.target=target;
   }

   @Override
   public final void onClick(DialogInterface d,int w){
      switch (kind) {
          case 0:
              d.dismiss();
              PaintDraftManager pdm = PaintDraftManager.INSTANCE;
              PaintDraftActivity draftActivity = (PaintDraftActivity) ((DelegateWrapper) target).activity;
              // The in-memory list is emptied before the task is queued, so the refresh just below
              // already shows an empty list while the executor does the file work in the
              // background.
              pdm.drafts.clear();
              pdm.executor.execute(new FileMaintenanceTask(pdm, draftActivity, 0));
              draftActivity.refreshDraftList();
              break;
          case 1:
              d.dismiss();
              LocalFileManager lfm = LocalFileManager.instance;
              PaintOnlineActivity onlineActivity = (PaintOnlineActivity) ((DelegateWrapper) target).activity;
              lfm.entries.clear();
              lfm.executor.execute(new FileMaintenanceTask(lfm, onlineActivity, 1));
              PaintOnlineActivity.refreshOnlineList(onlineActivity);
              break;
          default:
              // Unlike the other two branches, this one leaves the dialog open.
              GifPreviewDialogFragment f = ((GifPreviewDialogFragment) target);
              FragmentActivity act = f.requireActivity();
              // The wrapper is handed to the reward manager as the callback for the video result.
              DelegateWrapper callback = new DelegateWrapper(f, 11);
              app.ads.RewardVideoManager rm = app.ads.RewardVideoManager.INSTANCE;
              rm.loadRewardVideo(act, callback);
              break;
      }
   }
}
