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

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getBtnstr() {
        return btnstr;
    }

    public void setBtnstr(String btnstr) {
        this.btnstr = btnstr;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
