/*
 * Carries an EZVIZ app key and token read from JSON whose keys differ from the field names.
 * @SerializedName maps those keys for Gson, so renaming a field does not change the JSON it reads.
 */
package hik.common.isms.vmslogic.data.bean;

import androidx.annotation.Keep;
import com.google.gson.annotations.SerializedName;

/**
 * 萤石配置: appKey and access token, as sent encrypted
 */
@Keep
public class EzvizConfig {
    @SerializedName("ezviz_app_key")
    private String ezvizAppKey;
    @SerializedName("ezviz_token")
    private String ezvizToken;

    public String getEzvizAppKey() {
        return ezvizAppKey;
    }

    public void setEzvizAppKey(String ezvizAppKey) {
        this.ezvizAppKey = ezvizAppKey;
    }

    public String getEzvizToken() {
        return ezvizToken;
    }

    public void setEzvizToken(String ezvizToken) {
        this.ezvizToken = ezvizToken;
    }
}
