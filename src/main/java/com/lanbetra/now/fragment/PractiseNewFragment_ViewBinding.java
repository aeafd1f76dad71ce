/*
 * Connects the fragment's clickable views to onViewClicked. The constructor looks up each view in
 * the source layout, keeps it in its own field and gives it a DebouncingOnClickListener that
 * passes the clicked view on. unbind undoes this: it clears every listener and field and then the
 * target, so a second call throws IllegalStateException. The ids bound here are the ones in the
 * fragment's @OnClick list, and the fragment's switch dispatches on these same ids.
 */
package com.lanbetra.now.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanbetra.now.R;

public class PractiseNewFragment_ViewBinding<T extends PractiseNewFragment> implements Unbinder {
  /**
   * Held until unbind; its null value also marks the binding as already cleared.
   */
  protected T target;

  /**
   * Each view field keeps its looked-up view so that unbind can remove the listener from it later.
   */
  private View view2131296362;

  private View view2131296361;

  private View view2131296987;

  private View view2131296978;

  private View view2131296869;

  private View view2131296339;

  private View view2131296836;

  private View view2131296971;

  private View view2131296983;

  private View view2131296986;

  private View view2131296967;

  private View view2131296966;

  private View view2131296976;

  private View view2131296962;

  private View view2131296974;

  @UiThread
  public PractiseNewFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.banner_ad_img, "method 'onViewClicked'");
    view2131296362 = view;
    // The debouncing listener swallows a click that comes while an earlier one is still being
    // debounced, so a quick double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes p0, the clicked view, so the fragment can switch on its id; every listener below
        // does the same.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.banner_ad_deleteTv, "method 'onViewClicked'");
    view2131296361 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.practise_daily_ftb, "method 'onViewClicked'");
    view2131296987 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.practice_title_count_day_txt, "method 'onViewClicked'");
    view2131296978 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.open_vip_tip_img, "method 'onViewClicked'");
    view2131296869 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_plan_img, "method 'onViewClicked'");
    view2131296339 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // add_plan_img and not_add_plan_img share one case in the fragment, and both open the plan
    // questions.
    view = Utils.findRequiredView(source, R.id.not_add_plan_img, "method 'onViewClicked'");
    view2131296836 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The handler for this card reads planPractice, which is set only once a plan has been shown.
    view = Utils.findRequiredView(source, R.id.practice_ing_lly, "method 'onViewClicked'");
    view2131296971 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.practice_vote_more_txt, "method 'onViewClicked'");
    view2131296983 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.practice_vote_title_txt, "method 'onViewClicked'");
    view2131296986 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.practice_course_recommend_lly, "method 'onViewClicked'");
    view2131296967 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.practice_course_play_img, "method 'onViewClicked'");
    view2131296966 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.practice_listen_rrl, "method 'onViewClicked'");
    view2131296976 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // practice_active_rrl, practice_like_rrl and practice_listen_rrl are the login-gated buttons
    // whose request codes the fragment replays after login.
    view = Utils.findRequiredView(source, R.id.practice_active_rrl, "method 'onViewClicked'");
    view2131296962 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.practice_like_rrl, "method 'onViewClicked'");
    view2131296974 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Checking target first makes a repeated unbind fail at once instead of touching fields that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each listener is cleared before its field is dropped, so the view no longer holds a
    // reference back to the fragment.
    view2131296362.setOnClickListener(null);
    view2131296362 = null;
    view2131296361.setOnClickListener(null);
    view2131296361 = null;
    view2131296987.setOnClickListener(null);
    view2131296987 = null;
    view2131296978.setOnClickListener(null);
    view2131296978 = null;
    view2131296869.setOnClickListener(null);
    view2131296869 = null;
    view2131296339.setOnClickListener(null);
    view2131296339 = null;
    view2131296836.setOnClickListener(null);
    view2131296836 = null;
    view2131296971.setOnClickListener(null);
    view2131296971 = null;
    view2131296983.setOnClickListener(null);
    view2131296983 = null;
    view2131296986.setOnClickListener(null);
    view2131296986 = null;
    view2131296967.setOnClickListener(null);
    view2131296967 = null;
    view2131296966.setOnClickListener(null);
    view2131296966 = null;
    view2131296976.setOnClickListener(null);
    view2131296976 = null;
    view2131296962.setOnClickListener(null);
    view2131296962 = null;
    view2131296974.setOnClickListener(null);
    view2131296974 = null;

    // Nulled last, so the check above sees every binding as cleared.
    this.target = null;
  }
}
