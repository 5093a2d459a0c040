/*
 * Connects StepGameFragment's fields and click handlers to the inflated layout. The constructor
 * finds each view by id, casts it, stores it in the fragment and attaches click listeners that
 * call click3000, click8000, add, syncStep and openRules, with two separate views both calling
 * openRules. Views that carry listeners are also kept here so unbind can detach them. unbind nulls
 * every bound fragment field and removes the listeners; it may run only once.
 */
package com.fennomex.step.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennomex.step.R;

public class StepGameFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the bindings as already released.
   */
  private StepGameFragment target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View leftTabView;

  private View rightTabView;

  private View addView;

  private View getStepView;

  private View rules2View;

  private View rules1View;

  @UiThread
  public StepGameFragment_ViewBinding(final StepGameFragment target, View source) {
    this.target = target;

    View view;
    target.rlContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rlContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_fg_step_left, "field 'tvleft' and method 'click3000'");
    target.tvleft = Utils.castView(view, R.id.tv_fg_step_left, "field 'tvleft'", TextView.class);
    leftTabView = view;
    // DebouncingOnClickListener ignores further clicks on debounced views until the current click
    // has been handled, so rapid taps do not run click3000 twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click3000();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fg_step_right, "field 'tvRight' and method 'click8000'");
    target.tvRight = Utils.castView(view, R.id.tv_fg_step_right, "field 'tvRight'", TextView.class);
    rightTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click8000();
      }
    });
    target.tvStep1 = Utils.findRequiredViewAsType(source, R.id.tv_fg_game_step1, "field 'tvStep1'", TextView.class);
    target.tvStep2 = Utils.findRequiredViewAsType(source, R.id.tv_fg_game_step2, "field 'tvStep2'", TextView.class);
    target.tvCurrentGolds = Utils.findRequiredViewAsType(source, R.id.tv_fg_game_current_golds, "field 'tvCurrentGolds'", TextView.class);
    target.tvCurrentUser = Utils.findRequiredViewAsType(source, R.id.tv_fg_game_current_user, "field 'tvCurrentUser'", TextView.class);
    target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_fg_game_number, "field 'tvCurrentTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_fg_step_game_add, "field 'tvAdd' and method 'add'");
    target.tvAdd = Utils.castView(view, R.id.tv_fg_step_game_add, "field 'tvAdd'", TextView.class);
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the clicked view so add can disable and later re-enable that same view.
        target.add(v);
      }
    });
    target.ivJoined = Utils.findRequiredViewAsType(source, R.id.iv_fg_step_game_join, "field 'ivJoined'", ImageView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_fg_step_game_start_time, "field 'tvStartTime'", TextView.class);
    target.tvYesTime = Utils.findRequiredViewAsType(source, R.id.tv_fg_step_game_yes_time, "field 'tvYesTime'", TextView.class);
    target.tvYesGolds = Utils.findRequiredViewAsType(source, R.id.tv_fg_step_game_yes_golds, "field 'tvYesGolds'", TextView.class);
    target.tvYesUser = Utils.findRequiredViewAsType(source, R.id.tv_fg_step_game_yes_users, "field 'tvYesUser'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_fg_step_game_yes_get_step_btn, "field 'tvGetStep' and method 'syncStep'");
    target.tvGetStep = Utils.castView(view, R.id.tv_fg_step_game_yes_get_step_btn, "field 'tvGetStep'", TextView.class);
    getStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.syncStep();
      }
    });
    target.rlYesterDay = Utils.findRequiredViewAsType(source, R.id.rl_fg_game_center2, "field 'rlYesterDay'", RelativeLayout.class);
    target.ivGif1 = Utils.findRequiredViewAsType(source, R.id.iv_fg_step_game_gif1, "field 'ivGif1'", ImageView.class);
    target.ivGif2 = Utils.findRequiredViewAsType(source, R.id.iv_fg_step_game_gif2, "field 'ivGif2'", ImageView.class);
    // The two rule views have no field in the fragment; they exist here only to call openRules.
    view = Utils.findRequiredView(source, R.id.tv_fg_step_game_rules2, "method 'openRules'");
    rules2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openRules();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fg_step_game_rules1, "method 'openRules'");
    rules1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openRules();
      }
    });
  }

  /**
   * target is cleared first, so a second call finds null and throws. Nulling every field lets the
   * fragment drop its view references, and removing the listeners stops late clicks from reaching
   * the fragment.
   */
  @Override
  @CallSuper
  public void unbind() {
    StepGameFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlContainer = null;
    target.tvleft = null;
    target.tvRight = null;
    target.tvStep1 = null;
    target.tvStep2 = null;
    target.tvCurrentGolds = null;
    target.tvCurrentUser = null;
    target.tvCurrentTime = null;
    target.tvAdd = null;
    target.ivJoined = null;
    target.tvStartTime = null;
    target.tvYesTime = null;
    target.tvYesGolds = null;
    target.tvYesUser = null;
    target.tvGetStep = null;
    target.rlYesterDay = null;
    target.ivGif1 = null;
    target.ivGif2 = null;

    leftTabView.setOnClickListener(null);
    leftTabView = null;
    rightTabView.setOnClickListener(null);
    rightTabView = null;
    addView.setOnClickListener(null);
    addView = null;
    getStepView.setOnClickListener(null);
    getStepView = null;
    rules2View.setOnClickListener(null);
    rules2View = null;
    rules1View.setOnClickListener(null);
    rules1View = null;
  }
}
