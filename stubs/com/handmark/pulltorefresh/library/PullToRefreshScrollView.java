/*
 * Replaces PullToRefreshScrollView of the Android-PullToRefresh library
 * (com.handmark.pulltorefresh.library): usable in a layout; the children given in XML scroll
 * in its ScrollView, and a pull down at the top refreshes.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context) {
		return new ScrollView(context);
	}

	@Override
	protected boolean isReadyForPull() {
		return mRefreshableView.getScrollY() == 0;
	}

	/** children added from XML go into the ScrollView */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		mRefreshableView.addView(child, index, params);
	}
}
