package com.syveren.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Wrapper view that holds the Page over the spread and turns it. The turn runs on the animation
 * clock, so it ends, and the page's callback runs, on a later frame whether or not anything draws.
 */
public class PageTurner extends RelativeLayout {

	Page page;
	public boolean mPageTurning = false; // true while a turn runs; bookcontent ignores input then

	public PageTurner(Context context) {
		super(context);
	}

	public void setPage(Page page) {
		this.page = page;
	}

	/**
	 * Each call starts a new animator on the same page, so callers check mPageTurning first.
	 */
	public void startPageTurn() {
		mPageTurning = true;
		ValueAnimator turn = ValueAnimator.ofFloat(0, 1);
		// 600 ms; the tests wait 700 ms for a turn to be over.
		turn.setDuration(600);
		turn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				// ofFloat hands out a boxed Float from 0 to 1, written straight into the page's
				// share of the turn.
				page.turned = (Float) animation.getAnimatedValue();
				page.invalidate();
			}
		});
		turn.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Reset before the callback, so the page draws normally and input is taken again
				// by the time the callback runs. The callback must be set by now, because it is
				// called without a check.
				page.turned = -1;
				mPageTurning = false;
				page.invalidate();
				// nothing in the book draws on the canvas it is handed, so none is passed
				page.callback.onPageTurnFinished(null);
			}
		});
		turn.start();
	}
}
