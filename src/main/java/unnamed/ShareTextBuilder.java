/*
 * Builds a fixed Chinese invite message by inserting the app name twice and the invite code once.
 */
package unnamed;

/**
 * Text copied to the clipboard when the user shares the app with an invite code.
 */
public class ShareTextBuilder {

    /**
     * type is the share channel the caller chose (3 = WeChat); every channel gets the same text.
     */
    public static String build(String appName, String inviteCode, String type) {
        // Null arguments are concatenated as the text null rather than rejected.
        return "我在【" + appName + "】走路赚金币，每天都能提现！下载" + appName
                + "，填写我的邀请码 " + inviteCode + " 一起领金币吧～";
    }
}
