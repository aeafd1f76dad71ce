/*
 * Sizes and spaces the pages of a horizontal gallery. adjustItemWidth narrows each item to the
 * parent width minus (10 + 10) × 2 = 40dp, the same reserve GalleryScaleHelper subtracts for its
 * page width. applyItemSpacing gives each item edgePadding on both sides as padding and adds outer
 * margins only to the first and last pages.
 */
package com.lanbetra.now.adapter.gallery;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lanbetra.now.util.DensityUtil;

/**
 * <p>处理Item的间距和显示大小</p>
 */
public class GalleryItemLayoutHelper {
	/**
	 * item的间距
	 */
	private int edgePadding = 10;
	private int itemSpacing = 10;

	public void adjustItemWidth(ViewGroup parent, View child) {
		RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
		lp.width = parent.getWidth() - DensityUtil.dp2px(child.getContext(), (edgePadding + itemSpacing) * 2);
		child.setLayoutParams(lp);
	}

	public void applyItemSpacing(View child, int currentPage, int itemCount) {
		
		int edgeDp = DensityUtil.dp2px(child.getContext(), edgePadding);

		// First Item has LEFT edge margin
		// Last Item has RIGHT edge margin
		child.setPadding(edgeDp, 0, edgeDp, 0);
		// The first page gets a left margin of itemSpacing plus edgePadding (20dp in pixels) and
		// the last page gets the same on the right. When itemCount is 1, page 0 gets both.
		applyMargins(child,
					 currentPage == 0 	? DensityUtil.dp2px(child.getContext(), itemSpacing) + edgeDp 			: 0, 0,
					 currentPage == itemCount - 1 ? edgeDp + DensityUtil.dp2px(child.getContext(), itemSpacing) 	: 0, 0);
	}

	private void applyMargins(View view, int left, int top, int right, int bottom) {
		ViewGroup.MarginLayoutParams mLp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		
		// Layout params are reassigned only when a margin actually differs, because
		// setLayoutParams requests a new layout on every call.
		if (mLp.leftMargin != left || mLp.topMargin != top ||
				mLp.rightMargin != right || mLp.bottomMargin != bottom) {
			mLp.setMargins(left,top,right,bottom);
			view.setLayoutParams(mLp);
		}
	}
}
