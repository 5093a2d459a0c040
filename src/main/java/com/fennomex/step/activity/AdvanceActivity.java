/*
 * The screen for withdrawing coins as cash to an Alipay account. On create it loads the coin
 * balance, shows it both as yuan (coins / 10000) and as raw coins, and requests the amount
 * options, which showMoneys puts into a three-column grid. The withdraw button checks the balance
 * against the selected option. It then needs a payout phone and name saved in AppSettings, which
 * ChangeUserNameActivity writes, before it sends the request. Each step reports a stat event (1 to
 * 5) together with the "from" extra of the starting intent.
 */
package com.fennomex.step.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.seldato.base.bean.AskBean;
import com.seldato.base.bean.MyCoins;
import com.fennomex.step.R;
import com.fennomex.step.adapter.AdvanceMoneysAdapter;
import com.fennomex.step.bean.AdvanceMoneyBean;

import java.math.BigDecimal;
import java.util.List;

import unnamed.AdvanceOptionsPresenter;
import unnamed.AppSettings;
import unnamed.LoginManager;
import unnamed.CoinApi;
import unnamed.PrefsManager;
import unnamed.ResultCallback;
import unnamed.StatReporter;
import unnamed.StatusBarUtil;
import unnamed.ThreeSecondThrottle;
import unnamed.ToastUtils;
import unnamed.TtNativeExpressAdLoader;
import unnamed.UserCoinApi;
import unnamed.PhoneValidator;

/**
 * 提现activity
 */
