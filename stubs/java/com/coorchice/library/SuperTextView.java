// Stand-in for SuperTextView (CoorChice): a TextView with a rounded solid background and an image drawn over it, local or loaded from a URL (through Glide).
package com.coorchice.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class SuperTextView extends TextView {
    private float corner;
    private int solid;
    private Drawable drawable;

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperTextView setCorner(float corner) {
        this.corner = corner;
        applyBackground();
        return this;
    }

    public SuperTextView setSolid(int solid) {
        this.solid = solid;
        applyBackground();
        return this;
    }

    private void applyBackground() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(solid);
        // A corner beyond half the height gives a pill shape.
        background.setCornerRadius(corner);
        setBackground(background);
    }

    public SuperTextView setDrawable(int drawableRes) {
        return setDrawable(getResources().getDrawable(drawableRes));
    }

    private SuperTextView setDrawable(Drawable drawable) {
        this.drawable = drawable;
        invalidate();
        return this;
    }

    public SuperTextView setUrlImage(String url) {
        return setUrlImage(url, true);
    }

    /** Loads the image; it becomes the background, or else the drawable shown over it. */
    public SuperTextView setUrlImage(String url, boolean asBackground) {
        Glide.with(getContext().getApplicationContext()).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                BitmapDrawable image = new BitmapDrawable(getResources(), resource);
                if (asBackground) {
                    setBackground(image);
                } else {
                    setDrawable(image);
                }
            }
        });
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawable != null) {
            // The drawable is stretched over the whole view here. The library instead sizes and
            // places it by its drawable width, height and mode.
            drawable.setBounds(0, 0, getWidth(), getHeight());
            drawable.draw(canvas);
        }
        super.onDraw(canvas);
    }
}
