/*
 * Draws the LETTERS array as a vertical index strip and turns touches into letter picks.
 * dispatchTouchEvent maps the finger's y position to an index. Whenever that index changes, it
 * notifies the listener, updates the optional hint TextView, and redraws so onDraw highlights the
 * chosen letter. Lifting the finger clears the selection and hides the hint.
 */
package com.lanbetra.now.area.Tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 侧边栏的字母索引
 */
public class SideBar extends View {

    // 字母表
    public static String[] LETTERS = {
            "*", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"
    };
    // 触摸时字母的序号
    private int selectedIndex = -1;
    // 画笔
    private Paint paint = new Paint();
    // 触摸监听
    private OnTouchingLetterChangedListener letterListener;
    // 自定义的提示textview
    private TextView hintView;

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context) {
        super(context);
    }


    /**
     * 设置用于提示当前字母的TextView
     */
    public void setTextView(TextView v) {
        hintView = v;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Each letter gets an equal slice of the height; a 560px view with 28 letters gives 20px
        // per slot.
        float itemHeight = height * 1.f / LETTERS.length;
        // 具体绘图
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(Color.rgb(23, 122, 126));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(22.f);

            if (i == selectedIndex) {
                // 选中的字母高亮
                paint.setColor(Color.BLUE);
                paint.setFakeBoldText(true);
            }
            float x = width / 2 - paint.measureText(LETTERS[i]) / 2;
            // The baseline sits at the bottom of slot i, so in that example letter 0 is drawn at
            // y=20 and letter 1 at y=40.
            float y = itemHeight + itemHeight * i;
            canvas.drawText(LETTERS[i], x, y, paint);
            // Reset drops the highlight so the next letter starts from a default paint before its
            // style is set again.
            paint.reset();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        int preIndex = selectedIndex;
        OnTouchingLetterChangedListener listener = letterListener;
        // 当前字母序号
        int currentIndex = (int) (y / getHeight() * LETTERS.length);
        switch (action) {
            // 手指抬起，背景设置为白色
            case MotionEvent.ACTION_UP:
                setBackgroundColor(0xffffffff);
                // Clearing the index means the next touch always differs from preIndex, so it
                // fires the listener even for the same letter.
                selectedIndex = -1;
                invalidate();
                if (hintView != null) {
                    hintView.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                // 改变了索引才执行以下动作
                if (preIndex != currentIndex) {
                    if (currentIndex >= 0 && currentIndex < LETTERS.length) {
                        if (listener != null) {
                            listener.onTouchingLetterChanged(LETTERS[currentIndex]);
                        }
                        if (hintView != null) {
                            hintView.setText(LETTERS[currentIndex]);
                            hintView.setVisibility(VISIBLE);
                        }
                        selectedIndex = currentIndex;
                        invalidate();
                    }
                }
                break;
        }
        // Returning true claims the whole gesture, so this view keeps receiving move and up
        // events.
        return true;
    }

    /**
     * 设置字母变化的监听
     */
    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.letterListener = listener;
    }

    /**
     * 监听接口
     */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

}
