/*
 * Runs a daily word-guessing screen that pays coins and shows ads. One word pair is fetched and
 * drawn as a 4x4 crossword grid, and an 8-letter pool of tiles lets the player pick the missing
 * letter. The click handler sends a right pick to claimCorrectReward and a wrong one to
 * showWrongAnswerDialog. Both paths credit coins through CoinApi, use AppSettings to lower the
 * remaining daily count, and then fetch the next word with loadWords. The express ad functions
 * share the expressContainer and expressAd fields: loadExpressAd sets them up, loadExpressAdSlot
 * requests and renders, bindAdListeners attaches callbacks, and onDestroy releases the current ad.
 */
package com.fennomex.step.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.seldato.base.bean.BaseResponse;
import com.seldato.base.bean.WordsList;
import com.seldato.base.bean.WordsTi;
import com.fennomex.step.R;
import com.fennomex.step.adapter.WordsGussAdapter;
import com.fennomex.step.adapter.WordsTiAdapter;
import com.qq.e.comm.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdReporter;
import unnamed.AppSettings;
import unnamed.CoinAdDialog;
import unnamed.CoinApi;
import unnamed.CoinRewardAdDialog;
import unnamed.FilterWordDialog;
import unnamed.OneSecondThrottle;
import unnamed.PrefsManager;
import unnamed.RewardCallback;
import unnamed.ResultCallback;
import unnamed.ScreenUtil;
import unnamed.ToastUtils;
import unnamed.TtAdSdkHelper;
import unnamed.TtNativeExpressAdLoader;
import unnamed.WordsApi;

public class WordsActivity extends BaseActivity {

    private RecyclerView tiRecycler;
    private RecyclerView guessRecycler;
    private WordsTiAdapter tiAdapter;
    private WordsGussAdapter guessAdapter;
    private TextView remainingText;
    /**
     * Created and loaded only in onCreate, and only when the "ad" preference is true.
     */
    TtNativeExpressAdLoader bannerAd;
    private FrameLayout adContainer;

    private TTAdNative adNative;
    /**
     * The single live express ad; loadExpressAdSlot destroys the previous one before replacing it,
     * and onDestroy releases the last one.
     */
    private TTNativeExpressAd expressAd;
    /**
     * Set by loadExpressAd and read by every ad callback, so loadExpressAd must run before any
     * slot load.
     */
    private FrameLayout expressContainer;
    /**
     * Time of the last render() call, used only to log how long a failed render took.
     */
    private long lastRenderTime = 0;
    private boolean isAdLoaded = false;


