/*
 * Routes actions from the "me" fragment to other screens. Most methods build an explicit intent
 * against the fragment's host activity and start it, so they must be called while the fragment is
 * attached. switchToTask instead asks the host to select its third tab, but only when the host
 * implements MainActivityInterface. openQqChat opens a chat URI only after isQqInstalled has
 * scanned the installed packages.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.fennomex.step.activity.AboutUsActivity;
import com.fennomex.step.activity.AdvanceActivity;
import com.fennomex.step.activity.EarnDetailsActivity;
import com.fennomex.step.activity.InvateFriendActivity;
import com.fennomex.step.activity.MyOrderActivity;
import com.fennomex.step.activity.SetPlanActivity;
import com.fennomex.step.activity.StepExchangeActivity;
import com.fennomex.step.activity.WaterHisActivity;
import com.fennomex.step.fragment.MeFragment;

import java.util.List;

public class MeNavigator {
    private final MeFragment fragment;

    public MeNavigator(MeFragment fragment) {
        this.fragment = fragment;
    }

    public void openAdvance(Context context) {
        Intent i = new Intent(fragment.getActivity(), AdvanceActivity.class);
        // The "from" extra of 1 marks this entry point; RewardActionHandler opens the same screen
        // with 2.
        i.putExtra("from",1);
        fragment.getActivity().startActivity(i);
    }

    public void openEarnDetails() {
        Intent i = new Intent(fragment.getActivity(), EarnDetailsActivity.class);
        fragment.getActivity().startActivity(i);
    }

    public void openMyOrder() {
        Intent i = new Intent(fragment.getActivity(), MyOrderActivity.class);
        fragment.getActivity().startActivity(i);
    }

    public void openInviteFriend() {
        Intent i = new Intent(fragment.getActivity(), InvateFriendActivity.class);
        fragment.getActivity().startActivity(i);
    }

    public void openSetPlan() {
        Intent i = new Intent(fragment.getActivity(), SetPlanActivity.class);
        // Started for a result with request code 11, so the host activity's result handler
        // receives the plan screen's answer under that code.
        fragment.getActivity().startActivityForResult(i,11);
    }

    public void openStepExchange() {
        Intent i = new Intent(fragment.getActivity(), StepExchangeActivity.class);
        fragment.getActivity().startActivity(i);
    }

    public void openAbout() {
        Intent i = new Intent(fragment.getActivity(), AboutUsActivity.class);
        fragment.getActivity().startActivity(i);
    }

    public void switchToTask() {
        Log.i("MeHelper", "tabToTask: ");
        // The stat is reported before any null checks, so it is sent even when the tab cannot be
        // switched.
        StatReporter.reportTask(10);
        // All three guards must hold before the cast. If the fragment is detached, or its host
        // does not implement MainActivityInterface, the call does nothing.
        if (fragment != null) {
            if (fragment.getActivity() != null) {
                Log.i("MeHelper", "tabToTask: meFragment != null && meFragment.getActivity() != null)");
                if (fragment.getActivity() instanceof MainActivityInterface) {
                    Log.i("MeHelper", "tabToTask: meFragment.getActivity() instanceof KingActivityInterface");
                    ((MainActivityInterface) fragment.getActivity()).selectThirdTab();
                }
            }
        }
    }

    /**
     * Any exception, including no app handling the URI, is logged.
     */
    public void openQqChat() {
        try {
            // Installation is checked through ContextHolder's application-wide context, while the
            // chat itself is started from the fragment's activity.
            if (isQqInstalled(ContextHolder.getContext())) {
                // The uin value is fixed in the string, so every call opens a chat with the same
                // account.
                String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + "123456789";//uin是发消息对象的QQ号
                fragment.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } else {
                // When the package is missing, only a toast is shown and no intent is sent.
                ToastUtils.show(ContextHolder.getContext(), "请先安装QQ");
            }
        } catch (Exception e) {
            LogUtil.error(e);
        }
    }

    /**
     * Walks the installed package list (flags 0) and returns true on the first exact package-name
     * match. A null list or no match yields false. The method is static, so it can be called
     * without a navigator.
     */
    public static boolean isQqInstalled(Context context) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        if (null != packageInfos) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String pn = packageInfos.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    installed = true;
                    break;
                }
            }
        }
        return installed;
    }

    public void openWaterHistory() {
        Intent i = new Intent(fragment.getActivity(), WaterHisActivity.class);
        fragment.getActivity().startActivity(i);
    }

    /**
     * Empty; calling it has no effect.
     */
    public void refresh() {

    }
}
