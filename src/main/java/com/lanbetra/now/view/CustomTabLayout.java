package com.lanbetra.now.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbetra.now.bean.TabBean;
import com.lanbetra.now.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom tab bar: one icon and title per TabBean, laid out in equal widths, with a red point on
 * each tab. A tap on another tab selects it and calls onTabSelect; a tap on the selected tab calls
 * onTabReselect.
 */
public class CustomTabLayout extends LinearLayout {

    public interface OnTabSelectListener {
        void onTabSelect(int position);

        void onTabReselect(int position);
    }

    private final List<TabBean> tabs = new ArrayList<>();
    private final List<ImageView> icons = new ArrayList<>();
    private final List<TextView> titles = new ArrayList<>();
    private final List<View> redPoints = new ArrayList<>();
    // Kept apart from the views, so a red point shown before new tab data survives the rebuild.
    private final SparseBooleanArray redPointShown = new SparseBooleanArray();
    private OnTabSelectListener listener;
    private int currentTab;

    public CustomTabLayout(Context context) {
        this(context, null);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Rebuilds the tabs from the given data; the selected tab and the red points are kept.
     */
    public void setTabDate(ArrayList<TabBean> tabBeans) {
        tabs.clear();
        if (tabBeans != null) {
            tabs.addAll(tabBeans);
        }
        removeAllViews();
        icons.clear();
        titles.clear();
        redPoints.clear();
        for (int i = 0; i < tabs.size(); i++) {
            addView(createTab(i), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        updateTabs();
    }

    public void setCurrentTab(int index) {
        currentTab = index;
        updateTabs();
    }

    public void showRedPoint(int index, boolean show) {
        redPointShown.put(index, show);
        if (index >= 0 && index < redPoints.size()) {
            redPoints.get(index).setVisibility(show ? VISIBLE : GONE);
        }
    }

    private View createTab(final int index) {
        Context context = getContext();
        float density = getResources().getDisplayMetrics().density;

        LinearLayout tab = new LinearLayout(context);
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        tab.setOnClickListener(v -> onTabClick(index));

        FrameLayout iconFrame = new FrameLayout(context);
        ImageView icon = new ImageView(context);
        int iconSize = (int) (24 * density);
        iconFrame.addView(icon, new FrameLayout.LayoutParams(iconSize, iconSize, Gravity.CENTER));

        View redPoint = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        redPoint.setBackground(dot);
        int dotSize = (int) (8 * density);
        iconFrame.addView(redPoint, new FrameLayout.LayoutParams(dotSize, dotSize, Gravity.TOP | Gravity.END));
        tab.addView(iconFrame, new LayoutParams(iconSize + dotSize, iconSize));

        TextView title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        title.setGravity(Gravity.CENTER);
        title.setText(tabs.get(index).getTitle());
        tab.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        icons.add(icon);
        titles.add(title);
        redPoints.add(redPoint);
        return tab;
    }

    private void onTabClick(int index) {
        if (index == currentTab) {
            if (listener != null) {
                listener.onTabReselect(index);
            }
            return;
        }
        setCurrentTab(index);
        if (listener != null) {
            listener.onTabSelect(index);
        }
    }

    // A network icon, when given, replaces the bundled one, which stays as placeholder and error.
    private void updateTabs() {
        for (int i = 0; i < tabs.size(); i++) {
            TabBean bean = tabs.get(i);
            boolean selected = i == currentTab;
            titles.get(i).setTextColor(selected ? bean.getSelectTextColor() : bean.getUnSelectTextColor());
            int defaultIcon = selected ? bean.getSelectDefaultIcon() : bean.getUnSelectDefaultIcon();
            String netIcon = selected ? bean.getSelectNetIcon() : bean.getUnSelectNetIcon();
            if (TextUtils.isEmpty(netIcon)) {
                icons.get(i).setImageResource(defaultIcon);
            } else {
                GlideUtils.loadImageWithPlaceholderAndError(getContext(), netIcon, icons.get(i), defaultIcon, defaultIcon);
            }
            redPoints.get(i).setVisibility(redPointShown.get(i) ? VISIBLE : GONE);
        }
    }
}
