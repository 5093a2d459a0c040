/*
 * Wires the views of a health screen into fields of a HealthFragment and sends their clicks to its
 * handler methods. The constructor looks up each view by id in the given source view and throws if
 * a required view is missing or has the wrong type. It stores each found view on the target, and
 * for clickable views it attaches a debouncing listener and keeps the view in a private field.
 * unbind may run only once, after the constructor. It clears the target's fields, removes every
 * listener and drops each reference.
 */
package com.fennomex.step.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lechuan.midunovel.view.FoxWallView;
import com.fennomex.step.R;
import com.fennomex.step.view.ColorArcProgressBar;

public class HealthFragment_ViewBinding implements Unbinder {
  /**
   * This is the fragment that receives the bindings. unbind sets it to null, which is how a second
   * unbind call is detected.
   */
  private HealthFragment target;

  /**
   * These private view references exist so that unbind can remove the listeners. Five of them
   * (wheel surf, more task, resign, water 3 and step-to-money) have no matching field on the
   * target.
   */
  private View viewGold1;

  private View viewGold2;

  private View viewGold3;

  private View viewTimeAward;

  private View viewSign;

  private View viewInvite;

  private View viewAddRedPkg;

  private View viewStepExchange;

  private View viewWords;

  private View viewWheelSurf;

  private View viewMoreTask;

  private View viewToResign;

  private View viewWater3;

  private View viewStepToMoney;

