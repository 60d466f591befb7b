/*
 * Draws one small circle per page of the attached ViewPager's adapter, in a row centred across the
 * view, with the selected page in the fill paint and the rest in the page paint. setViewPager must
 * be called first: until then, or while the pager has no adapter, nothing is drawn. A page-change
 * listener keeps currentPage in step and asks for a redraw, as each colour and stroke setter does.
 */
package com.evtavia.photogridmixer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The page dots under a ViewPager: one circle a page, the current one in the fill colour.
 */
public class CirclePageIndicator extends View {

	private ViewPager viewPager;
	private int currentPage;
	private final float radius;
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The radius is 4 dp turned into pixels; at a density of 2 it is 8 px.
		radius = 4 * getResources().getDisplayMetrics().density;
		strokePaint.setStyle(Paint.Style.STROKE);
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		// Read here so the first draw marks the right dot before any page change arrives.
		currentPage = pager.getCurrentItem();
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentPage = position;
				invalidate();
			}
		});
		invalidate();
	}

	public void setFillColor(int color) {
		fillPaint.setColor(color);
		invalidate();
	}

	public void setPageColor(int color) {
		pagePaint.setColor(color);
		invalidate();
	}

	public void setStrokeWidth(float width) {
		strokePaint.setStrokeWidth(width);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height asks for twice a dot's diameter plus vertical padding, as far as resolveSize
		// allows, e.g. 32 px for an 8 px radius; the width takes the default for the parent's
		// spec.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (4 * radius) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewPager == null || viewPager.getAdapter() == null)
			return;
		int count = viewPager.getAdapter().getCount();
		float gap = 3 * radius;
		// Centres the row: with 3 pages, radius 8 and width 200, the gap is 24 and x = (200 - 48)
		// / 2 = 76, so the dots sit at 76, 100 and 124.
		float x = (getWidth() - (count - 1) * gap) / 2;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(x + i * gap, y, radius, i == currentPage ? fillPaint : pagePaint);
			// A Paint's stroke width starts at 0, which Android draws as a hairline, so the
			// outline is drawn only once setStrokeWidth gives a positive width.
			if (strokePaint.getStrokeWidth() > 0)
				canvas.drawCircle(x + i * gap, y, radius, strokePaint);
		}
	}
}
