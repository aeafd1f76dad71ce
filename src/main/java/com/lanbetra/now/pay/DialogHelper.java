package com.lanbetra.now.pay;

import android.app.Activity;

import com.lanbetra.now.activity.member.PaymentActivity;
import com.lanbetra.now.bean.Course;
import com.lanbetra.now.bean.Track;
import com.lanbetra.now.fragment.MedRecommendFragment;

/**
 * Opens the purchase offer for content the user may not play yet. A teacher course is unlocked
 * only by buying it, so it goes straight to checkout; other courses and stations get the offer of
 * membership or a single purchase; today's daily mindfulness gets the same offer for itself.
 * Nothing opens without an activity to show it on.
 */
public class DialogHelper {

    /**
     * Offer for today's daily mindfulness (MedRecommendFragment.dailyMindfulness), shown when its
     * free preview ends.
     */
    public static void showPayDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new CourseBuyDialog().showBuyWindow(activity, null, MedRecommendFragment.dailyMindfulness);
    }

    /**
     * Offer for a course: from its detail page, when the player stops a locked track or its
     * preview ends, and when a locked track of the favourites or of the current plan is tapped.
     * track is the one the user tried to play, or null.
     */
    public static void showPayDialog(Activity activity, Course course, Track track) {
        if (activity == null || activity.isFinishing() || course == null) {
            return;
        }
        if (course.isTeacherCourse()) {
            PaymentActivity.start(activity, "pay_type_jp_course", course.getId(), course);
        } else {
            new CourseBuyDialog().showBuyWindow(activity, course, null);
        }
    }

    /**
     * When a locked track is tapped on the course page. Besides membership and purchase, a course
     * (not a teacher course) can be unlocked for free by sharing it.
     */
    public static void showPurchaseDialog(Activity activity, Course course, Track track) {
        if (activity == null || activity.isFinishing() || course == null) {
            return;
        }
        if (course.isTeacherCourse()) {
            showPayDialog(activity, course, track);
        } else {
            new ShareDialog().showShareWindow(activity, course, track);
        }
    }
}
