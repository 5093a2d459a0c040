/*
 * Two step endpoints of the backend: reading the user's step record and exchanging steps for
 * coins. Each method checks the network first and answers offline with a -1 failure without
 * sending anything. Otherwise it adds the logged-in user's id (and, for the exchange, the stored
 * step count) to the inherited params, posts through the shared ApiClient and parses the JSON body
 * with Gson. Transport failures pass on with their own code and message; a parsed response whose
 * ret is false becomes a -1 failure.
 */
package unnamed;

import com.fennomex.step.module.BaseResponse;
import com.fennomex.step_game.bean.UserSteps;
import com.fennomex.step_game.bean.UserStepsResponse;
import com.google.gson.Gson;

public class StepApi extends BaseApi {

    public void fetchSteps(final ResultCallback<UserSteps> callback) {
        if (!isNetworkAvailable()) {
            callback.onFailure(-1, "请检查网络连接");
            return;
        }
        params.put("uid", LoginManager.getUserInfo().getId());
        ApiClient.getInstance().post("/api/step/userSteps", params, ContextHolder.getContext(), new RequestListener() {
            @Override
            public void onSuccess(String data) {
                UserStepsResponse response = new Gson().fromJson(data, UserStepsResponse.class);
                // Gson answers null for an empty body, which lands in the -1 branch instead of
                // throwing.
                if (response != null && response.isRet()) {
                    callback.onSuccess(response.getData());
                } else {
                    callback.onFailure(-1, "获取步数失败");
                }
            }

            @Override
            public void onFailure(int fail, String msg) {
                callback.onFailure(fail, msg);
            }
        });
    }

    /**
     * Exchanges today's steps not yet exchanged for coins; onSuccess gets the coins credited,
     * onFailure the server's reason.
     */
    public void fetchExchangeGolds(final ResultCallback<Integer> callback) {
        if (!isNetworkAvailable()) {
            callback.onFailure(-1, "请检查网络连接");
            return;
        }
        params.put("uid", LoginManager.getUserInfo().getId());
        params.put("steps", AppSettings.getStepNum());
        ApiClient.getInstance().post("/api/step/exchangeGolds", params, ContextHolder.getContext(), new RequestListener() {
            @Override
            public void onSuccess(String data) {
                BaseResponse response = new Gson().fromJson(data, BaseResponse.class);
                // data must arrive as a number; intValue drops any fraction, so 120 and 120.0 both
                // report 120 coins.
                if (response != null && response.isRet() && response.getData() instanceof Number) {
                    callback.onSuccess(((Number) response.getData()).intValue());
                } else {
                    // The server's msg wins over the fixed text, also when ret is true but data is
                    // not numeric.
                    callback.onFailure(-1, response != null && response.getMsg() != null ? response.getMsg() : "兑换金币失败");
                }
            }

            @Override
            public void onFailure(int fail, String msg) {
                callback.onFailure(fail, msg);
            }
        });
    }
}
