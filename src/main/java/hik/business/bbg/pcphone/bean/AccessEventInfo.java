/*
 * One access event: the channel, its snapshot picture URL and the snap time as text.
 */
package hik.business.bbg.pcphone.bean;

import androidx.annotation.Keep;

@Keep
public class AccessEventInfo {
    public String channelName;
    public String picUrl;
    public String snapTime;
}
