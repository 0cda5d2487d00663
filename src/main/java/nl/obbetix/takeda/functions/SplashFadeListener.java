/*
 * Listens to the splash fade-out animation. Only its end matters: there it hides the splash view
 * and has the activity leave full-screen mode.
 */
package nl.obbetix.takeda.functions;

import android.view.View;
import android.view.animation.Animation;

import nl.obbetix.takeda.ObbeTix;
import nl.obbetix.takeda.R;

/**
 * Removes the splash once it has faded out and leaves full-screen mode, showing the pages.
 */
public final class SplashFadeListener implements Animation.AnimationListener {
	private final ObbeTix activity;

	public SplashFadeListener(final ObbeTix activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(final Animation animation) {
	}

	@Override
	public void onAnimationRepeat(final Animation animation) {
	}

	@Override
	public void onAnimationEnd(final Animation animation) {
		View splash = activity.findViewById(R.id.splash);
		// A view that keeps its animation is still drawn, GONE or not.
		splash.clearAnimation();
		splash.setVisibility(View.GONE);
		// Full-screen mode ends only once the fade has finished and the splash is gone.
		activity.setFullscreen(false);
	}
}
