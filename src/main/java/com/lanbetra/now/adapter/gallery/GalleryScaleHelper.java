/*
 * Drives the scaling of a horizontal gallery. attach installs a scroll listener and a pager snap
 * helper, then measures the page width after the first layout pass. Each horizontal scroll adds dx
 * to scrollOffset, derives the centred position from it and rescales the centre item and its two
 * neighbours vertically. Snapping is switched off when scrolling settles exactly at the start or
 * the end.
 */
package com.lanbetra.now.adapter.gallery;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanbetra.now.util.DensityUtil;

/**
 *
 * <p>处理缩放</p>
 */

public class GalleryScaleHelper {

	private RecyclerView recyclerView;
	private Context context;

	/**
	 * gallery的缩放率，左右两边的item会缩小到这个比例
	 */
	private float sideScale = 0.9f;
	/**
	 * 中心点位置
	 */
	private int targetPosition;
	/**
	 * 页宽（内容宽）
	 */
	private int pageWidth;
	/**
	 * Item的宽
	 */
	private int itemWidth;
	/**
	 * RecyclerView 宽
	 */
	private int viewWidth;
	/**
	 * 总滑动距离
	 */
	private int scrollOffset;
	/**
	 * 开始填充
	 */
	private int startPadding = 10;
	/**
	 * 结束填充
	 */
	private int endPadding = 10;

	/**
	 * 控制item居中吸附
	 */
	private SwitchableSnapHelper snapHelper = new SwitchableSnapHelper();


	public void attach(final RecyclerView mRecyclerView) {
		recyclerView = mRecyclerView;
		context = recyclerView.getContext();
		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				if(newState == RecyclerView.SCROLL_STATE_IDLE) {
					// On idle, snapping is disabled only if the offset sits exactly at 0 or at
					// (itemCount - 1) × itemWidth. Any other resting point, and any moving state,
					// enables it again.
					snapHelper.snapDisabled = scrollOffset == 0 ||
							scrollOffset == getOffsetForPosition(mRecyclerView.getAdapter().getItemCount() - 1);
				} else {
					snapHelper.snapDisabled = false;
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Vertical-only scroll events leave the offset and the scaling unchanged.
				if (dx == 0) {
					return;
				}
				scrollOffset += dx;
				updateCurrentPosition();
				updateScale();
			}
		});

		// 等布局完成后再初始化尺寸
		scheduleInit();

		snapHelper.attachToRecyclerView(recyclerView);
	}

	public View findCenterView(RecyclerView.LayoutManager layoutManager) {
		return snapHelper!=null?snapHelper.findSnapView(layoutManager):null;
	}

	private void scheduleInit() {
		final GalleryScaleHelper context = this;

		// Posting defers measurement until after layout, when getWidth returns the real width.
		recyclerView.post(() -> context.initSizes());
	}

	private void initSizes() {
		viewWidth = recyclerView.getWidth();

		// Reserves 2 × (10 + 10) = 40dp, as each item's width does, so a 1080px view at density 3 leaves 960px. Positions map
		// to offsets on the assumption that each item advances the scroll by exactly itemWidth.
		pageWidth = viewWidth - DensityUtil.dp2px(context, (startPadding + endPadding) * 2);

		itemWidth = pageWidth;

		recyclerView.smoothScrollToPosition(targetPosition);

		updateScale();
	}

	/**
	 * 获取指定位置的RecyclerView的scrollX
	 */
	private int getOffsetForPosition(int position) {
		return itemWidth * position;
	}

	/**
	 * 根据总滑动距离更新中心点位置
	 */
	private void updateCurrentPosition() {
		if(itemWidth <= 0) {
			return;
		}
		// The centre moves only after the offset is a whole itemWidth away from it, and then it
		// jumps by integer division. For example, with itemWidth 960, target 0 and scrollOffset
		// 2000, 2000 >= 960, so the target becomes 2000 / 960 = 2.
		if (Math.abs(scrollOffset - targetPosition*itemWidth) >= itemWidth) {
			targetPosition  = targetPosition;

			targetPosition = scrollOffset/itemWidth;
		}
	}

	private void updateScale() {
		double offsetFromCenter = Math.abs(scrollOffset - targetPosition * itemWidth);
		// offset is the fraction of a page moved away from the centre, floored at 0.0001. At 480
		// of 960 it is 0.5, so the centre scales to 1 + (0.9 - 1) × 0.5 = 0.95 and the neighbours
		// to 0.9 + 0.1 × 0.5 = 0.95.
		float offset = (float) Math.max((offsetFromCenter*1.0)/itemWidth, 0.0001);
		View leftView = null;
		if(targetPosition > 0) {
			// findViewByPosition returns null for items that are not laid out, so each view is
			// null-checked before it is scaled.
			leftView = recyclerView.getLayoutManager().findViewByPosition(targetPosition-1);
		}
		View currentView = recyclerView.getLayoutManager().findViewByPosition(targetPosition);
		View rightView = null;
		if(targetPosition < recyclerView.getAdapter().getItemCount()-1) {
			rightView = recyclerView.getLayoutManager().findViewByPosition(targetPosition+1);
		}
		if(leftView != null) {
			leftView.setScaleY(sideScale+(1-sideScale)*offset);
		}
		if(currentView != null) {
			currentView.setScaleY(1+(sideScale-1)*offset);
		}
		if(rightView != null) {
            rightView.setScaleY(sideScale + (1 - sideScale) * offset);
        }
	}
}
