package com.syveren.library;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

/**
 * Listens to the first half of a card turn. When the turning view stands edge on, it is hidden and
 * the other view is shown, turning in from the edge to face the user: image1 to image2 when
 * isFirstImage is true, image2 to image1 otherwise.
 */
public class DisplayNextView implements Animation.AnimationListener {
	/**
	 * Sets which way the swap goes and the sign of the angle the incoming view starts from.
	 */
	private final boolean isFirstImage;
	private final ImageView image1, image2;

	public DisplayNextView(boolean isFirstImage, ImageView image1, ImageView image2) {
		this.isFirstImage = isFirstImage;
		this.image1 = image1;
		this.image2 = image2;
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		// swap on a later frame, once the ending animation has let go of the view
		image1.post(new Runnable() {
			public void run() {
				ImageView turned = isFirstImage ? image1 : image2;
				ImageView shown = isFirstImage ? image2 : image1;
				// the shown view may not be laid out yet, so the centre comes from the turned one
				float centerX = turned.getWidth() / 2.0f;
				float centerY = turned.getHeight() / 2.0f;

				turned.setVisibility(View.GONE);
				shown.setVisibility(View.VISIBLE);

				// Starts edge on, at -90 degrees when image2 comes in and 90 when image1 does, and
				// ends flat at 0.
				Flip3dAnimation rotation = new Flip3dAnimation(isFirstImage ? -90 : 90, 0, centerX, centerY);
				// Same length as the first half, so both halves of the turn take equal time.
				rotation.setDuration(animation.getDuration());
				// Holds the last frame, which at 0 degrees leaves the view flat.
				rotation.setFillAfter(true);
				rotation.setInterpolator(new DecelerateInterpolator());
				shown.startAnimation(rotation);
			}
		});
	}
}
