/*
 * Zooms the pages while a drag is in progress; the scale is recomputed from each child's offset on
 * every scroll callback. Without an effect set, pages are left at whatever scale they had.
 */
package cn.lorvaria.swordassist.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ViewPager whose pages zoom while they are dragged from one to the next.
 */
public class JazzyViewPager extends ViewPager {

	public enum TransitionEffect {
		ZoomIn
	}

	private TransitionEffect effect;

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTransitionEffect(TransitionEffect effect) {
		this.effect = effect;
	}

	/**
	 * With ZoomIn, a page is at full size in the middle and shrinks to 70% as it moves one page
	 * away.
	 */
	@Override
	protected void onPageScrolled(int position, float offset, int offsetPixels) {
		super.onPageScrolled(position, offset, offsetPixels);
		// Skips the effect before layout, where a width of 0 would divide by zero.
		if (effect == TransitionEffect.ZoomIn && getWidth() > 0) {
			for (int i = 0; i < getChildCount(); i++) {
				View page = getChildAt(i);
				// Distance from the visible left edge in page widths, capped at 1. For example, a
				// width of 1080 and a page 540 px off gives 0.5 and a scale of 0.85, while pages
				// further away stay at 0.7.
				float away = Math.min(1f, Math.abs(page.getLeft() - getScrollX()) / (float) getWidth());
				page.setScaleX(1 - 0.3f * away);
				page.setScaleY(1 - 0.3f * away);
			}
		}
	}
}
