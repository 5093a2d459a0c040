/*
 * Logs a user in with a phone number and code, and on success records the login before telling the
 * caller.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.seldato.base.bean.PhoneLoginResponse;
import com.google.gson.Gson;

public class PhoneLoginApi extends BaseApi {

    private String phoneNumberKey = "phoneNumber";
    private String codeKey = "code";

    public void loginByCode(String phone, String code, @NonNull final ResultCallback<PhoneLoginResponse> callback) {
        // The null check runs despite @NonNull, because that annotation is not enforced at
        // runtime.
        if (callback == null) {
            return;
        }
        if (!isNetworkAvailable()) {
            callback.onFailure(-1, "请检查网络连接");
            return;
        }
        params.put(phoneNumberKey, phone);
        params.put(codeKey, code);

        ApiClient.getInstance().post("/api/user/loginByCode", params, ContextHolder.getContext(), new RequestListener() {
            @Override
            public void onSuccess(String data) {
                PhoneLoginResponse response = new Gson().fromJson(data, PhoneLoginResponse.class);
                if (response != null && response.isRet()) {
                    // The login mark and the raw response JSON are handed to LoginManager before
                    // onSuccess runs.
                    LoginManager.markLoggedIn();
                    LoginManager.saveUserInfo(data);
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(-1, "登陆失败");
                }
            }

            @Override
            public void onFailure(int fail, String msg) {
                // Any transport error becomes -1 with the same message as a rejected login.
                callback.onFailure(-1, "登陆失败");
            }
        });
    }

}
