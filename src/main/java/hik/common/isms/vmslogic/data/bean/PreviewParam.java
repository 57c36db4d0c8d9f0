/*
 * Preview result that carries the stream URL from JSON "url" together with a resource privilege, a
 * validation code and a token. The last three are not annotated, so they are filled by Gson field
 * naming or by their setters.
 */
package hik.common.isms.vmslogic.data.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class PreviewParam {

    @SerializedName("url")
    private String mUrl;
    private ResourcePrivilege resourcePrivilege;
    private String validateCode;
    /**
     * Under default Gson naming this field would be read from the key "mToken", not "token", so it
     * is in practice filled through setToken.
     */
    private String mToken;

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        this.mToken = token;
    }

    public ResourcePrivilege getResourcePrivilege() {
        return resourcePrivilege;
    }

    public void setResourcePrivilege(ResourcePrivilege resourcePrivilege) {
        this.resourcePrivilege = resourcePrivilege;
    }

    public String getValidateCode() {
        return validateCode;
    }

    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }
}
