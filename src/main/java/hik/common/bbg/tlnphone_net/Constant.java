/*
 * Holds string constants shared by the network code, such as a cookie header name and an upload
 * service path.
 */
package hik.common.bbg.tlnphone_net;

public interface Constant {
    String HEAD_COOKIE = "token";
    String UPLOAD_AUDIO_PATH = "/kms/services/rest/uploadService/httpFileUpload";
    String TEST = "SElLIGxkYkF0SXY2TU94UXczTGY6UUtReDAwV2hqSysvWEMzNkRKdHU0c0hrUkMxZnR1eitSWDA4YTRON1dMST0=";
}
