/*
 * When an animation ends, sets the host animation's fraction to its end value of 1 and then
 * finishes the target view through AnimationUtils, using the host and view captured at
 * construction.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class AnimationEndListener extends AnimatorListenerAdapter {
    public final AnimatorHost host;
    public final View target;

    public AnimationEndListener(AnimatorHost animatorHost, View view) {
        this.host = animatorHost;
        this.target = view;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.host.animation.setFraction(1.0f);
        AnimationUtils.finish(this.host, this.target);
    }
}
