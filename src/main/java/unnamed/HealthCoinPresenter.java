/*
 * Fetches the main-page coin list for the health fragment and reports page-coin stats around the
 * request: code "1" before it is sent and "3" if it fails, each with -1 as the second value.
 */
package unnamed;

import com.seldato.base.bean.MainPageCoinBean;
import com.fennomex.step.fragment.HealthFragment;

import java.text.SimpleDateFormat;
import java.util.List;

public class HealthCoinPresenter {
    private HealthFragment fragment;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public HealthCoinPresenter(HealthFragment fragment) {
        this.fragment = fragment;
    }

    public void loadCoinList() {
        StatReporter.reportPageCoins("1", -1);
        new CoinApi().getMainPageCoins(new ResultCallback<List<MainPageCoinBean>>() {
            @Override
            public void onSuccess(List<MainPageCoinBean> coins) {
                // On success the list goes to the fragment as is, with no stat reported and no
                // null or empty check here.
                fragment.setMainCoins(coins);
            }

            @Override
            public void onFailure(int code, String msg) {
                StatReporter.reportPageCoins("3", -1);
            }
        });
    }
}
