package hik.business.bbg.tlnphone.push.domain;

/**
 * Network status values of NetworkStatusTask: 10001 = intranet (websocket), 10002 = internet
 * (Umeng). PING marks a probe in progress; it shares the value 10000 ("not known") and is told apart
 * by identity.
 */
public class NetWorkStatus {
    @SuppressWarnings({"deprecation", "BoxingBoxedValue"})
    public static final Integer PING = new Integer(10000);
}
