package com.brarorio.magicpaint.floatview;

import android.view.View;

import com.brarorio.somechat.R;

/**
 * One click listener class for all result overlay buttons. flag selects the action, using the
 * constants SAVE_IMAGE through HIDE_RESULT_VIEW.
 */
public final class FloatingButtonListener implements View.OnClickListener {
    static final int SAVE_IMAGE = 0;
    static final int RANDOM_PROCESS = 1;
    static final int APPLY_IMAGE = 2;
    static final int HIDE_RESULT_VIEW = 3;

    public final FloatingWindowService service;
    public final int flag;

    public FloatingButtonListener(FloatingWindowService service, int flag) {
        this.flag = flag;
        this.service = service;
    }

    @Override
    public final void onClick(View v) {
        // Any flag other than these three, HIDE_RESULT_VIEW included, falls to default and only
        // hides the overlay.
        switch (flag) {
            case SAVE_IMAGE: {
                v.setClickable(true);
                if(service.styledBitmap == null) {
                    service.showTip(R.string.effect_tips_no_img_to_save);
                }else {
                    // Saving runs on a new thread because it does file I/O. false means no editor
                    // is opened.
                    new Thread(new ImageSaveTask(service, false)).start();
                }
                break;
            }
            case RANDOM_PROCESS: {
                v.setClickable(true);
                // Restyles the last screenshot on a worker thread, and is ignored while a run is
                // in progress; the run counts from the tap, so a second quick tap is ignored too.
                if (!service.processing) {
                    service.processing = true;
                    new Thread(new FloatingStateTask(service,FloatingStateTask.RANDOM_PROCESS)).start();
                }
                break;
            }
            case APPLY_IMAGE: {
                v.setClickable(true);
                if(service.styledBitmap == null) {
                    service.showTip(R.string.effect_tips_no_img_to_save);
                }else {
                    // true also opens MagicPaintActivity with the saved image.
                    new Thread(new ImageSaveTask(service, true)).start();
                }
                // The overlay is closed right away, whether or not a save was started.
                if (service.resultView != null) {
                    service.windowManager.removeView(service.resultView);
                    service.resultView = null;
                    service.resultShown = false;
                }
                break;
            }
            default:{
                // resultShown is cleared along with resultView, so the next result builds a new
                // overlay instead of updating the removed one.
                if (service.resultView != null) {
                    service.windowManager.removeView(service.resultView);
                    service.resultView = null;
                    service.resultShown = false;
                }
                break;
            }
        }
    }
}
