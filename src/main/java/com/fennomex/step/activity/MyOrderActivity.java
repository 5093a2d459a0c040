/*
 * Shows the withdrawal history in a list with pull-to-refresh and paged loading. loadOrders
 * fetches page 1 and replaces the list, and loadMoreOrders requests the current page when the
 * adapter asks for more. Both pass their results to onOrdersLoaded, which advances page and treats
 * fewer than 10 items as the last page. initAdapter must run before loadOrders, because loadOrders
 * uses adapter.
 */
package com.fennomex.step.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.seldato.base.bean.WithDrawHistory;
import com.fennomex.step.R;
import com.fennomex.step.adapter.MyOrderAdapter;

import java.util.List;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

import unnamed.UserCoinApi;
import unnamed.ResultCallback;
import unnamed.StatusBarUtil;

/**
 * 提现记录
 */
public class MyOrderActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private WaveSwipeRefreshLayout swipeRefreshLayout;
    private MyOrderAdapter adapter;
    /**
     * The next page to request, starting at 1. loadOrders resets it, and every successful load
     * advances it in onOrdersLoaded.
     */
    private int page = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setStatusBar(this, false, true, true);

        setContentView(R.layout.activity_my_order);

        initViews();
        initAdapter();

        loadOrders();
    }


    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_ac_my_order);
        swipeRefreshLayout = (WaveSwipeRefreshLayout) findViewById(R.id.sr_ac_my_order);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Shows the refresh indicator at once, because onCreate ends by calling loadOrders, which
        // hides it again.
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadOrders();
            }
        });
        findViewById(R.id.iv_ac_my_order_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void loadOrders() {
        page = 1;
        // Load-more is turned off during a refresh so that the two requests cannot overlap. Both
        // callbacks turn it back on.
        adapter.setEnableLoadMore(false);
        new UserCoinApi().getWithdrawHistory(page, new ResultCallback<List<WithDrawHistory>>() {
            @Override
            public void onSuccess(final List<WithDrawHistory> response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onOrdersLoaded(true, response);
                        adapter.setEnableLoadMore(true);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure page stays at 1 and the list keeps its old items.
                        adapter.setEnableLoadMore(true);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
            }
        });
    }

    private void initAdapter() {
        adapter = new MyOrderAdapter();
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreOrders();
            }
        }, recyclerView);
        adapter.openLoadAnimation();

        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(R.layout.empty_view);
    }

    private void loadMoreOrders() {
        new UserCoinApi().getWithdrawHistory(page, new ResultCallback<List<WithDrawHistory>>() {
            @Override
            public void onSuccess(final List<WithDrawHistory> response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // page is still 1 only if no refresh has succeeded yet. The result then
                        // replaces the list instead of being appended.
                        boolean isRefresh = page == 1;
                        onOrdersLoaded(isRefresh, response);
                    }
                });
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.loadMoreFail();
                        Toast.makeText(MyOrderActivity.this, "加载更多失败", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    private void onOrdersLoaded(boolean isRefresh, List<WithDrawHistory> data) {
        // Example: a refresh with 10 items leaves page at 2 and allows more loading. A load-more
        // with 4 items then appends them, sets page to 3 and ends loading.
        page++;
        // A null list counts as 0 items.
        int size = data == null ? 0 : data.size();
        if (isRefresh) {
            adapter.setNewData(data);
        } else {
            if (size > 0) {
                adapter.addData(data);
            }
        }
        // 10 is taken as the page size. With fewer items, loadMoreEnd is called, and its flag
        // hides the end footer after a refresh.
        if (size < 10) {
            adapter.loadMoreEnd(isRefresh);
        } else {
            adapter.loadMoreComplete();
        }
    }
}
