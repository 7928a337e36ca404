/*
 * Records object animations from canvas gestures and hands them to native code, which renders a
 * GIF. As entity delegate, it creates an ObjectActionInfo when an action starts and adds each drag
 * point as an x, y pair. When the action ends, it fills in the object's id, bitmap and image path,
 * attaches any selected action codes, and files the action in finishedActions. toggleAction stores
 * codes in selectedActions and plays the chosen item's GIF preview. generateGif gathers finished,
 * in-progress and selection-only actions, reads the stored GIF settings, opens a preview dialog
 * and passes all of them to the native renderer.
 */
package com.brarorio.magicpaint.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.objectview.DelegateWrapper;
import app.media.MediaUtils;
import app.objectview.CanvasEntity;
import app.objectview.DetectedObjectEntity;
import app.objectview.EntityDelegate;
import app.objectview.PointD;

import com.brarorio.magicpaint.MagicPaintNative;
import com.brarorio.magicpaint.activity.MagicPaintActivity;
import com.brarorio.magicpaint.object.ObjectActionInfo;
import com.brarorio.magicpaint.widget.dialog.GifPreviewDialogFragment;
import com.brarorio.somechat.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Menu that allows creating object animations (paths + actions) and previews.
 */
public class ObjectAnimateMenu extends RelativeLayout implements EntityDelegate {

    /**
     * Must be set before generateGif, which shows the preview dialog through its fragment manager.
     */
    public MagicPaintActivity activity;
    /**
     * GifDrawable previews keyed by menu view id; only the ones that loaded are present.
     */
    public final HashMap gifDrawables = new HashMap();
    public static final int NONE = 0;
    /**
     * Selected action codes keyed by label string, so it holds at most one code per label; emptied
     * when a path finishes and on reset.
     */
    public final HashMap selectedActions = new HashMap();
    /**
     * Where the last drag began; generateGif uses it as the spot for actions played in place.
     */
    public float downX;
    public float downY;
    public ObjectActionInfo currentAction;
    /**
     * Completed actions in the order they finished; reset leaves it untouched.
     */
    public final ArrayList finishedActions = new ArrayList(10);
    public CanvasEntity dragObject;
    /**
     * All three labels hold the same string, so as selectedActions keys they share one entry.
     */
    public final String rotateActionLabel;
    public final String flipActionLabel;
    public final String squeezeActionLabel;

