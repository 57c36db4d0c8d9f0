/*
 * Declares the platform data operations the video features use. These cover region and camera
 * queries, preview, playback and talk stream parameters, device details and privileges, service
 * address look-ups, and PTZ commands and presets. Most return RxJava Singles that emit one value
 * or an error. Root and child regions, resource paging and resource search also come in
 * InfoCallback forms. The three PTZ send methods return nothing, so they give the caller no
 * result.
 */
package hik.common.isms.vmslogic.data;

import hik.common.isms.player.bean.PTZCmd;
import hik.common.isms.vmslogic.data.bean.DeviceInfoList;
import hik.common.isms.vmslogic.data.bean.EzvizConfig;
import hik.common.isms.vmslogic.data.bean.PreviewParam;
import hik.common.isms.vmslogic.data.bean.PtzPresets;
import hik.common.isms.vmslogic.data.bean.RecordParam;
import hik.common.isms.vmslogic.data.bean.RegionList;
import hik.common.isms.vmslogic.data.bean.ResourceList;
import hik.common.isms.vmslogic.data.bean.ResourcePrivilege;
import hik.common.isms.vmslogic.data.bean.TalkParam;

import io.reactivex.Single;

import java.util.Calendar;

/**
 * 视频数据源: regions and resources, play parameters, EZVIZ parameters, PTZ and presets of the platform.
 */
public interface RemoteDataSource {
    Single<String> getMGCServiceVersion();

    /**
     * The result arrives through the callback's onSuccess, or through onError with the server's
     * code and message, instead of through a Single.
     */
    void getRootRegions(String controlType, InfoCallback<RegionList> callback);

    void getRegionsByParent(String regionCode, int page, String controlType, InfoCallback<RegionList> callback);

    Single<ResourceList> getResListByIndexCodes(String[] resourceIndexCodes, String controlType);

    Single<ResourceList> getPlaybackCamsByCodes(String[] cameraIndexCodes, String controlType);

    Single<ResourceList> getPreviewResources(String regionCode, int page, String controlType);

    Single<ResourceList> getPlaybackResources(String regionCode, int page, String controlType);

    /**
     * Callback counterpart of the paged resource queries above, with the same region code, page
     * and control type arguments.
     */
    void getResourceList(String regionCode, int page, String controlType, InfoCallback<ResourceList> callback);

    Single<ResourceList> searchPreviewResources(int page, String keyword, String controlType);

    Single<ResourceList> searchPlaybackResources(int pageNo, String keyword, String controlType);

    /**
     * Callback counterpart of the keyword searches above.
     */
    void searchResources(int page, String keyword, String controlType, InfoCallback<ResourceList> callback);

    Single<EzvizConfig> getEzvizConfig();

    Single<String> getEzvizValidateCode(String cameraIndexCode);

    Single<DeviceInfoList> getDeviceDetails(String encodeDevice);

    Single<DeviceInfoList> getFullDeviceDetails(String camera, String deviceIndexCode);

    Single<DeviceInfoList> getEzvizDeviceDetails(String encodeDevice, String camera, boolean fullParam);

    /**
     * traceId and spanId also appear on the preview and record look-ups, where VMSApiService sends
     * them as trace_id and span_id headers.
     */
    Single<ResourcePrivilege> getResourcePrivilege(String resourceIndexCode, String traceId, String spanId);

    Single<ResourcePrivilege> getDevicePrivilege(String encodeDevice);

    Single<TalkParam> getTalkParams(String cameraIndexCode, String voiceTalkCode, int transmode);

    Single<PreviewParam> getPreviewParam(String indexCode, int streamType, int transmode, String expand, String traceId, String spanId);

    Single<RecordParam> getRecordParam(String indexCode, int recordStyle, int transmode, String begin, String end, String expand, String traceId, String spanId);

    /**
     * Unlike the other record look-ups, this one takes the time range as Calendar values and names
     * the device by serial number and channel, not by index code.
     */
    Single<RecordParam> getEZRecordParam(int recordStyle, String deviceSerialNum, int channelNum, Calendar begin, Calendar end);

    Single<PreviewParam> getFullPreviewParam(String indexCode, int streamType, int transmode, String expand, String traceId, String spanId);

    /**
     * Takes the same arguments as getPreviewParam and getFullPreviewParam, plus a fullParam flag.
     */
    Single<PreviewParam> getPreviewParamAndVerifyCode(String indexCode, int streamType, int transmode, String expand, String traceId, String spanId,
                                                      boolean fullParam);

    Single<RecordParam> getFullRecordParam(String indexCode, int recordStyle, int transmode, String begin, String end, String expand, String traceId, String spanId);

    /**
     * Record counterpart of getPreviewParamAndVerifyCode: the arguments of getRecordParam plus the
     * fullParam flag.
     */
    Single<RecordParam> getRecordParamAndVerifyCode(String indexCode, int recordStyle, int transmode, String begin, String end, String expand, String traceId, String spanId, boolean fullParam);

    Single<RecordParam> getFullEZRecordParam(int recordStyle, String resourceIndexCode, String deviceSerialNum,
                                             int channelNum, Calendar begin, Calendar end);

    /**
     * Each of these two look-ups emits one address string for the code it is given.
     */
    Single<String> getDASAddress(String cascadeCode);

    Single<String> getNCGSubServiceAddress(String indexCode);

    /**
     * The annotations only let lint check that action is an Action value and command a Control
     * value such as PAN_LEFT (23). Any int still compiles, and nothing reports whether the device
     * accepted the command.
     */
    void sendPtzControl(String cameraIndexCode, @PTZCmd.Action int action, @PTZCmd.Control int command, int speed,
                        int isCrossDomain, String cameraName);

    /**
     * Lint checks presetCmd against SET_PRESET, CLE_PRESET and GOTO_PRESET.
     */
    void sendPtzPreset(String cameraIndexCode, @PTZCmd.Preset int presetCmd, int presetIndex, int isCrossDomain);

    void sendPtzSelZoom(String cameraIndexCode, int startX, int startY, int endX, int endY, int isCrossDomain);

    Single<PtzPresets> getPresetPoints(String cameraIndexCode);

    /**
     * Both preset edits emit a Boolean outcome instead of the server's response body.
     */
    Single<Boolean> updatePresetPoint(String cameraIndexCode, String presetName, int presetNo);

    Single<Boolean> deletePresetPoint(String cameraIndexCode, int presetNo);
}
