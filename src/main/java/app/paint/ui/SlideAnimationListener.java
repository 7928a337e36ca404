/*
 * Chains two view transitions. When the observed animation ends, hiddenView is removed from the
 * layout, and shownView is made visible and runs the animation animationId, loaded with the host
 * activity as context. The start and repeat callbacks do nothing.
 */
package app.paint.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.brarorio.magicpaint.activity.MagicPaintActivity;
import com.brarorio.somechat.R;

public final class SlideAnimationListener implements Animation.AnimationListener {

    public final View hiddenView;
    public final View shownView;
    public final MagicPaintActivity activity;
    public final int animationId;

    public SlideAnimationListener(View hiddenView, View shownView, MagicPaintActivity host, int animId) {
        this.hiddenView = hiddenView;
        this.shownView = shownView;
        this.activity = host;
        this.animationId = animId;
    }

    @Override
    public final void onAnimationStart(android.view.animation.Animation animation) {}

    @Override
    public final void onAnimationEnd(android.view.animation.Animation animation) {
        // GONE, unlike INVISIBLE, also frees the view's layout space.
        hiddenView.setVisibility(View.GONE);
        
        // The only exception: while animateObjectMode is on, the slide bar controller is not
        // brought back, so only the hide takes effect.
        if (shownView.getId() == R.id.slide_bar_controller) {
            if (activity.animateObjectMode) {
                return;
            }
        }

        Animation slideIn = AnimationUtils.loadAnimation(activity, animationId);
        shownView.setVisibility(View.VISIBLE);
        shownView.startAnimation(slideIn);
    }

    @Override
    public final void onAnimationRepeat(android.view.animation.Animation animation) {}
}
