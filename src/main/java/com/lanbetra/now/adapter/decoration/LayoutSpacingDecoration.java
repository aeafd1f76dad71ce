/*
 * Computes item offsets from six spacing values and chooses a routine by layout manager type and
 * orientation. GridLayoutManager is tested before LinearLayoutManager because it is a subclass of
 * it, and a grid with one span uses the plain list routines. Between neighbouring items each side
 * gets spacing / 2, so two adjacent items add up to one full gap, while the outer edges use the
 * dedicated values. A StaggeredGridLayoutManager, or any other manager, gets only what the base
 * class sets.
 */
package com.lanbetra.now.adapter.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * 对View的四周进行间距修饰，RecyclerView.LayoutManager布局为GridLayoutManager和LinearLayoutManager
 * 如需对StaggeredGridLayoutManager布局修饰 在getItemOffsets方法中添加
 */
public class LayoutSpacingDecoration extends RecyclerView.ItemDecoration {

    /**
     * spacing is the full gap between neighbours and is halved on each side. spacingFirstTop is
     * the top of the first vertical row and the top of every item in a horizontal list or of the
     * top grid row. spacingTop applies to later rows.
     */
    private int spacing;
    private int spacingTop;
    private int spacingLeft;
    private int spacingFirstTop;
    private int spacingRight;
    private int spacingBottom;


    public LayoutSpacingDecoration(int spacing, int spacingTop, int spacingLeft,
                                   int spacingFirstTop, int spacingRight, int spacingBottom) {
        this.spacing = spacing;
        this.spacingTop = spacingTop;
        this.spacingLeft = spacingLeft;
        this.spacingFirstTop = spacingFirstTop;
        this.spacingRight = spacingRight;
        this.spacingBottom = spacingBottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int itemPosition = parent.getChildAdapterPosition(view);
        // getAdapter() must not be null here; the count lets the routines recognise the last item
        // or the last row.
        int mItemCount = parent.getAdapter().getItemCount();

        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            int spanCount = layoutManager.getSpanCount();
            // The literal 1 is the vertical orientation constant, the same value as
            // RecyclerView.VERTICAL.
            if (1 == layoutManager.getOrientation()) {// 布局为纵向
                if (spanCount == 1) {
                    setVerticalOffsets(outRect, itemPosition, mItemCount);
                } else {
                    setVerticalGridOffsets(outRect, itemPosition, mItemCount, spanCount);
                }
            } else if (layoutManager.getOrientation() == RecyclerView.HORIZONTAL) {
                if (spanCount == 1) {
                    setHorizontalOffsets(outRect, itemPosition, mItemCount);
                } else {
                    setHorizontalGridOffsets(outRect, itemPosition, mItemCount, spanCount);
                }
            }

        } else if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            if (1 == layoutManager.getOrientation()) {// 布局为纵向
                setVerticalOffsets(outRect, itemPosition, mItemCount);
            } else if (layoutManager.getOrientation() == RecyclerView.HORIZONTAL) {
                setHorizontalOffsets(outRect, itemPosition, mItemCount);
            }
        } else if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            // StaggeredGridLayoutManager 暂不处理

        }
    }

    /**
     * 设置垂直方向 纵向间距
     */
    private void setVerticalOffsets(Rect outRect, int position, int itemCount) {
        // With 3 items, position 0 gets top spacingFirstTop and no bottom, position 1 gets top
        // spacingTop, and position 2 gets spacingTop plus bottom spacingBottom. A one-item list
        // matches position 0 first, so it gets no bottom spacing.
        if (position == 0) {
            outRect.set(spacingLeft, spacingFirstTop, spacingRight, 0);
        } else if (position == itemCount - 1) {//最后一个
            outRect.set(spacingLeft, spacingTop, spacingRight, spacingBottom);
        } else {
            outRect.set(spacingLeft, spacingTop, spacingRight, 0);
        }
    }

    /**
     * 设置垂直的矩阵格局的间距
     */
    private void setVerticalGridOffsets(Rect outRect, int position, int itemCount, int spanCount) {
        // remainder is the number of rows rounded up: 7 items in 3 spans gives 2 + 1 = 3 rows, so
        // the last row index is 2.
        int remainder = itemCount / spanCount + (itemCount % spanCount == 0 ? 0 : 1);
        //当前项在垂直方向的第几位
        int currentLine = position / spanCount;
        // spanNumber is 1 in the first column, 0 in the last, and another value in between. With 3
        // spans, position 3 gives 4 % 3 = 1 and position 5 gives 6 % 3 = 0. This holds only if
        // each item takes one span.
        int spanNumber = (position + 1) % spanCount;

        // The first column gets the outer spacingLeft and a half gap inside, the last column is
        // its mirror, and middle columns get half gaps on both sides. With 2 spans, spanNumber is
        // only 0 or 1, so the middle branch never runs.
        if (spanNumber == 1) {
            outRect.set(spacingLeft, currentLine == 0 ? spacingFirstTop : spacingTop, spacing / 2,
                    currentLine == (remainder - 1) ? spacingBottom : 0);
        } else if (spanNumber == 0) {
            outRect.set(spacing / 2, currentLine == 0 ? spacingFirstTop : spacingTop, spacingRight,
                    currentLine == (remainder - 1) ? spacingBottom : 0);
        } else {
            outRect.set(spacing / 2, currentLine == 0 ? spacingFirstTop : spacingTop, spacing / 2,
                    currentLine == (remainder - 1) ? spacingBottom : 0);
        }
    }

    /**
     * 设置水平方向 横向间距
     */
    private void setHorizontalOffsets(Rect outRect, int position, int itemCount) {
        // Every item gets spacingFirstTop above and spacingBottom below. A single item takes the
        // position 0 branch, so its right side gets spacing / 2 rather than spacingRight.
        if (position == 0) {
            outRect.set(spacingLeft, spacingFirstTop, spacing / 2, spacingBottom);
        } else if (position == itemCount - 1) {//最后一个
            outRect.set(spacing / 2, spacingFirstTop, spacingRight, spacingBottom);
        } else {
            outRect.set(spacing / 2, spacingFirstTop, spacing / 2, spacingBottom);
        }
    }

    /**
     * 设置水平的矩阵格局的间距
     */
    private void setHorizontalGridOffsets(Rect outRect, int position, int itemCount, int spanCount) {
        //当前项在水平方向的第几位（列数）
        int remainder = itemCount / spanCount + (itemCount % spanCount == 0 ? 0 : 1);
        // A horizontal grid fills each column from top to bottom, so currentLine is the column
        // index along the scroll and spanNumber is the row within that column.
        int currentLine = position / spanCount;
        int spanNumber = (position + 1) % spanCount;

        // The top row gets spacingFirstTop and no bottom, the bottom row gets spacingTop and
        // spacingBottom, and middle rows get spacingTop only. The first column takes spacingLeft
        // and the last takes spacingRight.
        if (spanNumber == 1) {
            outRect.set(currentLine == 0 ? spacingLeft : spacing / 2, spacingFirstTop,
                    currentLine == (remainder - 1) ? spacingRight : spacing / 2, 0);
        } else if (spanNumber == 0) {
            outRect.set(currentLine == 0 ? spacingLeft : spacing / 2,
                    spacingTop,
                    currentLine == (remainder - 1) ? spacingRight : spacing / 2,
                    spacingBottom);
        } else {
            outRect.set(currentLine == 0 ? spacingLeft : spacing / 2,
                    spacingTop,
                    currentLine == (remainder - 1) ? spacingRight : spacing / 2,
                    0);
        }
    }


}
