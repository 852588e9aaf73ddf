package com.syveren.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

/**
 * The sheet that turns over the spread. Its children (the half-page being left) are the front of
 * the sheet, the back page drawable its other side, and the page background what the lifting sheet
 * uncovers. PageTurner moves the turn along; while no turn runs only the children are drawn.
 */
public class Page extends RelativeLayout {

	public interface Callback {
		void onPageTurnFinished(Canvas canvas);
		void onDrawBackPage(Canvas canvas);
		void onDrawBackground(Canvas canvas);
	}

	Drawable backPage, pageBackground;
	Callback callback;
	int corner; // 1: the right half turns over to the left, 0: the left half turns over to the right
	float turned = -1; // share of the turn done, 0 to 1; negative while no turn runs

	public Page(Context context) {
		super(context);
	}

	public void setBackPage(Drawable backPage) {
		this.backPage = backPage;
	}

	public void setPageBackground(Drawable pageBackground) {
		this.pageBackground = pageBackground;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public void setCorner(int corner) {
		this.corner = corner;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Outside a turn the page is drawn as an ordinary layout.
		if (turned < 0) {
			super.dispatchDraw(canvas);
			return;
		}
		// Each half is spine wide: with a width of 800 the spine is at 400 and the halves are 0 to
		// 400 and 400 to 800.
		int spine = getWidth() / 2;
		// the half the sheet lifts from, and the side it lands on
		int from = corner == 1 ? spine : 0;
		int to = corner == 1 ? 0 : spine;

		// Both drawables must be set before a turn starts, because they are drawn here with no
		// null check.
		pageBackground.setBounds(from, 0, from + spine, getHeight());
		pageBackground.draw(canvas);
		if (callback != null) callback.onDrawBackground(canvas);

		canvas.save();
		// The scale is about the spine. At turned 0.25 the front is half width, and at 0.5 it has
		// no width. At 0.75 the back is half width, and at 1 it is full width on the landing side.
		if (turned < 0.5f) {
			// the front narrows towards the spine
			canvas.scale(1 - 2 * turned, 1, spine, 0);
			super.dispatchDraw(canvas);
		} else {
			// past the spine the back of the sheet opens out over the other half
			canvas.scale(2 * turned - 1, 1, spine, 0);
			backPage.setBounds(to, 0, to + spine, getHeight());
			backPage.draw(canvas);
			if (callback != null) callback.onDrawBackPage(canvas);
		}
		// Drops the scale so it does not carry into later drawing.
		canvas.restore();
	}
}
