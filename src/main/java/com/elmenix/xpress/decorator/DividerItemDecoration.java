package com.elmenix.xpress.decorator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a divider below each child, using either a given drawable or the theme's list divider.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * A single attribute, so the theme's list divider is read back at index 0.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable mDivider;

    public DividerItemDecoration(Context context, int resId) {
        mDivider = ContextCompat.getDrawable(context, resId);
    }

    /**
     * Uses the theme's list divider. To specify inset you can use
     * {@link android.graphics.drawable.InsetDrawable} as parent to real drawable.
     */
    public DividerItemDecoration(Context context) {
        TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        mDivider = styledAttributes.getDrawable(0);
        // The drawable is taken out before the TypedArray goes back to the pool; it must not be
        // read after recycle().
        styledAttributes.recycle();
    }

    /**
     * onDraw paints before the children, so any child that overlaps the divider band covers it.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The band spans the list's padded width and starts below the child's bottom margin.
            // For example, bottom 200, margin 8 and a 2px drawable give 208 to 210.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }
}
