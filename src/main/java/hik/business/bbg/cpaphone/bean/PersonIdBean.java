/*
 * Carries a person id that Gson serializes under the JSON key "personId".
 */
package hik.business.bbg.cpaphone.bean;

import com.google.gson.annotations.SerializedName;

public class PersonIdBean {
    @SerializedName("personId")
    private String personId;

    public void setPersonId(String personId) {
        this.personId = personId;
    }
}
