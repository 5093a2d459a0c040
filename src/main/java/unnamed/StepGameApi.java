/*
 * Calls of the step challenge, all posted with the logged-in user's id in the inherited params.
 * getUserMatches checks the network first, answers offline with -1 and hands the whole parsed
 * response to the caller. The other four add their own fields and go through the private post
 * helper, which parses a BaseResponse and turns ret false into a -1 failure.
 */
package unnamed;

import com.fennomex.step_game.bean.UserMatchResponse;
import com.google.gson.Gson;
import com.seldato.base.bean.BaseResponse;

/**
 * Step challenge ("挑战赛"): the user's matches, joining and settling them, the steps they are
 * judged on, and the task tab's one-off challenge award.
 */
public class StepGameApi extends BaseApi {

    public void getUserMatches(final ResultCallback<UserMatchResponse> callback) {
        if (!isNetworkAvailable()) {
            callback.onFailure(-1, "请检查网络连接");
            return;
        }
        params.put("uid", LoginManager.getUserInfo().getId());
        ApiClient.getInstance().post("/api/match/userMatchs", params, ContextHolder.getContext(), new RequestListener() {
            @Override
            public void onSuccess(String data) {
                // A null parse (empty body) and ret false both give the fixed text; the server's
                // msg is not passed on here, unlike in post.
                UserMatchResponse response = new Gson().fromJson(data, UserMatchResponse.class);
                if (response != null && response.isRet()) {
                    // The caller gets the whole response, not only its data part.
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(-1, "获取挑战赛失败");
                }
            }

            @Override
            public void onFailure(int fail, String msg) {
                callback.onFailure(fail, msg);
            }
        });
    }

    /**
     * action 1 joins the match, 2 claims the award of a won match, 3 acknowledges a lost one.
     */
    public void requestMatchAction(int action, int matchId, final ResultCallback<BaseResponse> callback) {
        // The three fields go in under these names; action is sent as given, with no check that it
        // is 1, 2 or 3.
        params.put("uid", LoginManager.getUserInfo().getId());
        params.put("matchId", matchId);
        params.put("action", action);
        post("/api/match/matchAction", "操作失败", callback);
    }

    public void uploadSteps(int steps, final ResultCallback<BaseResponse> callback) {
        params.put("uid", LoginManager.getUserInfo().getId());
        params.put("steps", steps);
        post("/api/step/uploadSteps", "上传步数失败", callback);
    }

    /**
     * Success when the challenge award is settled; otherwise onFailure gets the server's state
     * text: "未报名" (never joined) or "未领取" (award not claimed yet).
     */
    public void register(final ResultCallback<BaseResponse> callback) {
        params.put("uid", LoginManager.getUserInfo().getId());
        post("/api/match/register", "查询失败", callback);
    }

    public void claimReward(int golds, final ResultCallback<BaseResponse> callback) {
        params.put("uid", LoginManager.getUserInfo().getId());
        // golds goes to the server exactly as the caller passed it.
        params.put("golds", golds);
        post("/api/match/claimReward", "领取失败", callback);
    }

    /**
     * onFailure gets the server's msg, or failText when it sent none.
     */
    private void post(String path, final String failText, final ResultCallback<BaseResponse> callback) {
        ApiClient.getInstance().post(path, params, ContextHolder.getContext(), new RequestListener() {
            @Override
            public void onSuccess(String data) {
                // This is the com.seldato BaseResponse, not the one StepApi parses; only its ret
                // and msg are read here.
                BaseResponse response = new Gson().fromJson(data, BaseResponse.class);
                if (response != null && response.isRet()) {
                    callback.onSuccess(response);
                } else {
                    // Example: {"ret":false,"msg":"未报名"} reaches onFailure(-1, "未报名"); a body with
                    // no msg gives failText, which for register is "查询失败".
                    callback.onFailure(-1, response != null && response.getMsg() != null ? response.getMsg() : failText);
                }
            }

            @Override
            public void onFailure(int fail, String msg) {
                callback.onFailure(fail, msg);
            }
        });
    }
}
