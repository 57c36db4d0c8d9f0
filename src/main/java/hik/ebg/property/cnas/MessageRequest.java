/*
 * Gson request body holding one text value, serialized under the key msg; the no-arg constructor
 * leaves it null.
 */
package hik.ebg.property.cnas;

import com.google.gson.annotations.SerializedName;

public class MessageRequest {

    /**
     * msg : string
     */
    @SerializedName("msg")
    private String message;

    public MessageRequest() {

    }

    public MessageRequest(String message) {
        this.message = message;
    }
}
