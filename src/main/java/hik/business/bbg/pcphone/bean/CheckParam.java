/*
 * Request body for handling an unusual person, posted by both handle calls.
 */
package hik.business.bbg.pcphone.bean;

import androidx.annotation.Keep;

@Keep
public class CheckParam {
    public String unusualPersonId;
    public String checkFeedBack;
    public String handlePersonId;
    public String handleNameValue;
}
