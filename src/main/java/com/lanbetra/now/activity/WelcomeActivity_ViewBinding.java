/*
 * Binds WelcomeActivity's views by id into its fields and routes taps on the ad image and the skip
 * text to onViewClicked. Each lookup is required, so a missing id fails while binding with the
 * quoted field name in the message. unbind reverses all of it and may be called once.
 */
package com.lanbetra.now.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanbetra.now.R;

public class WelcomeActivity_ViewBinding<T extends WelcomeActivity> implements Unbinder {
    /**
     * Cleared by unbind; a second unbind finds it null and throws.
     */
    protected T target;

    /**
     * Kept only so unbind can remove the click listeners from these two views.
     */
    private View adClickView;
    private View skipClickView;

    @UiThread
    public WelcomeActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view = Utils.findRequiredView(source, R.id.welcome_ad, "field 'welcomeAd' and method 'onViewClicked'");
        target.welcomeAd = Utils.castView(view, R.id.welcome_ad, "field 'welcomeAd'", ImageView.class);
        adClickView = view;
        // DebouncingOnClickListener drops rapid repeat taps before they reach onViewClicked, so
        // the skip count is not raised twice by a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.welcomeUserTxt = Utils.findRequiredViewAsType(source, R.id.welcome_user_txt, "field 'welcomeUserTxt'", TextView.class);
        target.welcomeUserDayTxt = Utils.findRequiredViewAsType(source, R.id.welcome_user_day_txt, "field 'welcomeUserDayTxt'", TextView.class);
        target.welcomeMorningImg = Utils.findRequiredViewAsType(source, R.id.welcome_morning_img, "field 'welcomeMorningImg'", ImageView.class);
        target.welcomeNoonImg = Utils.findRequiredViewAsType(source, R.id.welcome_noon_img, "field 'welcomeNoonImg'", ImageView.class);
        target.welcomeHalfNightImg = Utils.findRequiredViewAsType(source, R.id.welcome_half_night_img, "field 'welcomeHalfNightImg'", ImageView.class);
        target.welcomeNightImg = Utils.findRequiredViewAsType(source, R.id.welcome_night_img, "field 'welcomeNightImg'", ImageView.class);

        View view2 = Utils.findRequiredView(source, R.id.skip_txt, "field 'skipTxt' and method 'onViewClicked'");
        target.skipTxt = Utils.castView(view2, R.id.skip_txt, "field 'skipTxt'", TextView.class);
        skipClickView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.welcomeFly = Utils.findRequiredViewAsType(source, R.id.welcome_fly, "field 'welcomeFly'", FrameLayout.class);
        target.welcomeLogoImg = Utils.findRequiredViewAsType(source, R.id.welcome_logo_img, "field 'welcomeLogoImg'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against unbinding twice; the message names the cause.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling every bound field keeps the activity from holding its views after unbind.
        target.welcomeAd = null;
        target.welcomeUserTxt = null;
        target.welcomeUserDayTxt = null;
        target.welcomeMorningImg = null;
        target.welcomeNoonImg = null;
        target.welcomeHalfNightImg = null;
        target.welcomeNightImg = null;
        target.skipTxt = null;
        target.welcomeFly = null;
        target.welcomeLogoImg = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // into the target.
        adClickView.setOnClickListener(null);
        adClickView = null;

        skipClickView.setOnClickListener(null);
        skipClickView = null;

        this.target = null;
    }
}
