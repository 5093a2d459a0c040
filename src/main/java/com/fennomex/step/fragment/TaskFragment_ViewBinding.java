/*
 * Connects TaskFragment's layout to the fragment. The constructor looks up each required view by
 * id inside the given root view and stores typed references in the fragment's fields. It also
 * attaches click listeners that pass taps on to the fragment's handler methods. The binder keeps
 * its own reference to each clickable view so that unbind can later detach those listeners.
 * Construction needs the inflated layout on the UI thread, and unbind may run only once; a second
 * call throws.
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

/**
 * Holds the fragment plus one private reference per clickable view. Those view references exist so
 * unbind can clear every listener, including the step exchange view's, which has no field on the
 * fragment.
 */
public class TaskFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  private TaskFragment target;

  /**
   * Kept apart from target.rlWheel because unbind nulls the fragment's fields first and still
   * needs this view to remove its listener.
   */
  private View wheelView;

  private View inputInvateView;

  private View advanceView;

  private View watchVideoView;

  private View newsView;

  private View invateFriendView;

  private View openBoxView;

  private View stepMatchView;

  private View taowawaView;

  private View pddWheelView;

  private View shangShangQianView;

  private View redPkgButtonView;

  private View zhonghongbaoView;

  private View tuia01View;

  private View quickTaskView;

  private View wordsView;

  private View stepExchangeView;

  /**
   * Requires source to be an inflated root that contains every id below. findRequiredView throws
   * IllegalStateException naming the field or method from the description string when an id is
   * absent. castView throws when the view is not of the requested class, so one bad id aborts all
   * later bindings.
   */
  @UiThread
  public TaskFragment_ViewBinding(TaskFragment target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the error message, so renaming a field or handler without
    // updating it gives misleading errors but no change in behaviour.
    view = Utils.findRequiredView(source, R.id.rl_fg_wheel, "field 'rlWheel' and method 'wheel'");
    target.rlWheel = Utils.castView(view, R.id.rl_fg_wheel, "field 'rlWheel'", RelativeLayout.class);
    wheelView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still pending. Its flag is shared by all such listeners, so two quick taps on different task
    // rows run only the first handler.
    wheelView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_view) {
        // The listener uses the constructor parameter rather than this.target, so clearing the
        // field alone would not stop clicks; unbind must also remove the listener.
        target.wheel();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fg_task_input_invate, "field 'rlInputInvate' and method 'toInputInvateCode'");
    target.rlInputInvate = Utils.castView(view, R.id.rl_fg_task_input_invate, "field 'rlInputInvate'", RelativeLayout.class);
    inputInvateView = view;
    inputInvateView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_view) {
        target.toInputInvateCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fg_task_advance, "field 'rlAdvance' and method 'toAdvance'");
    target.rlAdvance = Utils.castView(view, R.id.rl_fg_task_advance, "field 'rlAdvance'", RelativeLayout.class);
    advanceView = view;
    advanceView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_view) {
        target.toAdvance();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fg_task_watch_video, "field 'rlWatchVideo' and method 'toWatchVideo'");
    target.rlWatchVideo = Utils.castView(view, R.id.rl_fg_task_watch_video, "field 'rlWatchVideo'", RelativeLayout.class);
    watchVideoView = view;
    watchVideoView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_view) {
        target.toWatchVideo();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fg_task_news, "field 'rlNews' and method 'toNews'");
    target.rlNews = Utils.castView(view, R.id.rl_fg_task_news, "field 'rlNews'", RelativeLayout.class);
    newsView = view;
    newsView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_view) {
        target.toNews();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fg_task_invate_friend, "field 'rlInvateFriend' and method 'invateFriend'");
    target.rlInvateFriend = Utils.castView(view, R.id.rl_fg_task_invate_friend, "field 'rlInvateFriend'", RelativeLayout.class);
    invateFriendView = view;
    invateFriendView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_view) {
        target.invateFriend();
      }
    });
    // Each clickable row follows the same three steps: find the view, cast it into the fragment's
    // field, then keep it locally and attach a forwarding listener.
    view = Utils.findRequiredView(source, R.id.rl_fg_task_box, "field 'rlOpenBox' and method 'openBox'");
    target.rlOpenBox = Utils.castView(view, R.id.rl_fg_task_box, "field 'rlOpenBox'", RelativeLayout.class);
    openBoxView = view;
    openBoxView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_view) {
        target.openBox();
      }
    });
    // These text and layout views get no listener, so the fragment only reads or updates them;
    // findRequiredViewAsType does the lookup and the cast in one call.
    target.tvWatchVideo = Utils.findRequiredViewAsType(source, R.id.tv_fg_task_watch_video, "field 'tvWatchVideo'", TextView.class);
    target.tvApple = Utils.findRequiredViewAsType(source, R.id.tv_fg_task_apple, "field 'tvApple'", TextView.class);
    target.tvWatchVideoLess = Utils.findRequiredViewAsType(source, R.id.tv_fg_task_watch_video_less, "field 'tvWatchVideoLess'", TextView.class);
    target.tvWhell = Utils.findRequiredViewAsType(source, R.id.tv_fg_task_whell, "field 'tvWhell'", TextView.class);
    target.tvWheelLess = Utils.findRequiredViewAsType(source, R.id.tv_fg_task_whell_less, "field 'tvWheelLess'", TextView.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_fg_task_sign_container, "field 'llContainer'", LinearLayout.class);
    // The field rlTaskMatchAward, the step-match id and the handler clickStepGameAward are tied
    // together only through this lookup, so all three must change together.
    view = Utils.findRequiredView(source, R.id.rl_fg_task_step_match, "field 'rlTaskMatchAward' and method 'clickStepGameAward'");
    target.rlTaskMatchAward = Utils.castView(view, R.id.rl_fg_task_step_match, "field 'rlTaskMatchAward'", RelativeLayout.class);
    stepMatchView = view;
    stepMatchView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_view) {
        target.clickStepGameAward();
      }
    });
    target.tvStepGameAwardBtn = Utils.findRequiredViewAsType(source, R.id.tv_fg_task_step_game_award, "field 'tvStepGameAwardBtn'", TextView.class);
    target.ivBtn = Utils.findRequiredViewAsType(source, R.id.iv_fg_task_top_center_btn, "field 'ivBtn'", ImageView.class);
    target.tvTodayCoins = Utils.findRequiredViewAsType(source, R.id.tv_fg_task_sign_today_coins, "field 'tvTodayCoins'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_fg_task_taowawa, "field 'rlTaowawa' and method 'taowawa'");
    target.rlTaowawa = Utils.castView(view, R.id.rl_fg_task_taowawa, "field 'rlTaowawa'", RelativeLayout.class);
    taowawaView = view;
    taowawaView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_view) {
        target.taowawa();
      }
    });
    // The field rlGame holds the view with the pdd wheel id, and taps on it go to pddWheel.
    view = Utils.findRequiredView(source, R.id.rl_fg_task_pdd_wheel, "field 'rlGame' and method 'pddWheel'");
    target.rlGame = Utils.castView(view, R.id.rl_fg_task_pdd_wheel, "field 'rlGame'", RelativeLayout.class);
    pddWheelView = view;
    pddWheelView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_view) {
        target.pddWheel();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fg_task_shangshangqian, "field 'rlShangShangQian' and method 'shangshangqian'");
    target.rlShangShangQian = Utils.castView(view, R.id.rl_fg_task_shangshangqian, "field 'rlShangShangQian'", RelativeLayout.class);
    shangShangQianView = view;
    shangShangQianView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_view) {
        target.shangshangqian();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fg_task_red_pkg, "field 'rlRedPkg' and method 'openRedPkg'");
    target.rlRedPkg = Utils.castView(view, R.id.rl_fg_task_red_pkg, "field 'rlRedPkg'", RelativeLayout.class);
    // The binder's local name differs from the fragment's field rlRedPkg, but both point to the
    // same view.
    redPkgButtonView = view;
    redPkgButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_view) {
        target.openRedPkg();
      }
    });
    target.rlApple = Utils.findRequiredViewAsType(source, R.id.rl_fg_task_apple, "field 'rlApple'", RelativeLayout.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_fg_task_money, "field 'tvMoney'", TextView.class);
    target.tvTuiaTitle = Utils.findRequiredViewAsType(source, R.id.tv_fg_task_tuia_task_title, "field 'tvTuiaTitle'", TextView.class);
    target.tvTuiaSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_fg_task_tuia_task_sub_title, "field 'tvTuiaSubTitle'", TextView.class);
    target.tvTuiaTaskGolds = Utils.findRequiredViewAsType(source, R.id.tv_fg_task_tuia_golds, "field 'tvTuiaTaskGolds'", TextView.class);
    target.tvTaowawaTitle = Utils.findRequiredViewAsType(source, R.id.tv_fg_task_taowawa_title, "field 'tvTaowawaTitle'", TextView.class);
    target.tvTaowawaBtn = Utils.findRequiredViewAsType(source, R.id.tv_fg_task_taowawa_btn, "field 'tvTaowawaBtn'", TextView.class);
    // The field rlZhb is cast to RelativeLayout, so its declared type in TaskFragment must accept
    // a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.rl_fg_task_zhonghongbao, "field 'rlZhb' and method 'openZhb'");
    target.rlZhb = Utils.castView(view, R.id.rl_fg_task_zhonghongbao, "field 'rlZhb'", RelativeLayout.class);
    zhonghongbaoView = view;
    zhonghongbaoView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_view) {
        // Unlike most handlers, openZhb and tuia01 receive the clicked view, so their signatures
        // in TaskFragment must take a View parameter.
        target.openZhb(p_view);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fg_task_tuia_01, "field 'rlTuia01' and method 'tuia01'");
    target.rlTuia01 = Utils.castView(view, R.id.rl_fg_task_tuia_01, "field 'rlTuia01'", RelativeLayout.class);
    tuia01View = view;
    tuia01View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_view) {
        target.tuia01(p_view);
      }
    });
    // redPkgView must be a FoxWallView in the layout; any other class at this id makes
    // construction throw.
    target.redPkgView = Utils.findRequiredViewAsType(source, R.id.foxview_fg_health_red_pkg, "field 'redPkgView'", FoxWallView.class);
    // ivQuickTask and rlWords both call clickWords, so a tap on either reaches the same handler.
    // Each still has its own listener field so that both can be cleared.
    view = Utils.findRequiredView(source, R.id.iv_fg_task_quick_task, "field 'ivQuickTask' and method 'clickWords'");
    target.ivQuickTask = Utils.castView(view, R.id.iv_fg_task_quick_task, "field 'ivQuickTask'", ImageView.class);
    quickTaskView = view;
    quickTaskView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_view) {
        target.clickWords();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fg_task_words, "field 'rlWords' and method 'clickWords'");
    target.rlWords = Utils.castView(view, R.id.rl_fg_task_words, "field 'rlWords'", RelativeLayout.class);
    wordsView = view;
    wordsView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_view) {
        target.clickWords();
      }
    });
    // This view is looked up only to attach a listener and is never stored on the fragment. So
    // unbind has no fragment field to null for it and clears only the listener.
    view = Utils.findRequiredView(source, R.id.rl_fg_task_step_exchange, "method 'stepExchange'");
    stepExchangeView = view;
    stepExchangeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_view) {
        target.stepExchange();
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the target into a local before clearing the field, so the rest of the method can
    // still null the fragment's references.
    TaskFragment target = this.target;
    // A second call to unbind lands here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field first means a failure later in this method still leaves the binder marked
    // as unbound.
    this.target = null;

    // Nulling these drops the fragment's hold on views from a destroyed layout. After this,
    // fragment code that touches these fields without a null check throws NullPointerException.
    target.rlWheel = null;
    target.rlInputInvate = null;
    target.rlAdvance = null;
    target.rlWatchVideo = null;
    target.rlNews = null;
    target.rlInvateFriend = null;
    target.rlOpenBox = null;
    target.tvWatchVideo = null;
    target.tvApple = null;
    target.tvWatchVideoLess = null;
    target.tvWhell = null;
    target.tvWheelLess = null;
    target.llContainer = null;
    target.rlTaskMatchAward = null;
    target.tvStepGameAwardBtn = null;
    target.ivBtn = null;
    target.tvTodayCoins = null;
    target.rlTaowawa = null;
    target.rlGame = null;
    target.rlShangShangQian = null;
    target.rlRedPkg = null;
    target.rlApple = null;
    target.tvMoney = null;
    target.tvTuiaTitle = null;
    target.tvTuiaSubTitle = null;
    target.tvTuiaTaskGolds = null;
    target.tvTaowawaTitle = null;
    target.tvTaowawaBtn = null;
    target.rlZhb = null;
    target.rlTuia01 = null;
    target.redPkgView = null;
    target.ivQuickTask = null;
    target.rlWords = null;

    // Removing each listener breaks the link from the view back to the anonymous listener. That
    // listener captures the fragment and would otherwise keep it reachable from the view
    // hierarchy.
    wheelView.setOnClickListener(null);
    wheelView = null;
    inputInvateView.setOnClickListener(null);
    inputInvateView = null;
    advanceView.setOnClickListener(null);
    advanceView = null;
    watchVideoView.setOnClickListener(null);
    watchVideoView = null;
    newsView.setOnClickListener(null);
    newsView = null;
    invateFriendView.setOnClickListener(null);
    invateFriendView = null;
    openBoxView.setOnClickListener(null);
    openBoxView = null;
    stepMatchView.setOnClickListener(null);
    stepMatchView = null;
    taowawaView.setOnClickListener(null);
    taowawaView = null;
    pddWheelView.setOnClickListener(null);
    pddWheelView = null;
    shangShangQianView.setOnClickListener(null);
    shangShangQianView = null;
    redPkgButtonView.setOnClickListener(null);
    redPkgButtonView = null;
    zhonghongbaoView.setOnClickListener(null);
    zhonghongbaoView = null;
    tuia01View.setOnClickListener(null);
    tuia01View = null;
    quickTaskView.setOnClickListener(null);
    quickTaskView = null;
    wordsView.setOnClickListener(null);
    wordsView = null;
    // The step exchange view is cleared last, and like the other binder fields it is set to null,
    // so this instance holds no views afterwards.
    stepExchangeView.setOnClickListener(null);
    stepExchangeView = null;
  }
}
