/*
 * Client calls for the coin, sign-in, withdrawal, step-exchange and red-packet endpoints. Each
 * public method follows one path: it may return early on a null callback or no network, fills the
 * params field from BaseApi with the user id and request fields, and posts through ApiClient. The
 * JSON reply is then parsed into a response bean with Gson, and either its data or a failure goes
 * to the ResultCallback. All methods write into that same params field.
 */
package unnamed;

import com.seldato.base.bean.AskBean;
import com.seldato.base.bean.AskResponse;
import com.seldato.base.bean.BaseResponse;
import com.seldato.base.bean.MainPageCoinBean;
import com.seldato.base.bean.MainPageCoinResponse;
import com.seldato.base.bean.RedPkgResponse;
import com.seldato.base.bean.SignBean;
import com.seldato.base.bean.SignListResponse;
import com.seldato.base.bean.StepExchangeModule;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class CoinApi extends BaseApi {

    public void getMainPageCoins(final ResultCallback<List<MainPageCoinBean>> callback) {
        // With no connection the callback fails at once with code -1, and no request is made.
        if (!isNetworkAvailable()) {
            callback.onFailure(-1, "请检查网络连接");
            return;
        }
        params.put("uid", LoginManager.getUserInfo().getId());
        ApiClient.getInstance().post("/api/coin/mainPageCoins", params, ContextHolder.getContext(), new RequestListener() {
            @Override
            public void onSuccess(String data) {
                // A new Gson is built for each reply, and the parse runs inside the
                // RequestListener on whatever thread ApiClient calls back on.
                MainPageCoinResponse response = new Gson().fromJson(data, MainPageCoinResponse.class);
                // Gson returns null for an empty body, so this test covers that as well as a false
                // ret flag. A malformed body makes Gson throw here instead of reaching onFailure.
                if (response != null && response.isRet()) {
                    callback.onSuccess(response.getData());
                } else {
                    callback.onFailure(-1, "获取首页金币失败");
                }
            }
            @Override
            public void onFailure(int fail, String msg) {
                // Transport errors are flattened to -1 with the same message, so the caller cannot
                // tell them from a rejected reply.
                callback.onFailure(-1, "获取首页金币失败");
            }
        });
    }


    /**
     * The caller supplies coinUniq here, unlike addPlaceGolds, which generates its own.
     */
    public void addMainPageCoin(final String coinUniq, final ResultCallback<BaseResponse> callback) {
        if (!isNetworkAvailable()) {
            callback.onFailure(-1, "请检查网络连接");
            return;
        }

        params.put("uid", LoginManager.getUserInfo().getId());
        params.put("coinUniq", coinUniq);

        ApiClient.getInstance().post("/api/coin/addMainPageCoin", params, ContextHolder.getContext(), new RequestListener() {
            @Override
            public void onSuccess(String data) {
                BaseResponse response = new Gson().fromJson(data, BaseResponse.class);
                if (response != null && response.isRet()) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(-1, "领取金币失败");
                }
            }

            @Override
            public void onFailure(int fail, String msg) {
                // The transport code and message are passed through unchanged.
                callback.onFailure(fail, msg);
            }
        });
    }

    public void getSignList(final ResultCallback<List<SignBean>> callback) {
        // A null callback makes the call a no-op, so nothing is sent.
        if (callback == null) {
            return;
        }
        if (!isNetworkAvailable()) {
            callback.onFailure(-1, "请检查网络连接");
            return;
        }
        params.put("uid", LoginManager.getUserInfo().getId());
        ApiClient.getInstance().post("/api/sign/signList", params, ContextHolder.getContext(), new RequestListener() {
            @Override
            public void onSuccess(String data) {
                SignListResponse response = new Gson().fromJson(data, SignListResponse.class);
                if (response != null && response.isRet()) {
                    callback.onSuccess(response.getData());
                } else {
                    callback.onFailure(-1, "获取签到列表失败");
                }
            }
            @Override
            public void onFailure(int fail, String msg) {
                callback.onFailure(-1, "获取签到列表失败");
            }
        });
    }

    /**
     * Signs in for one day. On success the callback receives the day argument passed in, not
     * anything read from the server.
     */
    public void sign(String signKey, final int day, final ResultCallback<Integer> callback) {
        if (callback == null) {
            return;
        }
        // There is no connectivity check here, so the request is always handed to ApiClient.
        params.put("signkey", signKey);
        params.put("uid", LoginManager.getUserInfo().getId());
        ApiClient.getInstance().post("/api/sign/sign", params, ContextHolder.getContext(), new RequestListener() {
            @Override
            public void onSuccess(String data) {
                // Only the ret flag of the parsed SignListResponse is used. Its list data is
                // ignored.
                SignListResponse response = new Gson().fromJson(data, SignListResponse.class);
                if (response != null && response.isRet()) {
                    callback.onSuccess(day);
                } else {
                    callback.onFailure(-1, "签到失败");
                }
            }

            @Override
            public void onFailure(int fail, String msg) {
                callback.onFailure(fail, msg);
            }
        });
    }

    /**
     * Requests a withdrawal of coins to the given phone and name. On success the AskBean from the
     * response data is handed back.
     */
    public void askWithdraw(int coins, String phone, String name, final ResultCallback<AskBean> callback) {
        if (callback == null) {
            return;
        }
        if (!isNetworkAvailable()) {
            callback.onFailure(-1, "请检查网络连接");
            return;
        }
        params.put("uid", LoginManager.getUserInfo().getId());
        params.put("coins", coins);
        params.put("phone", phone);
        params.put("name", name);

        ApiClient.getInstance().post("/api/withdraw/ask", params, ContextHolder.getContext(), new RequestListener() {
            @Override
            public void onSuccess(String data) {
                AskResponse response = new Gson().fromJson(data, AskResponse.class);
                if (response != null && response.isRet()) {
                    callback.onSuccess(response.getData());
                } else {
                    callback.onFailure(-1, "提现失败");
                }
            }

            @Override
            public void onFailure(int fail, String msg) {
                callback.onFailure(fail, msg);
            }
        });
    }

    /**
     * Credits coins for a place. A fresh coinUniq is built on each call from the time, the user id
     * and random digits.
     */
    public void addPlaceGolds(int coins, final int placeId, final ResultCallback<BaseResponse> callback) {
        if (callback == null) {
            return;
        }
        if (!isNetworkAvailable()) {
            callback.onFailure(-1, "请检查网络连接");
            return;
        }
        params.put("uid", LoginManager.getUserInfo().getId());
        params.put("coinUniq", generateCoinUniq(LoginManager.getUserInfo().getId()));
        params.put("coins", coins);
        params.put("placeId", placeId);
        ApiClient.getInstance().post("/api/coin/addPlaceGolds", params, ContextHolder.getContext(), new RequestListener() {
            @Override
            public void onSuccess(String data) {
                BaseResponse response = new Gson().fromJson(data, BaseResponse.class);
                if (response != null && response.isRet()) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(-1, "获取奖励失败");
                }
            }
            @Override
            public void onFailure(int fail, String msg) {
                callback.onFailure(fail, msg);
            }
        });
    }

    /**
     * Exchanges a step count. The whole body is parsed as StepExchangeModule and passed on as is,
     * not an inner data field.
     */
    public void exchangeTodaySteps(int steps, final ResultCallback<StepExchangeModule> callback) {
        if (callback == null) {
            return;
        }
        if (!isNetworkAvailable()) {
            callback.onFailure(-1, "请检查网络连接");
            return;
        }
        params.put("uid", LoginManager.getUserInfo().getId());
        params.put("steps", steps);
        ApiClient.getInstance().post("/api/step/todayStepExchange", params, ContextHolder.getContext(), new RequestListener() {
            @Override
            public void onSuccess(String data) {
                StepExchangeModule module = new Gson().fromJson(data, StepExchangeModule.class);
                if (module != null && module.isRet()) {
                    callback.onSuccess(module);
                } else {
                    // Both failure paths report -1 with an empty message, so no detail reaches the
                    // caller.
                    callback.onFailure(-1, "");
                }
            }

            @Override
            public void onFailure(int fail, String msg) {
                callback.onFailure(-1, "");
            }
        });

    }

    public void clickRedPkg(final ResultCallback<RedPkgResponse> callback) {
        if (callback == null) {
            return;
        }
        if (!isNetworkAvailable()) {
            callback.onFailure(-1, "请检查网络连接");
            return;
        }
        params.put("uid", LoginManager.getUserInfo().getId());
        ApiClient.getInstance().post("/api/redPkg/click", params, ContextHolder.getContext(), new RequestListener() {
            @Override
            public void onSuccess(String data) {
                RedPkgResponse response = new Gson().fromJson(data, RedPkgResponse.class);
                // Unlike the other calls, ret is not checked: any body Gson can parse goes to
                // onSuccess, so the caller must inspect the response itself.
                if (response != null) {
                    callback.onSuccess(response);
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
     * Concatenates a 14-digit yyyyMMddHHmmss stamp in the device's default time zone, the uid in
     * decimal and three random digits. For uid 57 the result is 14 + 2 + 3 = 19 characters.
     */
    private String generateCoinUniq(int uid) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date();
        String dataStr = formatter.format(curDate);
        String rand = "";
        Random random = new Random();
        for (int i = 0; i < 3; ++i) {
            // Each digit from 0 to 9 is appended as text, so leading zeros survive, for example
            // "007".
            rand += random.nextInt(10);
        }
        return dataStr + uid + rand;
    }
}
