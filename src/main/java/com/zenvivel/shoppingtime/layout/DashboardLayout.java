/*
 * Lays out the visible children in an evenly spaced grid, skipping GONE children when counting and
 * placing. onMeasure records the largest child size. onLayout then picks the column count whose
 * horizontal and vertical gaps match best, stretches the cells to fill the space and places the
 * children row by row.
 */
package com.zenvivel.shoppingtime.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Implements a layout able to display its content in a grid pattern
 *
 */
public class DashboardLayout extends ViewGroup {
    /**
     * Largest measured size among the visible children, refreshed by each onMeasure and read by
     * onLayout.
     */
    private int maxChildWidth = 0;
    private int maxChildHeight = 0;

    public DashboardLayout(final Context context) {
        super(context, null);
    }

    public DashboardLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public DashboardLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int width = r - l;
        final int height = b - t;
        final int count = getChildCount();
        int visibleCount = 0;
        for (int i = 0; i < count; ++i) {
            final View view = getChildAt(i);
            if (view.getVisibility() != View.GONE)
                ++visibleCount;
        }
        if (visibleCount == 0)
            return;
        int rows = 1;
        int columns = 1;
        int paddingX = 0;
        int paddingY = 0;
        {
            // Tries 1, 2, ... columns, with rows = ceil(visibleCount / columns). The score is
            // |paddingX - paddingY|, multiplied by 10 when the grid has empty cells. At the first
            // score that does not improve, the search stops and recomputes rows and padding for
            // the previous count. Example: 4 children of 100x100 in 400x400. One column scores 150
            // (gaps 150 and 0). Two columns score 0 (gaps 66 and 66). Three columns score 41 x 10
            // = 410, so the search stops and two columns win.
            int lastScore = Integer.MAX_VALUE;
            for (int i = 1; i <= visibleCount; ++i) {
                rows = ((visibleCount - 1) / i) + 1;
                paddingX = (width - maxChildWidth * i) / (i + 1);
                paddingY = (height - maxChildHeight * rows) / (rows + 1);
                int score = Math.abs(paddingX - paddingY);
                if (rows * i != visibleCount) score *= 10;
                if (score < lastScore) {
                    columns = i;
                    lastScore = score;
                } else {
                    rows = ((visibleCount - 1) / (i - 1)) + 1;
                    paddingX = (width - maxChildWidth * (i - 1)) / i;
                    paddingY = (height - maxChildHeight * rows) / (rows + 1);
                    break;
                }
            }
        }
        // Negative gaps, which occur when children exceed their share, are clamped to zero, and
        // the cells then split the space evenly.
        paddingX = Math.max(0, paddingX);
        paddingY = Math.max(0, paddingY);
        // Cells absorb the leftover space; in the example each cell is (400 - 3 * 66) / 2 = 101
        // wide.
        final int childWidth = (width - (columns + 1) * paddingX) / columns;
        final int childHeight = (height - (rows + 1) * paddingY) / rows;
        int row, column;
        int visibleIndex = 0;
        for (int i = 0; i < count; ++i) {
            final View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                row = visibleIndex / columns;
                column = visibleIndex % columns;
                final int left = childWidth * column + (column + 1) * paddingX;
                final int top = childHeight * row + (row + 1) * paddingY;
                // With no gap, the last column and the last row reach the edge, so
                // integer-division remainders leave no uncovered strip.
                final int right = (paddingX == 0 && column == columns - 1 ? width : left + childWidth);
                final int bottom = (paddingY == 0 && row == rows - 1 ? height : top + childHeight);
                child.layout(left, top, right, bottom);
                ++visibleIndex;
            }
        }
    }

    @Override
    protected void onMeasure(final int widthMeasuredSpec, final int heightMeasureSpec) {
        maxChildWidth = 0;
        maxChildHeight = 0;
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(widthMeasuredSpec), View.MeasureSpec.AT_MOST);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(widthMeasuredSpec), View.MeasureSpec.AT_MOST);
        final int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            final View view = getChildAt(i);
            if (view.getVisibility() != View.GONE) {
                view.measure(widthSpec, heightSpec);
                maxChildWidth = Math.max(maxChildWidth, view.getMeasuredWidth());
                maxChildHeight = Math.max(maxChildHeight, view.getMeasuredHeight());
            }
        }
        // Requests only the largest child size, adjusted by resolveSize to the parent's
        // constraints.
        setMeasuredDimension(resolveSize(maxChildWidth, widthMeasuredSpec), resolveSize(maxChildHeight, heightMeasureSpec));
    }
}
