/*
 * Replaces PullToRefreshBase of the Android-PullToRefresh library
 * (com.handmark.pulltorefresh.library): a layout around a refreshable view T where a pull down
 * while T is at its top calls the OnRefreshListener; onRefreshComplete() ends the refreshing.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	protected T mRefreshableView;
	private TextView mHeaderView;
	private OnRefreshListener<T> mOnRefreshListener;
	private boolean mRefreshing;
	private boolean mPulling;
	private float mDownY;
	private int mTouchSlop;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderView = new TextView(context);
		mHeaderView.setText("正在刷新...");
		mHeaderView.setGravity(Gravity.CENTER);
		mHeaderView.setPadding(0, 20, 0, 20);
		mHeaderView.setVisibility(GONE);
		super.addView(mHeaderView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mRefreshableView = createRefreshableView(context);
		super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context);

	/** whether the refreshable view is scrolled to its top, so a pull down means refresh */
	protected abstract boolean isReadyForPull();

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		mHeaderView.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return trackPull(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		trackPull(event);
		if (event.getAction() == MotionEvent.ACTION_UP && mPulling) {
			mPulling = false;
			mRefreshing = true;
			mHeaderView.setVisibility(VISIBLE);
			if (mOnRefreshListener != null) {
				mOnRefreshListener.onRefresh(this);
			}
		}
		return true;
	}

	/** records the pull; true once a pull down beyond the touch slop starts at the top */
	private boolean trackPull(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = event.getY();
			mPulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mRefreshing && isReadyForPull() && event.getY() - mDownY > mTouchSlop) {
				mPulling = true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			mPulling = false;
			break;
		default:
			break;
		}
		return mPulling;
	}
}
