/*
 * Keeps the logged-in user's data in the PrefsStore named login, as the raw JSON of a
 * PhoneLoginResponse. getUserInfo parses that JSON. When nothing usable is stored, it returns a
 * placeholder user and starts a device login, whose successful reply becomes the stored JSON for
 * later calls.
 */
package unnamed;

import android.util.Log;

import com.seldato.base.bean.PhoneLoginResponse;
import com.seldato.base.bean.UserInfo;
import com.google.gson.Gson;

public class LoginManager {

    public static void markLoggedIn() {
        PrefsStore.getInstance("login").putBoolean("isLogin", true);
    }

    public static UserInfo getUserInfo() {
        String userInfoStr = PrefsStore.getInstance("login").getString("user_info", null);
        UserInfo resultInfo;
        try {
            Gson gson = new Gson();
            // With nothing stored, Gson returns null for the null string and getData throws; that,
            // and any parse error, leads to the fallback.
            resultInfo = gson.fromJson(userInfoStr, PhoneLoginResponse.class).getData();
        } catch (Exception ex) {
            // Id -1 and an empty invite code are what callers get until a device login succeeds.
            resultInfo = new UserInfo();
            resultInfo.setId(-1);
            resultInfo.setInviteCode("");
            requestDeviceLogin();
        }
        return resultInfo;
    }

    public static void saveUserInfo(String userInfoStr) {
        PrefsStore.getInstance("login").putString("user_info", userInfoStr);
    }

    public static void requestDeviceLogin() {
        // Params are null, so only ApiClient's common fields are sent.
        ApiClient.getInstance().post("/api/device/deviceLogin",
                null, ContextHolder.getContext(), new RequestListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            PhoneLoginResponse bindInfoResponse = new Gson()
                                    .fromJson(result, PhoneLoginResponse.class);
                            Log.i("test", "onSuccess: " + bindInfoResponse);
                            if (bindInfoResponse != null && bindInfoResponse.isRet()) {
                                saveUserInfo(result);
                            }
                        } catch (Exception ex) {
                            LogUtil.logError(ex);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });
    }
}
