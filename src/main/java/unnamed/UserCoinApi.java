/*
 * Client calls for the user's coin balance, withdrawal history and new-user bonus. Each method
 * returns early on a null callback and puts uid and request fields into the params field from
 * BaseApi. It then posts through ApiClient and parses the reply with Gson before calling back.
 * None of these methods checks connectivity first.
 */
package unnamed;

import com.seldato.base.bean.MyCoins;
import com.seldato.base.bean.MyCoinsResponse;
import com.seldato.base.bean.NewUserGolds;
import com.seldato.base.bean.NewUserResponse;
import com.seldato.base.bean.WithDrawHistory;
import com.seldato.base.bean.WithdrawHistoryResponse;
import com.google.gson.Gson;
import com.fennomex.step.module.BaseResponse;

import java.util.List;

public class UserCoinApi extends BaseApi {

    private String uidKey = "uid";

    public void getMyCoins(final ResultCallback<MyCoins> callback) {
        if (callback == null) {
            return;
        }
        params.put("uid", LoginManager.getUserInfo().getId());
        ApiClient.getInstance().post("/api/coin/myCoins", params, ContextHolder.getContext(), new RequestListener() {
            @Override
            public void onSuccess(String data) {
                MyCoinsResponse response = new Gson().fromJson(data, MyCoinsResponse.class);
                if (response != null && response.isRet()) {
                    // Only the inner MyCoins data is passed on, not the response wrapper.
                    callback.onSuccess(response.getData());
                } else {
                    callback.onFailure(-1, "获取我的金币失败");
                }
            }

            @Override
            public void onFailure(int fail, String msg) {
                // The transport code and message are forwarded unchanged, here and in
                // getWithdrawHistory.
                callback.onFailure(fail, msg);
            }
        });
    }

    /**
     * Fetches one page of withdrawal history. pageNum is sent as given, with no range check.
     */
    public void getWithdrawHistory(int pageNum, final ResultCallback<List<WithDrawHistory>> callback) {
        if (callback == null) {
            return;
        }
        params.put("uid", LoginManager.getUserInfo().getId());
        params.put("pageNum", pageNum);
        ApiClient.getInstance().post("/api/withdraw/withdrawHistory", params, ContextHolder.getContext(), new RequestListener() {
            @Override
            public void onSuccess(String data) {
                WithdrawHistoryResponse response = new Gson().fromJson(data, WithdrawHistoryResponse.class);
                if (response != null && response.isRet()) {
                    // The callback gets the list from the data field.
                    callback.onSuccess(response.getData());
                } else {
                    callback.onFailure(-1, "获取我的金币失败");
                }
            }

            @Override
            public void onFailure(int fail, String msg) {
                callback.onFailure(fail, msg);
            }
        });
    }

    /**
     * Reads the new-user bonus. Every failure, parsed or transport, is reported as -1 with an
     * empty message.
     */
    public void getNewUser(final ResultCallback<NewUserGolds> callback) {
        if (callback == null) {
            return;
        }
        params.put("uid", LoginManager.getUserInfo().getId());
        ApiClient.getInstance().post("/api/user/newUser", params, ContextHolder.getContext(), new RequestListener() {
            @Override
            public void onSuccess(String data) {
                NewUserResponse response = new Gson().fromJson(data, NewUserResponse.class);
                if (response != null && response.isRet()) {
                    callback.onSuccess(response.getData());
                } else {
                    callback.onFailure(-1, "");
                }
            }

            @Override
            public void onFailure(int fail, String msg) {
                callback.onFailure(-1, "");
            }
        });
    }

    /**
     * Claims golds as the new-user bonus. Success passes the whole BaseResponse, not its data,
     * through the raw callback.
     */
    public void addNewUser(int golds, final ResultCallback callback) {
        if (callback == null) {
            return;
        }
        params.put("uid", LoginManager.getUserInfo().getId());
        params.put("golds", golds);
        ApiClient.getInstance().post("/api/user/addNewUser", params, ContextHolder.getContext(), new RequestListener() {
            @Override
            public void onSuccess(String data) {
                BaseResponse response = new Gson().fromJson(data, BaseResponse.class);
                if (response != null && response.isRet()) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(-1, "");
                }
            }

            @Override
            public void onFailure(int fail, String msg) {
                // As in getNewUser, transport detail is dropped.
                callback.onFailure(-1, "");
            }
        });
    }

}