    public ObjectAnimateMenu(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.rotateActionLabel = "Action";
        this.flipActionLabel = "Action";
        this.squeezeActionLabel = "Action";

        inflate(context, R.layout.menu_object_animate_controller, this);

        ImageView rotate1 = findViewById(R.id.iv_animate_type_rotate_1);
        ImageView rotate2 = findViewById(R.id.iv_animate_type_rotate_2);

        ImageView flip1 = findViewById(R.id.iv_animate_type_flip_1);
        ImageView flip2 = findViewById(R.id.iv_animate_type_flip_2);

        ImageView squeeze1 = findViewById(R.id.iv_animate_type_squeeze_1);
        ImageView squeeze2 = findViewById(R.id.iv_animate_type_squeeze_2);

        ImageView animatePreview = findViewById(R.id.iv_animate_preview);


        // Each preview is attached and stopped at once, so it stays still until toggleAction
        // starts it, and is stored under its view id. One try covers all six, so an early failure
        // leaves the later ones unloaded; lookups check containsKey and skip them.
        try {
            GifDrawable gifFromResource = new GifDrawable(context.getResources(), R.drawable.animate_rotate_1);
            rotate1.setImageDrawable(gifFromResource);
            gifFromResource.stop();
            gifDrawables.put(rotate1.getId(), gifFromResource);

            GifDrawable gifFromResource2 = new GifDrawable(context.getResources(), R.drawable.animate_rotate_2);
            rotate2.setImageDrawable(gifFromResource2);
            gifFromResource2.stop();
            gifDrawables.put(rotate2.getId(), gifFromResource2);

            GifDrawable gifFromResource3 = new GifDrawable(context.getResources(), R.drawable.animate_flip_1);
            flip1.setImageDrawable(gifFromResource3);
            gifFromResource3.stop();
            gifDrawables.put(flip1.getId(), gifFromResource3);

            GifDrawable gifFromResource4 = new GifDrawable(context.getResources(), R.drawable.animate_flip_2);
            flip2.setImageDrawable(gifFromResource4);
            gifFromResource4.stop();
            gifDrawables.put(flip2.getId(), gifFromResource4);

            GifDrawable gifFromResource5 = new GifDrawable(context.getResources(), R.drawable.animate_scale_up);
            squeeze1.setImageDrawable(gifFromResource5);
            gifFromResource5.stop();
            gifDrawables.put(squeeze1.getId(), gifFromResource5);

            GifDrawable gifFromResource6 = new GifDrawable(context.getResources(), R.drawable.animate_scale_down);
            squeeze2.setImageDrawable(gifFromResource6);
            gifFromResource6.stop();
            gifDrawables.put(squeeze2.getId(), gifFromResource6);
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        // Each image and its text label get their own listener and code; the text listeners also
        // receive the matching image view.
        rotate1.setOnClickListener(new ObjectAnimateMenuClickListener(this, 0));
        findViewById(R.id.tv_animate_type_rotate_1).setOnClickListener(new ObjectAnimateMenuImageClickListener(this, rotate1, 3));

        rotate2.setOnClickListener(new ObjectAnimateMenuClickListener(this, 6));
        findViewById(R.id.tv_animate_type_rotate_2).setOnClickListener(new ObjectAnimateMenuImageClickListener(this, rotate2, 4));

        flip1.setOnClickListener(new ObjectAnimateMenuClickListener(this, 7));
        findViewById(R.id.tv_animate_type_flip_1).setOnClickListener(new ObjectAnimateMenuImageClickListener(this, flip1, 5));

        flip2.setOnClickListener(new ObjectAnimateMenuClickListener(this, 1));
        findViewById(R.id.tv_animate_type_flip_2).setOnClickListener(new ObjectAnimateMenuImageClickListener(this, flip2, 0));

        squeeze1.setOnClickListener(new ObjectAnimateMenuClickListener(this, 2));
        findViewById(R.id.tv_animate_type_squeeze_1).setOnClickListener(new ObjectAnimateMenuImageClickListener(this, squeeze1, 1));

        squeeze2.setOnClickListener(new ObjectAnimateMenuClickListener(this, 3));
        findViewById(R.id.tv_animate_type_squeeze_2).setOnClickListener(new ObjectAnimateMenuImageClickListener(this, squeeze2, 2));

        animatePreview.setOnClickListener(new ObjectAnimateMenuClickListener(this, 4));
        findViewById(R.id.tv_animate_preview).setOnClickListener(new ObjectAnimateMenuClickListener(this, 5));
    }

    @Override
    public void onDragStart(CanvasEntity obj, DelegateWrapper evt) {
        PointD pt = (PointD) evt.value;
        this.downX = (float) pt.x;
        this.downY = (float) pt.y;
        this.dragObject = obj;
    }

    @Override
    public void onDragMove(DelegateWrapper evt) {
        // Needs currentAction from onActionStart; each point adds two floats, x then y.
        PointD pt = (PointD) evt.value;
        this.currentAction.movedPoints.add(((float) pt.x));
        this.currentAction.movedPoints.add(((float) pt.y));
    }

    @Override
    public void onActionEnd(CanvasEntity obj, DelegateWrapper evt) {
        if (this.currentAction == null) {
            return;
        }

        // Expects a DetectedObjectEntity; the cast fails for any other entity type.
        DetectedObjectEntity entity = (DetectedObjectEntity) obj;
        this.currentAction.id = entity.getObjectId();
        this.currentAction.objBitmap = entity.getScaledBitmap();
        this.currentAction.objImagePath = entity.getImagePath();
        PointD pt = (PointD) evt.value;
        this.currentAction.movedPoints.add(((float) pt.x));
        this.currentAction.movedPoints.add(((float) pt.y));
        // Pending codes attach to this path only; clearing them and stopping the previews keeps
        // them off the next path.
        if (this.selectedActions.size() > 0) {
            for (Object action : this.selectedActions.values()) {
                Integer actionCode = (Integer) action;
                this.currentAction.extraActions.add(actionCode);
            }
            this.stopGifPreviews();
            this.selectedActions.clear();
        }

        this.finishedActions.add(this.currentAction);
        this.currentAction = null;
    }

    @Override
    public void onActionStart(CanvasEntity obj, DelegateWrapper evt) {
        // Replaces any unfinished action; the touch point becomes its first x, y pair.
        this.currentAction = new ObjectActionInfo();
        PointD pt = (PointD) evt.value;
        this.currentAction.movedPoints.add(((float) pt.x));
        this.currentAction.movedPoints.add(((float) pt.y));
    }

    @Override
    public boolean onEntityTap(CanvasEntity obj) {
        return false;
    }

    @Override
    public boolean onEntityLongPress(CanvasEntity obj) {
        return false;
    }

    /**
     * Drops the in-progress action and the selection, clears each menu item's highlight and stops
     * its preview; finished actions are kept.
     */
    public final void reset() {
        this.currentAction = null;
        this.selectedActions.clear();
        ViewGroup menuGroup = findViewById(R.id.object_animate_actions_menu_container);

        for (int i = 0; i < menuGroup.getChildCount(); i++) {
            View menuItem = menuGroup.getChildAt(i);
            // Resource 0 removes the background, which undoes the selection highlight.
            menuItem.setBackgroundResource(NONE);

            if (this.gifDrawables.containsKey(menuItem.getId())) {
                ((GifDrawable) this.gifDrawables.get(menuItem.getId())).stop();
            }
        }
    }

    /**
     * Runs the same item loop as reset without touching any state, so selections survive while
     * highlights and previews are cleared.
     */
    public final void stopGifPreviews() {
        ViewGroup menuGroup = findViewById(R.id.object_animate_actions_menu_container);

        for (int i = 0; i < menuGroup.getChildCount(); i++) {
            View menuItem = menuGroup.getChildAt(i);
            menuItem.setBackgroundResource(NONE);

            if (this.gifDrawables.containsKey(menuItem.getId())) {
                ((GifDrawable) this.gifDrawables.get(menuItem.getId())).stop();
            }
        }
    }


    /**
     * Kick off native GIF generation using current actions and settings.
     */
    public final void generateGif() {
        // Copies finishedActions so that the entries added below stay out of it.
        ArrayList actions = new ArrayList(this.finishedActions.size());
        actions.addAll(this.finishedActions);
        // An unfinished path is included as it stands, in this GIF only; its gesture's end adds it
        // to finishedActions.
        if (this.currentAction != null) {
            actions.add(this.currentAction);
        }
        // Codes not yet attached to a finished path apply to the last dragged object, which needs
        // an earlier onDragStart and must be a DetectedObjectEntity.
        if (this.selectedActions.size() > 0 && this.dragObject != null) {
            ObjectActionInfo action = new ObjectActionInfo();
            action.id = ((DetectedObjectEntity) dragObject).getObjectId();
            action.objBitmap = ((DetectedObjectEntity) dragObject).getScaledBitmap();
            action.objImagePath = ((DetectedObjectEntity) dragObject).getImagePath();
            // Stationary path so the selected actions play in place
            for (int i = 0; i < 8; i++) {
                // Eight points pass the more-than-two threshold below, so this entry adds 8
                // frames.
                action.movedPoints.add(downX);
                action.movedPoints.add(downY);
            }
            for (Object actionCode : this.selectedActions.values()) {
                Integer code = (Integer) actionCode;
                action.extraActions.add(code);
            }
            actions.add(action);
        }

        int qualityRatio = getContext().getSharedPreferences("app_runtime_Preferences", Context.MODE_PRIVATE)
                .getInt("gif_quality", 2);
        // The stored ratio becomes its reciprocal; the default 4 gives 0.25.
        float adjustedRatio = 1F / (float) (getContext().getSharedPreferences("app_runtime_Preferences", Context.MODE_PRIVATE)
                .getInt("gif_ratio", 4));
        int speedSetting = getContext().getSharedPreferences("app_runtime_Preferences", Context.MODE_PRIVATE)
                .getInt("gif_speed", 82);
        // Speeds below 92 are raised to 92, so the delay is at most 200 - 184 = 16, which is also
        // the result for the default 82. Speeds of 100 or more would give 0 or less, and the next
        // step lifts that to 1.
        if (speedSetting < 92) {
            speedSetting = 92;
        }
        int movementDelay = 200 - 2 * speedSetting;
        movementDelay = movementDelay <= 0 ? 1 : movementDelay;
        int background = getContext().getSharedPreferences("app_runtime_Preferences", Context.MODE_PRIVATE)
                .getInt("gif_background", 0);
        ObjectActionInfo[] actionArray = new ObjectActionInfo[actions.size()];

        // Counts frames only for actions with a bitmap and more than two points, one frame per
        // point: 10 floats make 5 points and add 5, while 4 floats add nothing.
        int expectedFrames = 0;
        for (int i = 0; i < actions.size(); i++) {
            ObjectActionInfo action = (ObjectActionInfo) actions.get(i);
            actionArray[i] = action;
            if (action.objBitmap != null) {
                int points = action.movedPoints.size() / 2;
                if (points > 2) {
                    expectedFrames += points;
                }
            }
        }

        // Named by the current time in milliseconds, inside the DCIM path from MediaUtils.
        String fileName = MediaUtils.getDcimPath(getContext()) + File.separator + System.currentTimeMillis() + ".gif";
        GifPreviewDialogFragment previewDialog = new GifPreviewDialogFragment();
        previewDialog.filePath = fileName;
        previewDialog.frameCount = expectedFrames;
        // The dialog opens before rendering starts, holding the file path and frame count, and is
        // itself passed to the native call.
        previewDialog.show(this.activity.getSupportFragmentManager(), "GifPreviewDialogFragment");
        MagicPaintNative.glDrawObjectsTrack(fileName, qualityRatio, movementDelay, adjustedRatio, background, actionArray, previewDialog);
    }

    /**
     * Clears every highlight and preview first, so only the newly chosen item lights up. Choosing
     * the code already stored under the label removes it and leaves everything unlit. Otherwise
     * the code replaces whatever the label held, the item is highlighted, and its preview starts
     * if it loaded.
     */
    public final void toggleAction(View menuItem, String actionLabel, int actionCode) {
        this.stopGifPreviews();
        Integer selectedAction = (Integer) this.selectedActions.get(actionLabel);
        if (selectedAction != null && selectedAction == actionCode) {
            this.selectedActions.remove(actionLabel);
            return;
        }

        this.selectedActions.put(actionLabel, actionCode);
        menuItem.setBackgroundResource(R.drawable.menu_item_select);
        if (this.gifDrawables.containsKey(menuItem.getId())) {
            ((GifDrawable) this.gifDrawables.get(menuItem.getId())).start();
        }

    }
}
