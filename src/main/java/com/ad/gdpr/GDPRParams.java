/*
 * Holds the settings for a policy prompt: a show-on-start flag, texts, policy URLs, button labels
 * and a key link. Gson can read and write these fields under the snake_case JSON keys named in
 * their annotations. getJsonObject writes a subset of the fields back into an org.json object for
 * other code to use. The three URL getters turn null into an empty string; the other getters
 * return whatever was stored, including null.
 */
package com.ad.gdpr;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirorix.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class GDPRParams {
    /**
     * Every field carries Expose, so a Gson instance built to skip unannotated fields still reads
     * and writes all twelve of them.
     */
    @Expose
    @SerializedName("show_on_start")
    private Boolean showOnStart;
    @Expose
    @SerializedName("start_text")
    private String startText;
    @Expose
    @SerializedName("register_text")
    private String registerText;
    @Expose
    @SerializedName("privacy_url")
    private String privacyUrl;
    @Expose
    @SerializedName("eula_url")
    private String eulaUurl;
    @Expose
    @SerializedName("tos_url")
    private String tosUrl;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("agree_button")
    private String agreeButton;
    @Expose
    @SerializedName("disagree_button")
    private String disagreeButton;
    @Expose
    @SerializedName("ok_button")
    private String okButton;
    @Expose
    @SerializedName("back_button")
    private String backButton;
    @Expose
    @SerializedName("key_link")
    private String keyLink;

    /**
     * Builds the object from the getters, not the fields. Title, the button labels, and the EULA
     * and terms URLs are left out. putOpt skips show_on_start when it is null. org.json's put
     * removes the key on a null value, so a null start text, register text or key link leaves that
     * key absent. privacy_url is always present, as "" when unset. If an exception is thrown, it
     * is logged and the partly filled object is still returned.
     */
    public JSONObject getJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("show_on_start", getShowOnStart());
            jsonObject.put("start_text", getStartText());
            jsonObject.put("register_text", getRegisterText());
            jsonObject.put("privacy_url", getPrivacyUrl());
            jsonObject.put("key_link", getKeyLink());
        } catch (JSONException e) {
            Logger.e("GDPRParams", e.getMessage());
        }
        return jsonObject;
    }

    public Boolean getShowOnStart() {
        return showOnStart;
    }

    public void setShowOnStart(Boolean showOnStart) {
        this.showOnStart = showOnStart;
    }

    public String getStartText() {
        return startText;
    }

    public void setStartText(String startText) {
        this.startText = startText;
    }

    public String getRegisterText() {
        return registerText;
    }

    public void setRegisterText(String registerText) {
        this.registerText = registerText;
    }

    /**
     * A null field reads as "", so callers and getJsonObject never receive null for this URL.
     */
    public String getPrivacyUrl() {
        return privacyUrl == null ? "" : privacyUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public String getEulaUurl() {
        return eulaUurl == null ? "" : eulaUurl;
    }

    public void setEulaUurl(String eulaUurl) {
        this.eulaUurl = eulaUurl;
    }

    public String getTosUrl() {
        return tosUrl == null ? "" : tosUrl;
    }

    public void setTosUrl(String tosUrl) {
        this.tosUrl = tosUrl;
    }

    public String getKeyLink() {
        return keyLink;
    }

    public void setKeyLink(String keyLink) {
        this.keyLink = keyLink;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAgreeButton() {
        return agreeButton;
    }

    public void setAgreeButton(String agreeButton) {
        this.agreeButton = agreeButton;
    }

    public String getDisagreeButton() {
        return disagreeButton;
    }

    public void setDisagreeButton(String disagreeButton) {
        this.disagreeButton = disagreeButton;
    }

    public String getOkButton() {
        return okButton;
    }

    public void setOkButton(String okButton) {
        this.okButton = okButton;
    }

    public String getBackButton() {
        return backButton;
    }

    public void setBackButton(String backButton) {
        this.backButton = backButton;
    }
}
