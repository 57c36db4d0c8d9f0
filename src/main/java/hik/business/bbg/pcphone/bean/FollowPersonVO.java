/*
 * One person following a care person, nested inside the detail beans.
 */
package hik.business.bbg.pcphone.bean;

import androidx.annotation.Keep;

@Keep
public class FollowPersonVO {
    public String followPersonId;
    public String followPersonName;
    public String pinyin;
    public String followPersonmobile;
}
