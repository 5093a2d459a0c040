/*
 * Sends invite-code and friend-count requests for the logged-in user. Each method writes uid, read
 * from LoginManager at call time, plus its own fields into the inherited params map, then posts to
 * its endpoint through ApiClient. The listener parses the reply with Gson and maps a null parse, a
 * false ret flag or a transport error onto callback.onFailure.
 */
package unnamed;

import com.seldato.base.bean.FriendCountBean;
import com.seldato.base.bean.InputInviteCodeResponse;
import com.seldato.base.bean.MyFriendResponse;
import com.google.gson.Gson;

public class FriendApi extends BaseApi {

    /**
     * The callback is used without a null check, so it must be non-null. On success it receives
     * the whole response object rather than just its data.
     */
    public void inputInviteCode(String inviteCode, ResultCallback<InputInviteCodeResponse> callback) {
        if (isNetworkAvailable() == false) {
            callback.onFailure(-1, "请检查网络连接");
            return;
        }

        params.put("uid", LoginManager.getUserInfo().getId());
        params.put("inviteCode", inviteCode);
        String url = "/api/user/inputInviteCode";
        ApiClient.getInstance().post(url, params, ContextHolder.getContext(), new RequestListener() {
            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                InputInviteCodeResponse resp = gson.fromJson(response, InputInviteCodeResponse.class);
                // Three outcomes: ret true passes resp on, ret false forwards the server's own msg
                // with code -1, and a null parse (e.g. an empty body) uses a fixed message.
                if (resp != null) {
                    if (resp.isRet()) {
                        callback.onSuccess(resp);
                    }else{
                        callback.onFailure(-1,resp.getMsg());

                    }
                } else {
                    callback.onFailure(-1,"服务开小差～请稍后重试");
                }
            }
            @Override
            public void onFailure(int code, String message) {
                callback.onFailure(code, message);
            }
        });
    }

    public void getFriendCount( ResultCallback<FriendCountBean> callback) {
        if (isNetworkAvailable() == false) {
            callback.onFailure(-1, "请检查网络连接");
            return;
        }

        params.put("uid", LoginManager.getUserInfo().getId());

        String url = "/api/user/myFriendCount";
        ApiClient.getInstance().post(url, params, ContextHolder.getContext(), new RequestListener() {
            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                // The reply is parsed as MyFriendResponse, but only its data, a FriendCountBean,
                // reaches the callback.
                MyFriendResponse resp = gson.fromJson(response, MyFriendResponse.class);
                if (resp != null) {
                    if (resp.isRet()) {
                        callback.onSuccess(resp.getData());
                    }else{
                        callback.onFailure(-1,resp.getMsg());

                    }
                } else {
                    callback.onFailure(-1,"服务开小差～请稍后重试");
                }
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onFailure(code, message);
            }
        });
    }
}