    /**
     * Layout and views are set up first, which also starts the first word load; the separate
     * banner loader is created only when the "ad" preference is on.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_words);
        setupViews();
        boolean showAd = PrefsManager.getInstance().getBoolean("ad",false);
        if (showAd) {
            bannerAd = new TtNativeExpressAdLoader("945747925",this);
            bannerAd.loadAd(true);
        }
    }

    /**
     * Also sends the first loadWords request, so the grids fill in asynchronously after the
     * activity is created.
     */
    private void setupViews() {
        adContainer = findViewById(R.id.fl_ac_words_ad_container);
        boolean showAd = PrefsManager.getInstance().getBoolean("ad",false);
        // The same "ad" preference decides both the container's visibility and whether an express
        // ad is requested right away.
        if (showAd) {
            adContainer.setVisibility(View.VISIBLE);
            loadExpressAd(adContainer);
        } else {
            adContainer.setVisibility(View.GONE);
        }
        findViewById(R.id.iv_ac_words_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        remainingText = findViewById(R.id.tv_ac_words_less);
        // Remaining attempts are worked out from the "maxWords" preference, with 10 as the default
        // cap.
        remainingText.setText("今日剩余答题次数 " + AppSettings.getLessWords(PrefsManager.getInstance().getInt("maxWords",10)) + " ");
        tiRecycler = findViewById(R.id.rv_ac_words_ti);
        guessRecycler = findViewById(R.id.rv_ac_words_guss);
        // Both grids use four columns: 16 tiles form the 4x4 crossword and 8 pool tiles form two
        // rows.
        GridLayoutManager tiMgr = new GridLayoutManager(this, 4);
        GridLayoutManager guessMgr = new GridLayoutManager(this, 4);
        tiRecycler.setLayoutManager(tiMgr);
        guessRecycler.setLayoutManager(guessMgr);
        tiAdapter = new WordsTiAdapter();
        guessAdapter = new WordsGussAdapter();
        tiRecycler.setAdapter(tiAdapter);
        guessRecycler.setAdapter(guessAdapter);

        guessAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    // Taps that come too quickly after the last one are ignored, so a double tap
                    // cannot score or claim twice.
                    if (OneSecondThrottle.isRapidTap()) {
                        return;
                    }
                    int lessWords = AppSettings.getLessWords(PrefsManager.getInstance().getInt("maxWords", 10));
                    int adWords = PrefsManager.getInstance().getInt("changeWordsAd", 4);
                    if (lessWords <= 0) {
                        ToastUtils.show(getApplicationContext(), "今日次数已用完");
                        return;
                    }
                    // The ad is refreshed every changeWordsAd-th remaining count; with the default
                    // 4, counts 8 and 4 reload it and 7 does not. A stored value of 0 throws
                    // ArithmeticException, and the catch below absorbs it, so the tap does
                    // nothing.
                    if (lessWords % adWords == 0) {
                        boolean showAd = PrefsManager.getInstance().getBoolean("ad", false);
                        if (showAd) {
                            loadExpressAd(adContainer);
                        }
                    }
                    // Every pool tile carries the answer, so the tapped tile can be checked
                    // against it by itself.
                    WordsTi ti = (WordsTi) adapter.getData().get(position);
                    if (ti == null) {
                        return;
                    }
                    if (ti.getWord().equals(ti.getAnswer())) {
                        onCorrectAnswer();
                    } else {
                        showWrongAnswerDialog(ti.getAnswer());
                    }
                } catch (Exception e) {
                }
            }
        });
        loadWords();
    }

    /**
     * Coins are credited only if the player completes the rewarded video; closing the dialog
     * without it leaves the count and the current word unchanged.
     */
    private void showWrongAnswerDialog(String answer) {
        int words_golds = PrefsManager.getInstance().getInt("wordsGolds", 0);
        CoinRewardAdDialog adDialog = new CoinRewardAdDialog(this);
        adDialog.setDoubleCodeId("945251275");
        adDialog.setCoinCount(words_golds);
        adDialog.setAdSlotId("945251279");
        adDialog.setRewardCallback(new RewardCallback() {
            @Override
            public void onRewarded() {
                // Type 2045 is the only type for which showRewardResult lowers the remaining
                // count, so a wrong pick costs an attempt only after the video.
                showRewardResult(words_golds, 2045);
            }

            @Override
            public void onClose() {}
        });
        adDialog.show();
        adDialog.setTitle("猜错了哦, 看视频后可领取");
        adDialog.setDoubleText("观看视频直接领取");
    }

    private void onCorrectAnswer() {
        claimCorrectReward();
    }

    /**
     * Returns null unless the pool string has exactly 8 characters. Each character becomes one
     * tile that holds the answer, so "abcdefgh" yields 8 single-letter tiles.
     */
    private List<WordsTi> buildTiList(String word,String answer) {
        if (StringUtil.isEmpty(word) || word.length() != 8) {
            return null;
        }
        List<WordsTi> list = new ArrayList<>();
        for (int i = 0; i < word.length(); i++) {
            String substring = word.substring(i, i + 1);
            WordsTi ti = new WordsTi();
            ti.setWord(substring);
            ti.setAnswer(answer);
            list.add(ti);
        }
        return list;
    }

    // 4x4 crossword grid: the second word runs down the column where the answer sits in the first word,
    // the first word runs across the row where the answer sits in the second word; the answer cell stays blank
    private List<WordsTi> buildGridTiles(String colume1, String colume2, String answer) {
        // Both words must be exactly four characters long, and the answer must be non-empty;
        // otherwise the result is null.
        if (StringUtil.isEmpty(colume1) || StringUtil.isEmpty(colume2) || colume1.length() != 4 || colume2.length() != 4) {
            return null;
        }
        if (StringUtil.isEmpty(answer)) {
            return null;
        }
        List<WordsTi> list = new ArrayList<>();
        // lastIndexOf returns -1 when the answer is missing from a word. In that case no column or
        // row matches, and that word's letters are left out of the grid.
        int mergeCol = colume1.lastIndexOf(answer);
        int mergeRow = colume2.lastIndexOf(answer);
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                WordsTi ti = new WordsTi();
                ti.setAnswer(answer);
                // The column check comes first, so the crossing cell takes the second word's
                // letter. Example: "abcd" and "xcyz" with answer "c" give mergeCol 2 and mergeRow
                // 1. Row 1 then reads a, b, c, d and column 2 reads x, c, y, z.
                if (col == mergeCol) {
                    ti.setWord(colume2.substring(row,row + 1));
                    System.out.println(row + "-" + col + colume2.substring(row, row +1));
                    ti.setType(0);

                } else if (row == mergeRow) {
                    System.out.println(row + "-" + col + colume1.substring(col, col +1));
                    ti.setWord(colume1.substring(col,col + 1));
                    ti.setType(0);
                } else {
                    ti.setWord("");
                    ti.setType(0);
                    System.out.println(row + "-" + col);
                }
                // Any tile whose letter equals the answer is blanked, which empties the crossing
                // cell the player must fill. In the example that is row 1, column 2.
                if (answer.equals(ti.getWord())) {
                    ti.setWord("");
                    ti.setType(0);
                }
                list.add(ti);
            }
        }
        return list;
    }

    /**
     * The remaining count is checked before the network call, so no word is fetched once the day's
     * attempts are used up.
     */
    private void loadWords() {
        int lessWords = AppSettings.getLessWords(PrefsManager.getInstance().getInt("maxWords",10));
        if (lessWords <= 0) {
            ToastUtils.show(getApplicationContext(),"今日次数已用完");
            return;
        }
        WordsApi api = new WordsApi();
        api.getOneWord(new ResultCallback<WordsList>() {
            @Override
            public void onSuccess(final WordsList bean) {
                // The callback may fire after the screen is gone, so views are touched only while
                // the activity is alive, and only on the UI thread.
                if (!isFinishing() && !isDestroyed()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The count label is refreshed here because both reward paths lower it
                            // before calling loadWords.
                            remainingText.setText("今日剩余答题次数 " + AppSettings.getLessWords(PrefsManager.getInstance().getInt("maxWords",10)) + " ");
                            tiAdapter.setNewData(buildGridTiles(bean.getFirstColume(), bean.getSecondColume(), bean.getAnswer()));
                            guessAdapter.setNewData(buildTiList(bean.getConfuse(),bean.getAnswer()));
                        }
                    });
                }
            }
            @Override
            public void onFailure(int code, String msg) {}
        });
    }

    /**
     * If the wordsGolds preference is 0 or less, nothing happens: no coins, no dialog and no new
     * word.
     */
    public void claimCorrectReward() {
        final int number = PrefsManager.getInstance().getInt("wordsGolds", 0);
        if (number > 0) {
            CoinApi coinApi = new CoinApi();
            // The first credit uses type 2043. The attempt is used up only after this request
            // succeeds, so a failed request costs no attempt and only shows a toast.
            coinApi.addPlaceGolds(number, 2043, new ResultCallback<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse bean) {
                    if (!isFinishing() && !isDestroyed()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // This is the only place the correct-answer path lowers the count;
                                // the later bonus uses type 2044, which showRewardResult does not
                                // decrement.
                                AppSettings.decrementLessWords(PrefsManager.getInstance().getInt("maxWords",10));
                                final CoinRewardAdDialog adDialog = new CoinRewardAdDialog(WordsActivity.this);
                                adDialog.setDoubleCodeId("945251275");
                                adDialog.setCoinCount(number);
                                adDialog.setRewardCallback(new RewardCallback() {
                                    @Override
                                    public void onRewarded() {
                                        // Watching the video loads the next word and credits the
                                        // same amount again as a bonus.
                                        loadWords();
                                        showRewardResult(number, 2044);
                                    }

                                    @Override
                                    public void onClose() {}
                                });
                                // Closing without the video still moves on to a new word; the
                                // attempt was already counted above.
                                adDialog.setCloseListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        adDialog.dismiss();
                                        loadWords();
                                    }
                                });
                                adDialog.setAdSlotId("945251277");
                                adDialog.show();
                                adDialog.setTitle("恭喜您答对了");
                            }
                        });
                    }
                }
                @Override
                public void onFailure(int code, String msg) {
                    if (!isFinishing() && !isDestroyed()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show(WordsActivity.this,"领取失败 请联系客服处理");
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Credits coins under the given type and, on success, shows a coin dialog with the same
     * amount. Only type 2045 also lowers the remaining count.
     */
    public void showRewardResult(final int number,final int type) {
        CoinApi coinApi = new CoinApi();
        coinApi.addPlaceGolds(number,type, new ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse bean) {
                if (!isFinishing() && !isDestroyed()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (type == 2045) {
                                AppSettings.decrementLessWords(PrefsManager.getInstance().getInt("maxWords",10));
                            }
                            CoinAdDialog adDialog = new CoinAdDialog(WordsActivity.this);
                            adDialog.setTitle("");
                            adDialog.setCoinNum(number);
                            adDialog.show();
                        }
                    });
                }
            }
            @Override
            public void onFailure(int code, String msg) {
                if (!isFinishing() && !isDestroyed()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(WordsActivity.this,"领取失败 请联系客服处理");
                        }
                    });
                }
            }
        });
    }
    
    /**
     * Each call builds a new ad loader from the shared ad manager, so every refresh from the click
     * handler starts a fresh request.
     */
    public void loadExpressAd(FrameLayout container) {
        expressContainer = container;
        TtAdSdkHelper.getAdManager().requestPermissionIfNecessary(this);
        adNative = TtAdSdkHelper.getAdManager().createAdNative(this);
        loadExpressAdSlot("945251280");
    }

    private void loadExpressAdSlot(String codeId) {
        // The old ad view is cleared first, so an empty container shows while the new ad loads.
        expressContainer.removeAllViews();
        int width = ScreenUtil.getScreenWidth(this);
        // The ad width is the screen width in dp less a fixed side margin; on a 360 dp screen this
        // gives 330.32 dp, and the height is fixed at 302.
        float mExpressViewWidth = ScreenUtil.pxToDp(this, width) - 29.68f;

        float mExpressViewHeight = 302;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(mExpressViewWidth,mExpressViewHeight)
                .build();
        // Each stage of the ad's life is reported with its own stage code under the slot id:
        // request, error, empty result and loaded here, then show and click, plus the download
        // events in bindAdListeners.
        AdReporter.reportAd(codeId, 1);
        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.i("AdReport"," POSID:" + codeId + " onError: " + i + " message: " + s);
                AdReporter.reportAd(codeId,2);
                expressContainer.removeAllViews();
            }
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.isEmpty() || ads.get(0) == null) {
                    AdReporter.reportAd(codeId,3);
                    return;
                }
                AdReporter.reportAd(codeId,4);
                // Only one express ad is kept: the previous one is destroyed before the new one is
                // stored and rendered.
                if (expressAd != null) {
                    expressAd.destroy();
                }
                expressAd = ads.get(0);
                bindAdListeners(expressAd, codeId);
                // Stamped just before render() so the render-failure log can show the elapsed
                // milliseconds.
                lastRenderTime = System.currentTimeMillis();
                expressAd.render();
                expressContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    private void bindAdListeners(TTNativeExpressAd ad, String codeId) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                AdReporter.reportAd(codeId, 6);
            }
            @Override
            public void onAdShow(View view, int type) {
                if (ad != null) {
                    AdReporter.reportAd(codeId,5);
                }
            }
            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView","render fail:" + (System.currentTimeMillis() - lastRenderTime));
            }
            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // The rendered view replaces the container's content only when rendering succeeds;
                // a failed render only logs and leaves the container empty.
                expressContainer.removeAllViews();
                expressContainer.addView(view);
            }
        });
        setDislikeDialog(ad,false,this);
        // Download tracking is attached only to ads whose interaction type is download; other ads
        // return after the dislike hook is set.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                AdReporter.reportAd(codeId,11);
            }
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            }
            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }
            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                AdReporter.reportAd(codeId,10);
            }
            @Override
            public void onInstalled(String fileName, String appName) {
                AdReporter.reportAd(codeId,9);
            }
            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                AdReporter.reportAd(codeId,8);
            }
        });
    }

    /**
     * Both branches handle a dislike the same way, by emptying the shared container. The first
     * branch shows a custom dialog built from the ad's filter words and skips setup when there are
     * none. The second uses the SDK's own dislike callback.
     */
    private void setDislikeDialog(TTNativeExpressAd ad, boolean isUsingDefaultWay, Activity activity) {
        if (isUsingDefaultWay) {
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }
            FilterWordDialog dialog = new FilterWordDialog(activity, words);
            dialog.setListener(new FilterWordDialog.FilterWordListener() {
                @Override
                public void onSelected(FilterWord filterWord) {
                    expressContainer.removeAllViews();
                }
            });
            ad.setDislikeDialog(dialog);
        } else {
            ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {
                    expressContainer.removeAllViews();
                }
                @Override
                public void onCancel() {}
                @Override
                public void onRefuse() {}
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (expressAd != null) {
            expressAd.destroy();
        }
    }

}