public class AdvanceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created by showMoneys; withdraw reads the selected option from it, so the options must have
     * been shown before a withdrawal.
     */
    AdvanceMoneysAdapter adapter;
    private AdvanceOptionsPresenter moneyLoader;
    private RecyclerView moneyList;
    private TextView changeButton;
    private TextView phoneText;
    private TextView coinsLessText;
    private TextView goldsLessText;
    private RelativeLayout aliLayout;
    /**
     * Index into the adapter's data. It stays 0 until an item is tapped, so the first option is
     * used by default.
     */
    private int selectedIndex = 0;
    /**
     * The last loaded balance. It stays 0 until loadCoins succeeds, so an early withdrawal fails
     * the balance check for any positive cost.
     */
    private int coins = 0;
    /**
     * -1 when the intent has no "from" extra; it is passed with every stat report.
     */
    private int fromSource = -1;
    TtNativeExpressAdLoader adLoader;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.apply(this, false, true, true);
        setContentView(R.layout.activity_advance);
        moneyLoader = new AdvanceOptionsPresenter(this);
        // initViews runs first so the text views that the balance callback writes to already
        // exist.
        initViews();
        loadCoins();
        if (getIntent().hasExtra("from")) {
            fromSource = getIntent().getIntExtra("from", -1);
        }
        // Event 1 marks opening the screen. It comes after fromSource is read, so the source is
        // included.
        StatReporter.reportWithdraw(1, -1, fromSource);

        // The express ad is loaded only when the "ad" preference is true.
        if (PrefsManager.getInstance().getBoolean("ad", false)) {
            adLoader = new TtNativeExpressAdLoader("YOUR_AD_CODE_ID", this);
            adLoader.loadAd(true);
        }
    }

    private void loadCoins() {
        new UserCoinApi().getMyCoins(new ResultCallback<MyCoins>() {
            @Override
            public void onSuccess(final MyCoins myCoins) {
                // Both callbacks switch to the UI thread before touching views or the coins field.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        coins = myCoins.getCoinsLess();
                        coinsLessText.setText(formatCoins(myCoins.getCoinsLess()));
                        goldsLessText.setText(myCoins.getCoinsLess() + "金币");
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(getApplicationContext(), "获取金币失败");
                    }
                });
            }
        });
    }

    private String formatCoins(int coins) {
        try {
            // For example, 15000 coins give 1.5, which stays 1.5 at scale 2, and doubleValue then
            // prints "1.5", not "1.50". There is no unit suffix here, unlike the "0元" fallback.
            return "" + new BigDecimal(coins / 10000.0).setScale(2, BigDecimal.ROUND_HALF_DOWN).doubleValue();
        } catch (Exception e) {
            return "0元";
        }
    }

    private void initViews() {
        findViewById(R.id.iv_ac_advance_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        moneyList = (RecyclerView) findViewById(R.id.rv_ac_advance_moneys);
        changeButton = (TextView) findViewById(R.id.tv_ac_advance_change);
        changeButton.setOnClickListener(this);

        phoneText = (TextView) findViewById(R.id.tv_ac_advance_change_phone);
        final String phoneStr = LoginManager.getUserInfo().getPhoneNumber();
        // An account counts as set only when the login phone has exactly 11 characters.
        if (phoneStr != null && phoneStr.length() == 11) {
            phoneText.setText("转账到您的支付宝账户:" + phoneStr);
        } else {
            phoneText.setText("设置支付宝账户");
        }

        coinsLessText = (TextView) findViewById(R.id.tv_ac_advance_coins_less);

        moneyList.setLayoutManager(new GridLayoutManager(this, 3));
        moneyLoader.loadOptions();

        goldsLessText = (TextView) findViewById(R.id.tv_ac_advance_golds_less);
        aliLayout = (RelativeLayout) findViewById(R.id.rl_ac_advance_change_ali);
        // With an 11-character phone the row opens name editing (request 11); otherwise it opens
        // phone entry with code 201901.
        aliLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (phoneStr != null && phoneStr.length() == 11) {
                    Intent intent = new Intent(AdvanceActivity.this, ChangeUserNameActivity.class);
                    startActivityForResult(intent, 11);
                } else {
                    InputPhoneActivity.start(AdvanceActivity.this, 201901);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs again on each resume because the listener captures phoneStr as a final value.
        // Rebinding it makes a phone number entered on another screen take effect here.
        if (phoneText != null) {
            final String phoneStr = LoginManager.getUserInfo().getPhoneNumber();
            if (phoneStr != null && phoneStr.length() == 11) {
                phoneText.setText("转账到您的支付宝账户:" + phoneStr);
            } else {
                phoneText.setText("设置支付宝账户");
            }
            if (aliLayout != null) {
                aliLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (phoneStr != null && phoneStr.length() == 11) {
                            Intent intent = new Intent(AdvanceActivity.this, ChangeUserNameActivity.class);
                            startActivityForResult(intent, 11);
                        } else {
                            InputPhoneActivity.start(AdvanceActivity.this, 201901);
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void showMoneys(List<AdvanceMoneyBean> options) {
        // Each call builds a new adapter that replaces the previous one. The item listener records
        // the tapped position for withdraw and highlights that item.
        adapter = new AdvanceMoneysAdapter(R.layout.item_advance_money, options);
        adapter.openLoadAnimation();
        moneyList.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectedIndex = position;
                ((AdvanceMoneysAdapter) adapter).selectItem(position);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_ac_advance_change) {
            withdraw();
        }
    }

    private void withdraw() {
        // 防止重复提交
        if (ThreeSecondThrottle.isRapidClick()) {
            return;
        }
        // The selected option's cost is checked against the locally cached balance, not a fresh
        // one from the server.
        AdvanceMoneyBean option = adapter.getData().get(selectedIndex);
        int need = option.getNeedCoins();
        // Event 2 is reported for every attempt that gets past the throttle, before the balance
        // check.
        StatReporter.reportWithdraw(2, coins, fromSource);
        if (coins < need) {
            ToastUtils.show(getApplicationContext(), "金币不足,快去赚取更多金币吧");
            return;
        }
        String phone = AppSettings.getAdvancePhone();
        String name = AppSettings.getAdvanceName();
        // The payout details come from AppSettings, not from the login info. The name needs at
        // least 2 characters, the same rule ChangeUserNameActivity checks when saving.
        if (PhoneValidator.isValid(phone) && name != null && !"".equals(name) && name.length() >= 2) {
            new CoinApi().askWithdraw(need, phone, name, new ResultCallback<AskBean>() {
                @Override
                public void onSuccess(AskBean askBean) {
                    // Events 3 and 4 report success and failure with the balance as it was before
                    // the withdrawal.
                    StatReporter.reportWithdraw(3, coins, fromSource);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(getApplicationContext(), "提现成功，预计1-2个工作日转账至您的支付宝");
                            // Reloads the balance after success so coins and both labels show the
                            // deduction.
                            loadCoins();
                        }
                    });
                }

                @Override
                public void onFailure(int code, final String msg) {
                    StatReporter.reportWithdraw(4, coins, fromSource);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Falls back to a generic failure text when the server gives no
                            // message.
                            ToastUtils.show(getApplicationContext(), msg == null ? "提现失败" : msg);
                        }
                    });
                }
            });
        } else {
            ToastUtils.show(getApplicationContext(), "请先完善您的支付宝信息");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Event 5 is reported on leaving by back.
        StatReporter.reportWithdraw(5, coins, fromSource);
    }
}
