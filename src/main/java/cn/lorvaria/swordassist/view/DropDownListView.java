/*
 * Adds a pull-to-refresh header, always at position 0, and an optional tap-to-load footer to a
 * ListView. Either gesture sets its bar to 加载中… and calls the listener. The caller must then call
 * onDropDownComplete or onBottomComplete to replace that text; nothing resets it otherwise.
 */
package cn.lorvaria.swordassist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with one header that a pull down at the top turns into a refresh, and a footer that
 * a tap turns into the loading of more rows.
 */
public class DropDownListView extends ListView {

	public interface OnDropDownListener {
		void onDropDown();
	}

	private static final String LOADING = "加载中…";

	private TextView header;
	private TextView footer;
	private boolean dropDownStyle = true;
	/**
	 * While false, footer taps do nothing and onBottomComplete shows 没有更多.
	 */
	private boolean hasMore = true;
	private OnDropDownListener onDropDownListener;
	private OnClickListener onBottomListener;
	/** Where a touch at the top of the list went down, or -1. */
	private float downY = -1;

	public DropDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = newBar(context, "下拉刷新");
		// Added here, so the rows' list positions start at 1.
		addHeaderView(header);
		// Built here, but it enters the list only in setOnBottomStyle.
		footer = newBar(context, "更多");
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (hasMore && onBottomListener != null) {
					// The text is set before the listener runs, so a listener that finishes at
					// once and calls onBottomComplete is not overwritten.
					footer.setText(LOADING);
					onBottomListener.onClick(v);
				}
			}
		});
	}

	private static TextView newBar(Context context, String text) {
		TextView bar = new TextView(context);
		bar.setGravity(Gravity.CENTER);
		bar.setPadding(0, 30, 0, 30);
		bar.setText(text);
		return bar;
	}

	public void setOnDropDownListener(OnDropDownListener listener) {
		onDropDownListener = listener;
	}

	public void setDropDownStyle(boolean dropDownStyle) {
		this.dropDownStyle = dropDownStyle;
	}

	public void onDropDownComplete(String text) {
		header.setText(text);
	}

	/** Turned on, the footer is shown with 更多 and more rows may come again. */
	public void setOnBottomStyle(boolean onBottomStyle) {
		// The count check keeps a second call from adding the footer again. Turning the style off
		// leaves the footer in place but shows 没有更多 and ignores taps.
		if (onBottomStyle && getFooterViewsCount() == 0) {
			addFooterView(footer);
		}
		setHasMore(onBottomStyle);
		onBottomComplete();
	}

	public void setOnBottomListener(OnClickListener listener) {
		onBottomListener = listener;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public void onBottomComplete() {
		footer.setText(hasMore ? "更多" : "没有更多");
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Only a press made while the header is the first visible position can become a pull;
			// -1 marks any other.
			downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
		} else if (ev.getAction() == MotionEvent.ACTION_UP && dropDownStyle && downY >= 0
				&& ev.getY() - downY > 80 * getResources().getDisplayMetrics().density && onDropDownListener != null) {
			// Reached on a release more than 80 dp below the press, for example over 160 px at
			// density 2.0. Moves in between are not looked at, only the two ends.
			header.setText(LOADING);
			onDropDownListener.onDropDown();
		}
		// Every event still reaches ListView, so a pull also scrolls and taps still click.
		return super.dispatchTouchEvent(ev);
	}
}
