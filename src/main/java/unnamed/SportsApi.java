/*
 * Client calls for the user's sports list, a sport's state and speed-ups. Each posts uid and its
 * fields through ApiClient, then maps the Gson-parsed reply onto a ResultCallback. Failures always
 * carry code -1.
 */
package unnamed;

import com.google.gson.Gson;
import com.fennomex.step.bean.ServerSportsResponse;
import com.fennomex.step.bean.SportsResponse;
import com.fennomex.step.module.BaseResponse;

public class SportsApi extends BaseApi {

    public void getUserSports(final ResultCallback<SportsResponse> callback) {
        if (!isNetworkAvailable()) {
            callback.onFailure(-1, "请检查网络连接");
            return;
        }
        params.put("uid", LoginManager.getUserInfo().getId());
        ApiClient.getInstance().post("/api/sport/userSports", params, ContextHolder.getContext(), new RequestListener() {
            @Override
            public void onSuccess(String data) {
                ServerSportsResponse response = new Gson().fromJson(data, ServerSportsResponse.class);
                if (response != null && response.isRet()) {
                    // The callback gets the inner data, not the ServerSportsResponse wrapper.
                    callback.onSuccess(response.getData());
                } else {
                    callback.onFailure(-1, "获取运动列表失败");
                }
            }

            @Override
            public void onFailure(int fail, String msg) {
                // Transport errors and rejected replies both end with the same fixed message.
                callback.onFailure(-1, "获取运动列表失败");
            }
        });
    }

    /**
     * There is no null-callback or connectivity check, so a null callback throws
     * NullPointerException in the reply handler. The raw ResultCallback leaves the data type
     * unchecked at compile time.
     */
    public void updateSportsState(final int sportsId, final int state, final ResultCallback callback) {
        params.put("uid", LoginManager.getUserInfo().getId());
        params.put("sportsId", sportsId);
        params.put("state", state);
        ApiClient.getInstance().post("/api/sport/updateUserSportsState", params, ContextHolder.getContext(), new RequestListener() {
            @Override
            public void onSuccess(String data) {
                BaseResponse response = new Gson().fromJson(data, BaseResponse.class);
                if (response != null && response.isRet()) {
                    // response.getData() goes to the raw callback whatever its type is.
                    callback.onSuccess(response.getData());
                } else {
                    callback.onFailure(-1, "更改运动状态失败");
                }
            }

            @Override
            public void onFailure(int fail, String msg) {
                callback.onFailure(-1, "更改运动状态失败");
            }
        });
    }

    public void addSpeed(final int sportsId, final ResultCallback callback) {
        params.put("uid", LoginManager.getUserInfo().getId());
        params.put("sportsId", sportsId);
        ApiClient.getInstance().post("/api/sport/addSpeed", params, ContextHolder.getContext(), new RequestListener() {
            @Override
            public void onSuccess(String data) {
                BaseResponse response = new Gson().fromJson(data, BaseResponse.class);
                if (response != null && response.isRet()) {
                    callback.onSuccess(response.getData());
                } else {
                    // When the reply parses but ret is false, the server's own message is passed
                    // on. Only an unparsable body falls back to the fixed text.
                    callback.onFailure(-1, response != null ? response.getMsg() : "加速失败");
                }
            }

            @Override
            public void onFailure(int fail, String msg) {
                // Transport failures drop their detail and use the fixed text.
                callback.onFailure(-1, "加速失败");
            }
        });
    }
}
