/*
 * Holds a bar code string that Gson fills from the JSON key "barCode".
 */
package hik.business.bbg.cpaphone.bean;

import com.google.gson.annotations.SerializedName;

public class BarCodeBean {
    @SerializedName("barCode")
    private String barCode;

    public String getBarCode() {
        return barCode;
    }
}
