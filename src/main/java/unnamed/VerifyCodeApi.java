/*
 * Asks the server to send a verification code to a phone number and reports the parsed
 * BaseResponse through a callback.
 */
package unnamed;

import com.google.gson.Gson;
import com.fennomex.step.module.BaseResponse;

public class VerifyCodeApi extends BaseApi {
    private String phoneKey = "phoneNumber";

    public void sendCheckCode(String phone, ResultCallback callback) {
        // A null callback means no request is sent at all.
        if (callback == null) {
            return;
        }

        params.put(phoneKey, phone);

        String url = "/api/user/sendCheckCode";
        ApiClient.getInstance().post(url, params, ContextHolder.getContext(), new RequestListener() {
            @Override
            public void onSuccess(String response) {
                if (response != null) {

                    Gson gson = new Gson();
                    BaseResponse resp = gson.fromJson(response, BaseResponse.class);

                    // The failure text prefers the server's msg when the body parsed, and falls
                    // back to a fixed message when Gson returns null. A null response string gets
                    // the same fixed message through the outer branch.
                    if (resp != null && resp.isRet()) {
                        callback.onSuccess(resp);
                    } else {
                        callback.onFailure(-1, resp != null ? resp.getMsg() : "验证码发送失败!");
                    }
                } else {
                    callback.onFailure(-1, "验证码发送失败!");

                }
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onFailure(code, message);

            }
        });
    }
}
