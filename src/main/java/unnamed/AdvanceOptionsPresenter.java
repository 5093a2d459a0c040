/*
 * Builds a fixed list of seven advance-money options and hands it straight to the activity for
 * display. No data is fetched, so every call shows the same list.
 */
package unnamed;

import com.fennomex.step.activity.AdvanceActivity;
import com.fennomex.step.bean.AdvanceMoneyBean;

import java.util.ArrayList;
import java.util.List;

public class AdvanceOptionsPresenter {
    private final AdvanceActivity activity;

    public AdvanceOptionsPresenter(AdvanceActivity activity) {
        this.activity = activity;
    }

    public void loadOptions() {
        List<AdvanceMoneyBean> list = new ArrayList<>();
        // Only this first entry passes the third argument as true; the other six use the
        // two-argument constructor. In each entry the second value is ten thousand times the
        // first, e.g. 5 and 50000.
        list.add(new AdvanceMoneyBean(5, 50000, true));
        list.add(new AdvanceMoneyBean(10, 100000));
        list.add(new AdvanceMoneyBean(20, 200000));
        list.add(new AdvanceMoneyBean(30, 300000));
        list.add(new AdvanceMoneyBean(50, 500000));
        list.add(new AdvanceMoneyBean(100, 1000000));
        list.add(new AdvanceMoneyBean(500, 5000000));
        activity.showMoneys(list);
    }
}
