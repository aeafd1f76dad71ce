/*
 * Gates playback on membership and purchases. When a check fails, it calls
 * PlayerController.restartPlayback, shows the pay dialog on the current activity and returns
 * false; otherwise it returns true. The methods are static synchronized, so checks from different
 * threads run one at a time.
 */
package com.lanbetra.now.service;

import android.support.v7.app.AppCompatActivity;

import com.lanbetra.now.App;
import com.lanbetra.now.bean.Course;
import com.lanbetra.now.bean.Track;
import com.lanbetra.now.manager.OrderManager;
import com.lanbetra.now.manager.TrackManager;
import com.lanbetra.now.manager.UserManager;
import com.lanbetra.now.pay.DialogHelper;

public class PlayPermissionChecker {

    /**
     * Denies only when all four hold: more than 120000 ms played, a free flag of exactly "false",
     * a user who is not a member, and a course not bought. Example: 150000 ms of a paid track in
     * an unbought course by a non-member returns false, while exactly 120000 ms passes.
     */
    public static synchronized boolean checkPlayAllowed(long playTimeLength, Track track) {
        if(playTimeLength > 120000L && "false".equals(track.getFree()) && !UserManager.getInstance().isMember() && !OrderManager.getInstance().isCourseBought(track.getCourse_id())) {
            PlayerController.getInstance().restartPlayback();
            // The current activity is cast to AppCompatActivity, so it must be one or the cast
            // throws.
            DialogHelper.showPayDialog((AppCompatActivity) App.getInstance().getCurrentActivity());
            return false;
        }
        return true;
    }

    /**
     * Denies at any play time whenever TrackManager rejects this track for this course.
     */
    public static synchronized boolean checkCourseAllowed(Course course, Track track) {
        if(!TrackManager.getInstance().canPlayTrack(course, track)) {
            PlayerController.getInstance().restartPlayback();

            DialogHelper.showPayDialog((AppCompatActivity) App.getInstance().getCurrentActivity(), course, track);
            return false;
        }
        return true;
    }

    /**
     * Same rule as checkCourseAllowed, but applied only past 120000 ms of play, so the first two
     * minutes always pass.
     */
    public static synchronized boolean checkCourseTimeAllowed(long playTimeLength, Course course, Track track) {
        if(playTimeLength > 120000L && !TrackManager.getInstance().canPlayTrack(course, track)) {
            PlayerController.getInstance().restartPlayback();

            DialogHelper.showPayDialog((AppCompatActivity) App.getInstance().getCurrentActivity(), course, track);
            return false;
        }
        return true;
    }

}
