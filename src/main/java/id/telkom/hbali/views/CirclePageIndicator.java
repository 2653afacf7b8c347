/*
 * Draws one dot for each page of the bound ViewPager and fills the dot of the current page.
 * setViewPager makes this view the pager's page listener, so selecting a page updates mCurrentPage
 * and redraws. Each page callback is then passed on to the optional listener given through
 * setOnPageChangeListener. setCurrentItem needs a pager to be bound first.
 */
package id.telkom.hbali.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page of the bound ViewPager, with the current page's dot filled.
 */
public class CirclePageIndicator extends View implements PageIndicator {
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The radius is 4 dp in pixels, e.g. 8 px at density 2.
		mRadius = 4 * getResources().getDisplayMetrics().density;
	}

	@Override
	public void setViewPager(ViewPager view) {
		mViewPager = view;
		// This takes the pager's listener slot, so other code must register through
		// setOnPageChangeListener to still receive page events.
		mViewPager.setOnPageChangeListener(this);
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		mViewPager.setCurrentItem(item);
		mCurrentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPage = position;
		invalidate();
		if (mListener != null) mListener.onPageSelected(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) mListener.onPageScrollStateChanged(state);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width follows the spec; the preferred height is four radii (two dot diameters),
		// which resolveSize clamps to the spec.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (mRadius * 4), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn until a pager with an adapter is bound.
		if (mViewPager == null || mViewPager.getAdapter() == null) return;
		// The centres are 3 radii apart, and the row spans (3·count−1) radii. With width 100,
		// radius 4 and 3 pages, left is (100−32)/2+4 = 38, so the centres are 38, 50 and 62.
		int count = mViewPager.getAdapter().getCount();
		// The dots are centred, one radius apart.
		float left = (getWidth() - (count * 3 - 1) * mRadius) / 2 + mRadius;
		for (int i = 0; i < count; i++) {
			// The current page is a filled dark dot; the other pages are grey outlines.
			mPaint.setStyle(i == mCurrentPage ? Paint.Style.FILL : Paint.Style.STROKE);
			mPaint.setColor(i == mCurrentPage ? Color.DKGRAY : Color.GRAY);
			canvas.drawCircle(left + i * 3 * mRadius, getHeight() / 2f, mRadius, mPaint);
		}
	}
}
