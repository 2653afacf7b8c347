// SlidingMenu replacement (the library is not served): a small side-menu widget, the menu behind and the content above it.
package com.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Lays the menu view behind the content view. Shown, the content slides right until only the
 * behind offset of it stays in view; a shadow lines its left edge and the menu is darkened by the
 * fade degree while it is partly covered. The content can be dragged aside (where the touch mode
 * above allows), and a touch on the content left in view closes the menu.
 */
public class SlidingMenu extends ViewGroup {
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;

	private View mMenu, mContent;
	private boolean mShowing;
	private int mTouchMode = TOUCHMODE_MARGIN;
	private int mBehindOffset, mShadowWidth;
	private Drawable mShadow;
	private float mFadeDegree;
	private final Paint mFadePaint = new Paint();
	private final int mTouchSlop, mMargin;
	/** The content's left edge while it is dragged, else -1. */
	private int mDragX = -1;
	private float mDownX, mDownY;
	private int mDownLeft;
	private boolean mTracking;

	public SlidingMenu(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mMargin = (int) (48 * getResources().getDisplayMetrics().density);
		setWillNotDraw(false);
	}

	public void setMenu(View menu) {
		if (mMenu != null)
			removeView(mMenu);
		mMenu = menu;
		addView(menu, 0);
		update();
	}

	public void setContent(View content) {
		if (mContent != null)
			removeView(mContent);
		mContent = content;
		addView(content);
		update();
	}

	public void setTouchModeAbove(int mode) {
		mTouchMode = mode;
	}

	public void setShadowWidthRes(int resId) {
		mShadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		mShadow = getResources().getDrawable(resId);
		invalidate();
	}

	/** How much of the content stays in view while the menu is shown. */
	public void setBehindOffsetRes(int resId) {
		mBehindOffset = getResources().getDimensionPixelSize(resId);
		update();
	}

	public void setFadeDegree(float degree) {
		mFadeDegree = degree;
		invalidate();
	}

	public boolean isMenuShowing() {
		return mShowing;
	}

	public void showBehind() {
		mShowing = true;
		update();
	}

	public void showContent() {
		mShowing = false;
		update();
	}

	public void toggle() {
		mShowing = !mShowing;
		update();
	}

	private int openLeft() {
		return Math.max(0, getWidth() - mBehindOffset);
	}

	private int contentLeft() {
		return mDragX >= 0 ? mDragX : mShowing ? openLeft() : 0;
	}

	private void update() {
		mDragX = -1;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		int h = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		if (mMenu != null)
			mMenu.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - mBehindOffset), MeasureSpec.EXACTLY), h);
		if (mContent != null)
			mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), h);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = contentLeft();
		if (mMenu != null) {
			mMenu.layout(0, 0, mMenu.getMeasuredWidth(), b - t);
			mMenu.setVisibility(left > 0 ? VISIBLE : INVISIBLE);
		}
		if (mContent != null)
			mContent.layout(left, 0, left + (r - l), b - t);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int left = contentLeft();
		if (left <= 0)
			return;
		int open = openLeft();
		if (mFadeDegree > 0 && open > 0 && left < open) {
			mFadePaint.setColor(((int) (255 * mFadeDegree * (open - left) / open)) << 24);
			canvas.drawRect(0, 0, left, getHeight(), mFadePaint);
		}
		if (mShadow != null && mShadowWidth > 0) {
			mShadow.setBounds(left - mShadowWidth, 0, left, getHeight());
			mShadow.draw(canvas);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			down(ev);
			// A touch on the content left in view while the menu is shown belongs to the menu.
			return mShowing && mTracking;
		}
		return ev.getAction() == MotionEvent.ACTION_MOVE && startDrag(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			down(ev);
			return mTracking;
		case MotionEvent.ACTION_MOVE:
			if (mDragX >= 0 || startDrag(ev)) {
				mDragX = Math.max(0, Math.min(openLeft(), mDownLeft + (int) (ev.getX() - mDownX)));
				requestLayout();
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragX >= 0)
				mShowing = mDragX > openLeft() / 2;
			else if (mShowing && ev.getAction() == MotionEvent.ACTION_UP)
				mShowing = false;
			mTracking = false;
			update();
			return true;
		}
		return false;
	}

	private void down(MotionEvent ev) {
		mDownX = ev.getX();
		mDownY = ev.getY();
		mDownLeft = contentLeft();
		mDragX = -1;
		// The menu can always be pushed shut; opening it by a drag depends on the touch mode above.
		mTracking = mShowing ? ev.getX() >= mDownLeft
				: mTouchMode == TOUCHMODE_FULLSCREEN || mTouchMode == TOUCHMODE_MARGIN && ev.getX() < mMargin;
	}

	/** Starts a drag once a tracked touch has moved far enough sideways. */
	private boolean startDrag(MotionEvent ev) {
		float dx = ev.getX() - mDownX;
		if (!mTracking || Math.abs(dx) <= mTouchSlop || Math.abs(dx) <= Math.abs(ev.getY() - mDownY))
			return false;
		mDragX = mDownLeft;
		return true;
	}
}
