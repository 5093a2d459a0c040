/*
 * Three strings read as sent, with getters only; each stays null when the JSON omits it.
 */
package com.seldato.base.bean;

/**
 * Payload of /api/update/checkUpdate: the update text, the button label and the APK address.
 */
public class UpdateInfo {
    private String desc;
    private String btnstr;
    private String url;

    public String getDesc() {
        return desc;
    }

    public String getBtnstr() {
        return btnstr;
    }

    public String getUrl() {
        return url;
    }
}
