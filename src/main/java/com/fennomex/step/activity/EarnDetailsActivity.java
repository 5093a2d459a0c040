/*
 * Pages through the user's coin history into a RecyclerView. A pull on the WaveSwipeRefreshLayout
 * reloads page 1 and replaces the list, while the adapter's load-more hook fetches the next page
 * and appends it. Both paths go through load, which shares the page counter between them. Answers
 * arrive on a callback and are applied on the UI thread. Opening the screen turns the spinner on
 * and runs a first refresh.
 */
package com.fennomex.step.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.seldato.base.bean.EarnDetailBean;
import com.fennomex.step.R;
import com.fennomex.step.adapter.EarnDetailsAdapter;

import java.util.List;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

import unnamed.CoinHistoryApi;
import unnamed.LoginManager;
import unnamed.ResultCallback;
import unnamed.StatusBarUtil;
import unnamed.ToastUtils;

/**
 * 收益明细: the coin history, 10 rows a page, pull to refresh and load more as in MyOrderActivity.
 */
public class EarnDetailsActivity extends BaseActivity {

    /**
     * Rows asked for per request; an answer shorter than this is taken as the last page.
     */
    private static final int PAGE_SIZE = 10;

    private WaveSwipeRefreshLayout swipeRefreshLayout;
    private EarnDetailsAdapter adapter;
    /**
     * Number of the next page to request, starting at 1; a refresh resets it and only a successful
     * answer advances it.
     */
    private int page = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBar(this, false, true, true);
        setContentView(R.layout.activity_earn_details);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_ac_earn_details);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new EarnDetailsAdapter();
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                load(false);
            }
        }, recyclerView);
        recyclerView.setAdapter(adapter);
        // The adapter shows this while its data list is empty, for example after a refresh that
        // returns no rows.
        adapter.setEmptyView(R.layout.empty_view);

        swipeRefreshLayout = (WaveSwipeRefreshLayout) findViewById(R.id.sr_ac_earn_details);
        swipeRefreshLayout.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load(true);
            }
        });
        findViewById(R.id.iv_ac_earn_details_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        swipeRefreshLayout.setRefreshing(true);
        load(true);
    }

    /**
     * A refresh starts over at page 1 and turns load-more off while it runs, so reaching the list
     * end cannot ask for a later page during the reload.
     */
    private void load(final boolean refresh) {
        if (refresh) {
            page = 1;
            adapter.setEnableLoadMore(false);
        }
        // LoginManager.getUserInfo() must return a user here, since its id is read directly to
        // choose whose history is fetched.
        new CoinHistoryApi().getCoinHistory(page, PAGE_SIZE, LoginManager.getUserInfo().getId(), new ResultCallback<List<EarnDetailBean>>() {
            @Override
            public void onSuccess(final List<EarnDetailBean> data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Advanced on every successful answer, even an empty one: a refresh that
                        // returns 10 rows leaves page at 2, so the next load-more asks for rows 11
                        // to 20.
                        page++;
                        int size = data == null ? 0 : data.size();
                        if (refresh) {
                            adapter.setNewData(data);
                            adapter.setEnableLoadMore(true);
                            swipeRefreshLayout.setRefreshing(false);
                        } else if (size > 0) {
                            adapter.addData(data);
                        }
                        // With 10 rows back, load-more stays open; with 7 rows, it ends.
                        // loadMoreEnd(refresh) passes true after a refresh, which makes the
                        // adapter hide its end-of-list footer.
                        if (size < PAGE_SIZE) {
                            adapter.loadMoreEnd(refresh);
                        } else {
                            adapter.loadMoreComplete();
                        }
                    }
                });
            }

            @Override
            public void onFailure(int code, final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failure does not advance page, so a load-more retry asks for the same
                        // page again.
                        if (refresh) {
                            adapter.setEnableLoadMore(true);
                            swipeRefreshLayout.setRefreshing(false);
                        } else {
                            adapter.loadMoreFail();
                        }
                        ToastUtils.show(EarnDetailsActivity.this, msg);
                    }
                });
            }
        });
    }
}