  /**
   * The description strings passed to each lookup appear only in the exception message thrown when
   * a view is missing or cannot be cast.
   */
  @UiThread
  public HealthFragment_ViewBinding(final HealthFragment target, View source) {
    this.target = target;

    // This variable is reused for every clickable view. Each one is first found as a plain View so
    // the same reference can be cast into a target field and also stored here for unbinding.
    View view;
    target.stepArcView = Utils.findRequiredViewAsType(source, R.id.bar1, "field 'stepArcView'", ColorArcProgressBar.class);
    target.tvCal = Utils.findRequiredViewAsType(source, R.id.tv_fg_health_cal, "field 'tvCal'", TextView.class);
    target.tvTimeH = Utils.findRequiredViewAsType(source, R.id.tv_fg_health_timeH, "field 'tvTimeH'", TextView.class);
    target.tvTimeM = Utils.findRequiredViewAsType(source, R.id.tv_fg_health_timeM, "field 'tvTimeM'", TextView.class);
    target.tvDis = Utils.findRequiredViewAsType(source, R.id.tv_fg_health_dis, "field 'tvDis'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_fg_health_time_award, "field 'tvTimeAward' and method 'clickTimeAward'");
    target.tvTimeAward = Utils.castView(view, R.id.tv_fg_health_time_award, "field 'tvTimeAward'", TextView.class);
    viewTimeAward = view;
    // DebouncingOnClickListener ignores a click that arrives before it re-enables itself on a
    // posted runnable, so a rapid double tap runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // castParam checks that the clicked view is a TextView before passing it, because
        // clickTimeAward takes a TextView rather than a plain View.
        target.clickTimeAward(Utils.castParam(v, "doClick", 0, "clickTimeAward", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_fg_health_add_red_pkg, "field 'llRedPkgHome' and method 'clickAddRedPkg'");
    target.llRedPkgHome = Utils.castView(view, R.id.ll_fg_health_add_red_pkg, "field 'llRedPkgHome'", LinearLayout.class);
    viewAddRedPkg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Unlike clickTimeAward, clickAddRedPkg receives the clicked view uncast.
        target.clickAddRedPkg(v);
      }
    });
    target.tvTarget = Utils.findRequiredViewAsType(source, R.id.tv_fg_health_target, "field 'tvTarget'", TextView.class);
    target.tvTodayCount = Utils.findRequiredViewAsType(source, R.id.tv_fg_health_today_count, "field 'tvTodayCount'", TextView.class);
    target.tvNextWaterTime = Utils.findRequiredViewAsType(source, R.id.tv_fg_health_next_water_time, "field 'tvNextWaterTime'", TextView.class);
    target.tvTodayLess = Utils.findRequiredViewAsType(source, R.id.tv_fg_health_today_less, "field 'tvTodayLess'", TextView.class);
    target.ivQuickTask = Utils.findRequiredViewAsType(source, R.id.iv_fg_health_quick_task, "field 'ivQuickTask'", ImageView.class);
    // The lookup throws unless the view at this id is an instance of the requested class.
    target.redPkgView = Utils.findRequiredViewAsType(source, R.id.foxview_fg_health_red_pkg, "field 'redPkgView'", FoxWallView.class);
    target.ivAddRedPkg = Utils.findRequiredViewAsType(source, R.id.iv_fg_health_red_pkg, "field 'ivAddRedPkg'", ImageView.class);
    target.llCenterAdContainer = Utils.findRequiredViewAsType(source, R.id.ll_fg_health_center_ad_container, "field 'llCenterAdContainer'", LinearLayout.class);
    target.ivWheel = Utils.findRequiredViewAsType(source, R.id.iv_fg_health_ad_wheel, "field 'ivWheel'", ImageView.class);
    target.rlWaterBig = Utils.findRequiredViewAsType(source, R.id.ll_fg_health_water_big, "field 'rlWaterBig'", RelativeLayout.class);
    // A click on the sign container calls onSyncWxStepClick. The binding follows the named method,
    // not the field name.
    view = Utils.findRequiredView(source, R.id.ll_fg_health_water_sign, "field 'llSign' and method 'onSyncWxStepClick'");
    target.llSign = Utils.castView(view, R.id.ll_fg_health_water_sign, "field 'llSign'", LinearLayout.class);
    viewSign = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSyncWxStepClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fg_health_step_exchange, "field 'tvStepExchange' and method 'onStepExchangeClick'");
    target.tvStepExchange = Utils.castView(view, R.id.tv_fg_health_step_exchange, "field 'tvStepExchange'", TextView.class);
    viewStepExchange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStepExchangeClick();
      }
    });
    target.tvCanExchange = Utils.findRequiredViewAsType(source, R.id.tv_fg_health_can_exchange, "field 'tvCanExchange'", TextView.class);
    target.tvExchange = Utils.findRequiredViewAsType(source, R.id.tv_fg_health_exchange, "field 'tvExchange'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_fg_health_invite, "field 'llInviteFriend' and method 'toInvite'");
    target.llInviteFriend = Utils.castView(view, R.id.ll_fg_health_invite, "field 'llInviteFriend'", LinearLayout.class);
    viewInvite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toInvite();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_fg_health_water_4, "field 'llWords' and method 'openWords'");
    target.llWords = Utils.castView(view, R.id.ll_fg_health_water_4, "field 'llWords'", LinearLayout.class);
    viewWords = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openWords();
      }
    });
    // The three gold views all call clickCoins, and each passes itself as the argument.
    view = Utils.findRequiredView(source, R.id.iv_fg_helth_gold1, "field 'iv1' and method 'clickCoins'");
    // The view at this id must be a TextView, or castView throws.
    target.iv1 = Utils.castView(view, R.id.iv_fg_helth_gold1, "field 'iv1'", TextView.class);
    viewGold1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCoins(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fg_helth_gold2, "field 'iv2' and method 'clickCoins'");
    target.iv2 = Utils.castView(view, R.id.iv_fg_helth_gold2, "field 'iv2'", TextView.class);
    viewGold2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCoins(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fg_helth_gold3, "field 'iv3' and method 'clickCoins'");
    target.iv3 = Utils.castView(view, R.id.iv_fg_helth_gold3, "field 'iv3'", TextView.class);
    viewGold3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCoins(v);
      }
    });
    target.llDouble = Utils.findRequiredViewAsType(source, R.id.ll_fg_health_double, "field 'llDouble'", LinearLayout.class);
    target.tvStep = Utils.findRequiredViewAsType(source, R.id.tv_fg_health_step, "field 'tvStep'", TextView.class);
    // This view is bound for its click only. The target has no field for it, so this reference is
    // kept solely so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.ll_fg_health_wheelsurf, "method 'clickWheelSurf'");
    viewWheelSurf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickWheelSurf();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fg_health_more_task, "method 'toMoreTask'");
    viewMoreTask = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toMoreTask();
      }
    });
    // The resign text view and the water-3 container below both call openResign.
    view = Utils.findRequiredView(source, R.id.tv_fg_health_to_resign, "method 'openResign'");
    viewToResign = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openResign();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_fg_health_water_3, "method 'openResign'");
    viewWater3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openResign();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fg_health_step_to_money, "method 'clickStep'");
    viewStepToMoney = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickStep();
      }
    });
  }

  /**
   * Calling unbind a second time throws, because target is already null after the first call.
   */
  @Override
  public void unbind() {
    HealthFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the other fields means the null check above fails on any later call,
    // even if a step below throws.
    this.target = null;

    // After these fields are nulled the fragment must not use them. Any handler that reads one
    // after unbinding would get null.
    target.stepArcView = null;
    target.tvCal = null;
    target.tvTimeH = null;
    target.tvTimeM = null;
    target.tvDis = null;
    target.tvTimeAward = null;
    target.llRedPkgHome = null;
    target.tvTarget = null;
    target.tvTodayCount = null;
    target.tvNextWaterTime = null;
    target.tvTodayLess = null;
    target.ivQuickTask = null;
    target.redPkgView = null;
    target.ivAddRedPkg = null;
    target.llCenterAdContainer = null;
    target.ivWheel = null;
    target.rlWaterBig = null;
    target.llSign = null;
    target.tvStepExchange = null;
    target.tvCanExchange = null;
    target.tvExchange = null;
    target.llInviteFriend = null;
    target.llWords = null;
    target.iv1 = null;
    target.iv2 = null;
    target.iv3 = null;
    target.llDouble = null;
    target.tvStep = null;

    // Each anonymous listener captures target, so removing the listeners also drops the views'
    // references back to the fragment.
    viewTimeAward.setOnClickListener(null);
    viewTimeAward = null;
    viewAddRedPkg.setOnClickListener(null);
    viewAddRedPkg = null;
    viewSign.setOnClickListener(null);
    viewSign = null;
    viewStepExchange.setOnClickListener(null);
    viewStepExchange = null;
    viewInvite.setOnClickListener(null);
    viewInvite = null;
    viewWords.setOnClickListener(null);
    viewWords = null;
    viewGold1.setOnClickListener(null);
    viewGold1 = null;
    viewGold2.setOnClickListener(null);
    viewGold2 = null;
    viewGold3.setOnClickListener(null);
    viewGold3 = null;
    viewWheelSurf.setOnClickListener(null);
    viewWheelSurf = null;
    viewMoreTask.setOnClickListener(null);
    viewMoreTask = null;
    viewToResign.setOnClickListener(null);
    viewToResign = null;
    viewWater3.setOnClickListener(null);
    viewWater3 = null;
    // This is the last of the fourteen views stored by the constructor. Each stored view has its
    // listener removed and its field set to null.
    viewStepToMoney.setOnClickListener(null);
    viewStepToMoney = null;
  }
}
