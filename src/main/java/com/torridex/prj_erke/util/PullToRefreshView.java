/*
 * Wraps one scrollable child between an inflated header and footer and drives both from touch.
 * onInterceptTouchEvent takes a vertical drag only when the child is at its top or bottom edge and
 * a listener for that direction is set. onTouchEvent then turns the drag into the signed pulled
 * distance, and setPulled applies it through the header's top margin. Releasing past the header's
 * or footer's height sets refreshing, pins that end open and calls the listener. Until
 * onHeaderRefreshComplete or onFooterRefreshComplete runs, the view neither intercepts nor handles
 * touches.
 */
package com.torridex.prj_erke.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torridex.prj_erke.R;

/**
 * 下拉刷新、上拉加载更多的容器: 包住一个列表、表格或滚动视图, 内容到顶时下拉出现头部,
 * 到底时上拉出现尾部, 松开后回调监听器, 完成后调用 onHeaderRefreshComplete / onFooterRefreshComplete.
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	/**
	 * Both are created in onFinishInflate, and their heights are measured once there; those
	 * heights are the release thresholds and the size each end is pinned open at.
	 */
	private View header, footer;
	private int headerHeight, footerHeight;
	/**
	 * Raw Y of the last ACTION_DOWN. Moves never update it, so every pull distance is measured
	 * from where the finger first went down.
	 */
	private float lastY;
	private int pulled; // >0 头部拉出的距离, <0 尾部拉出的距离
	/**
	 * Set on release past a threshold and cleared only in complete(), so a caller that never
	 * reports completion leaves the view locked open.
	 */
	private boolean refreshing;
	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Vertical, so the header, the wrapped content and the footer stack top to bottom.
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Inflated without attaching, then added at index 0, so it sits before the child declared
		// in XML and that child moves to index 1.
		header = inflater.inflate(R.layout.refresh_header, this, false);
		footer = inflater.inflate(R.layout.refresh_footer, this, false);
		addView(header, 0);
		addView(footer);
		// A spec of 0 is UNSPECIFIED with size 0, so each view reports its natural height before
		// any layout pass has run.
		header.measure(0, 0);
		footer.measure(0, 0);
		headerHeight = header.getMeasuredHeight();
		footerHeight = footer.getMeasuredHeight();
		// Gives the header a top margin of minus its own height, which hides it above the visible
		// area.
		setPulled(0);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	/**
	 * Index 1 because the header was inserted at 0 and the footer was appended after the wrapped
	 * child.
	 */
	private View content() {
		return getChildAt(1);
	}

	private boolean atTop() {
		View c = content();
		if (c instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) c;
			// An empty list counts as at the top; otherwise the first item must be position 0 and
			// its top must not be scrolled above the list's edge.
			return list.getChildCount() == 0 || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= 0);
		}
		// For non-adapter views the child's own scroll offset decides; zero or less means nothing
		// is scrolled off the top.
		return c.getScrollY() <= 0;
	}

	private boolean atBottom() {
		View c = content();
		if (c instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) c;
			int count = list.getChildCount();
			// An empty list counts as at the bottom; otherwise the last item must be visible and
			// its bottom must lie within the list's height.
			return count == 0 || (list.getLastVisiblePosition() == list.getCount() - 1
					&& list.getChildAt(count - 1).getBottom() <= list.getHeight());
		}
		// For a container such as a scroll view, its first child is what scrolls, so that child's
		// height is the full content height.
		View inner = c instanceof ViewGroup && ((ViewGroup) c).getChildCount() > 0 ? ((ViewGroup) c).getChildAt(0) : c;
		// Example: content 1000 tall in a 600-tall view is at the bottom once scrollY reaches 400.
		return c.getScrollY() + c.getHeight() >= inner.getHeight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			lastY = e.getRawY();
		} else if (e.getAction() == MotionEvent.ACTION_MOVE && !refreshing) {
			float dy = e.getRawY() - lastY;
			// A move of more than 10 px is needed before the drag is taken from the child. Once
			// this returns true, the remaining events of the gesture go to onTouchEvent.
			return (dy > 10 && headerListener != null && atTop()) || (dy < -10 && footerListener != null && atBottom());
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (refreshing) {
			return false;
		}
		if (e.getAction() == MotionEvent.ACTION_MOVE) {
			// Half the finger's travel becomes the pull, so dragging 150 px down gives pulled = 75
			// and dragging 80 px up gives pulled = -40.
			setPulled((int) ((e.getRawY() - lastY) / 2));
			// Example: with a 60 px header, pulled 75 is past the threshold, so the text switches
			// to the release prompt; at pulled 50 it still shows the pull prompt.
			boolean release = pulled > 0 ? pulled >= headerHeight : -pulled >= footerHeight;
			label(pulled > 0 ? R.id.pull_to_refresh_text : R.id.pull_to_load_text, pulled > 0
					? (release ? R.string.pull_to_refresh_release_label : R.string.pull_to_refresh_pull_label)
					: (release ? R.string.pull_to_refresh_footer_release_label : R.string.pull_to_refresh_footer_pull_label));
		} else if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
			// The same thresholds as during the move decide the outcome on up or cancel; a pull
			// that falls short just snaps back to 0.
			if (pulled > 0 && pulled >= headerHeight) {
				refreshing = true;
				// Pinning at exactly headerHeight leaves the header fully visible while the
				// listener works.
				setPulled(headerHeight);
				showProgress(R.id.pull_to_refresh_text, R.string.pull_to_refresh_refreshing_label);
				headerListener.onHeaderRefresh(this);
			} else if (pulled < 0 && -pulled >= footerHeight) {
				refreshing = true;
				// The negative height shifts the content up just far enough to show the whole
				// footer.
				setPulled(-footerHeight);
				showProgress(R.id.pull_to_load_text, R.string.pull_to_refresh_footer_refreshing_label);
				footerListener.onFooterRefresh(this);
			} else {
				setPulled(0);
			}
		}
		return true;
	}

	/** 头部或尾部露出的距离: 头部的负外边距把头部藏在上面, 尾部在充满容器的内容下面 */
	private void setPulled(int distance) {
		// Example: with a 60 px header, pulled 0 gives a margin of -60 (hidden), pulled 60 gives 0
		// (fully shown), and pulled -40 gives -100, which lifts everything 40 px and exposes that
		// much of the footer.
		pulled = distance;
		((LayoutParams) header.getLayoutParams()).topMargin = distance - headerHeight;
		requestLayout();
	}

	private void label(int textId, int stringId) {
		((TextView) findViewById(textId)).setText(stringId);
	}

	private void showProgress(int textId, int stringId) {
		label(textId, stringId);
		// The progress view is chosen from the text id, so only the header's or only the footer's
		// spinner is shown.
		findViewById(textId == R.id.pull_to_refresh_text ? R.id.pull_to_refresh_progress : R.id.pull_to_load_progress)
				.setVisibility(VISIBLE);
	}

	public void onHeaderRefreshComplete(CharSequence lastUpdated) {
		((TextView) findViewById(R.id.pull_to_refresh_updated_at)).setText(lastUpdated);
		// The time text is set first, then the shared completion path collapses the header.
		onHeaderRefreshComplete();
	}

	public void onHeaderRefreshComplete() {
		complete(R.id.pull_to_refresh_progress, R.id.pull_to_refresh_text, R.string.pull_to_refresh_pull_label);
	}

	public void onFooterRefreshComplete() {
		complete(R.id.pull_to_load_progress, R.id.pull_to_load_text, R.string.pull_to_refresh_footer_pull_label);
	}

	private void complete(int progressId, int textId, int stringId) {
		// Clearing the flag first lets the next gesture be handled again; setPulled(0) then hides
		// both ends.
		refreshing = false;
		((ProgressBar) findViewById(progressId)).setVisibility(GONE);
		label(textId, stringId);
		setPulled(0);
	}
}
