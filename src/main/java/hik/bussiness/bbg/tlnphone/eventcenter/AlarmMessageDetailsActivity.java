/*
 * Shows one alarm event's details: a header, one swipeable page per event source, a remark, and
 * three linkage sections for recorded video, live view and captured pictures. initData first draws
 * the header from the list-item JSON passed in the intent, then asks the presenter for the full
 * detail. onDataLoaded rebuilds every linkage list from that response and starts the capture
 * chain. Picture addresses are resolved one at a time: loadCapture requests the first, and each
 * result reaching addCaptureImage requests the next until captureIndex reaches the last source.
 * Tapping a video item starts playback or live view with that camera first, and committing a
 * remark calls handleEvent.
 */
package hik.bussiness.bbg.tlnphone.eventcenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import hik.business.ebg.video.camera.CameraInfo;
import hik.business.ebg.video.camera.PlaybackCameraInfo;
import hik.bussiness.bbg.tlnphone.R;
import hik.bussiness.bbg.tlnphone.UserInfo;
import hik.bussiness.bbg.tlnphone.adapter.AlarmContentAdapter;
import hik.bussiness.bbg.tlnphone.adapter.AlarmMessageDetailsLinkageCaptureAdapter;
import hik.bussiness.bbg.tlnphone.adapter.AlarmMessageDetailsLinkageVideoAdapter;
import hik.bussiness.bbg.tlnphone.base.BaseActivity;
import hik.bussiness.bbg.tlnphone.base.Presenter;
import hik.bussiness.bbg.tlnphone.callback.HandleRemarkCallback;
import hik.bussiness.bbg.tlnphone.entity.LinkageCaptureUrl;
import hik.bussiness.bbg.tlnphone.eventcenter2.EventClickListener;
import hik.bussiness.bbg.tlnphone.message.presenter.EventLogDetailPresenter;
import hik.bussiness.bbg.tlnphone.utils.TimeUtils;
import hik.bussiness.bbg.tlnphone.widget.AlarmMessageListItemView;
import hik.bussiness.bbg.tlnphone.widget.LoadingDialog;
import hik.bussiness.bbg.tlnphone.widget.MessageDetailsAnnotionPopupview;
import hik.bussiness.bbg.tlnphone.widget.PhotoViewDialog;
import hik.common.bbg.tlnphone_net.domain.EventDetailResponse;
import hik.common.bbg.tlnphone_net.domain.EventLogDetailResponse;
import hik.common.bbg.tlnphone_net.domain.EventLogLinkage;
import hik.common.bbg.tlnphone_net.domain.EventLogSrc;
import hik.common.bbg.tlnphone_net.domain.HandleRemarkResponse;
import hik.common.bbg.tlnphone_net.domain.LinkageVideoValue;
import hik.common.bbg.tlnphone_net.utils.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc: 告警详情
 */
public class AlarmMessageDetailsActivity extends BaseActivity implements
        View.OnClickListener,
        BaseQuickAdapter.OnItemClickListener,
        HandleRemarkCallback<EventLogDetailResponse> {
    /**
     * Starts with an empty adapter from initView; showEventDetail puts a fresh AlarmContentAdapter
     * on the pager whenever the source list is non-null.
     */
    private ViewPager viewPager;

    private AlarmContentAdapter pagerAdapter;

    private RecyclerView captureRecyclerView, videoRecyclerView, linkOnlineRecyclerView;
    private AlarmMessageDetailsLinkageCaptureAdapter captureAdapter;
    /**
     * Both video rows use one adapter class; the storage mode set in initView (0 for recorded, 1
     * for live) is what onItemClick checks to choose playback or live view.
     */
    private AlarmMessageDetailsLinkageVideoAdapter videoAdapter, linkOnlineAdapter;

    /**
     * Raw JSON of the list item from the "alarmmessage_item" extra; initData parses it, and
     * onNewIntent replaces it before running initData again.
     */
    private String alarmJson;
    private View rootView;
    private TextView ruleNameView;
    private TextView levelView;
    private TextView timeView;
    private TextView statusView;
    private TextView handleStatusView;
    private TextView captureNumView, videoNumView, linkOnlineNumView, remarkView;
    private LinearLayout captureLayout, videoLayout, onlineLayout;
    private ImageView annotationButton;

    private LoadingDialog loadingDialog;
    private MessageDetailsAnnotionPopupview annotationPopup;
    private PhotoViewDialog photoViewDialog;

    /**
     * 0 by default from the "click_type" extra; onNewIntent forces 2, which makes initData delay
     * the detail request by 1000 ms.
     */
    private int clickType;
    /**
     * Both come from alarmJson and are sent with the detail request and with the remark commit;
     * initData sets them before it first calls requestEventDetail.
     */
    private String eventId, startTime;
    private long seekTime;           //离线录像回放跳转的时间点，startTime的毫秒数

    /**
     * Linkage type strings matched against getLinkageType() in onDataLoaded: the record-video and
     * playback types both feed the recorded section, the live-view type feeds the online section,
     * and the capture type feeds the picture section.
     */
    private final String captureLinkageType = "monitorPointCapture";
    private final String recordVideoLinkageType = "recordEventVideo";
    private final String playbackLinkageType = "popUpPlayBackOnClient";
    private final String liveViewLinkageType = "popUpLiveViewOnClient";

    /**
     * Capture sources still to resolve, in response order; captureIndex points at the source whose
     * address request is in flight.
     */
    private List<LinkageCaptureUrl> captureUrls = new ArrayList<>();
    /**
     * Resolved picture addresses shown by captureAdapter; an entry is added only when a lookup
     * returns a non-null address, so this list can be shorter than captureUrls.
     */
    private CopyOnWriteArrayList<String> captureImageUrls = new CopyOnWriteArrayList<>();
    /**
     * Backing lists of the two video adapters; onDataLoaded clears and refills them in place
     * rather than assigning new lists.
     */
    private List<LinkageVideoValue> videoValues = new ArrayList<>();
    private List<LinkageVideoValue> linkOnlineValues = new ArrayList<>();
    /**
     * De-duplication maps keyed by camera index code concatenated with record type; LinkedHashMap
     * keeps the order in which each key was first seen, and their values are copied into
     * videoValues and linkOnlineValues after parsing.
     */
    private Map<String, LinkageVideoValue> recordVideoMap = new LinkedHashMap<>();
    private Map<String, LinkageVideoValue> liveViewMap = new LinkedHashMap<>();
    private int captureIndex;
    /**
     * Built with no arguments, so it posts to the thread that created the activity; it carries
     * only the delayed detail request and is cleared in onDestroy.
     */
    private final Handler detailHandler = new Handler();

    /**
     * The presenter made here is cast to EventLogDetailPresenter throughout the activity, so
     * newEventPresenter must keep returning that type or a subclass.
     */
    @Override
    protected Presenter createPresenter() {
        return newEventPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bbg_tlnphone_event_center_alarmmessage_details;
    }

    protected EventLogDetailPresenter newEventPresenter() {
        return new EventLogDetailPresenter();
    }

    @Override
    protected void initView() {
        // Read here once; onNewIntent later overrides both values without running initView again.
        clickType = getIntent().getIntExtra("click_type", 0);
        alarmJson = getIntent().getStringExtra("alarmmessage_item");
        setTitle(getResources().getString(R.string.bbg_tlnphone_event_center_alarmmessagedetails));
        // The first child of the content frame is the anchor the remark popup is shown against in
        // onClick.
        rootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);

        //告警状态
        handleStatusView = findViewById(R.id.bbg_tlnphone_event_center_alarmmessage_details_isHandle);
        //备注按钮
        annotationButton = findViewById(R.id.bbg_tlnphone_event_center_alarmmessage_details_annotation);
        //备注内容
        remarkView = findViewById(R.id.bbg_tlnphone_event_center_alarmmessage_details_remark);

        annotationButton.setOnClickListener(this);

        ruleNameView = findViewById(R.id.bbg_tlnphone_event_center_alarmmessage_details_title);
        levelView = findViewById(R.id.bbg_tlnphone_event_center_alarmmessage_details_level);
        statusView = findViewById(R.id.bbg_tlnphone_event_center_alarmmessage_details_status);
        timeView = findViewById(R.id.bbg_tlnphone_event_center_alarmmessage_details_time);

        viewPager = findViewById(R.id.bbg_tlnphone_event_center_alarmmessage_details_viewpager);
        pagerAdapter = new AlarmContentAdapter();
        viewPager.setAdapter(pagerAdapter);

        captureNumView = findViewById(R.id.bbg_tlnphone_event_center_alarmmessage_details_capture_num);
        videoNumView = findViewById(R.id.bbg_tlnphone_event_center_alarmmessage_details_video_num);
        linkOnlineNumView = findViewById(R.id.bbg_tlnphone_event_center_alarmmessage_details_linkonline_num);
        captureRecyclerView = findViewById(R.id.bbg_tlnphone_event_center_alarmmessage_details_capture_recyclerview);
        videoRecyclerView = findViewById(R.id.bbg_tlnphone_event_center_alarmmessage_details_video_recyclerview);
        linkOnlineRecyclerView = findViewById(R.id.bbg_tlnphone_event_center_alarmmessage_details_linkonline_recyclerview);

        captureLayout = findViewById(R.id.bbg_tlnphone_event_center_alarmmessage_details_capture_ll);
        videoLayout = findViewById(R.id.bbg_tlnphone_event_center_alarmmessage_details_video_ll);
        onlineLayout = findViewById(R.id.bbg_tlnphone_event_center_alarmmessage_details_online_ll);

        // All three rows scroll horizontally, each with its own layout manager, since a manager
        // can be attached to only one RecyclerView.
        LinearLayoutManager videoManager = new LinearLayoutManager(this);
        videoManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        videoRecyclerView.setLayoutManager(videoManager);

        LinearLayoutManager onlineManager = new LinearLayoutManager(this);
        onlineManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        linkOnlineRecyclerView.setLayoutManager(onlineManager);

        LinearLayoutManager captureManager = new LinearLayoutManager(this);
        captureManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        captureRecyclerView.setLayoutManager(captureManager);

        // The field lists themselves are handed to the adapters, and onDataLoaded and
        // addCaptureImage change those same lists in place.
        videoAdapter = new AlarmMessageDetailsLinkageVideoAdapter(R.layout.bbg_tlnphone_event_center_alarmmessage_details_item_recyclerview, videoValues);
        videoAdapter.setStorageMode(0);
        linkOnlineAdapter = new AlarmMessageDetailsLinkageVideoAdapter(R.layout.bbg_tlnphone_event_center_alarmmessage_details_item_recyclerview, linkOnlineValues);
        linkOnlineAdapter.setStorageMode(1);
        captureAdapter = new AlarmMessageDetailsLinkageCaptureAdapter(R.layout.bbg_tlnphone_event_center_alarmmessage_details_item_recyclerview, captureImageUrls);
        videoRecyclerView.setAdapter(videoAdapter);
        linkOnlineRecyclerView.setAdapter(linkOnlineAdapter);
        captureRecyclerView.setAdapter(captureAdapter);

        // One listener serves all three adapters; onItemClick tells them apart by adapter class
        // and storage mode.
        captureAdapter.setOnItemClickListener(this);
        videoAdapter.setOnItemClickListener(this);
        linkOnlineAdapter.setOnItemClickListener(this);
    }

    /**
     * Reuses this activity for a new alarm: the new JSON replaces alarmJson, and clickType 2 makes
     * initData post the detail request with a delay instead of sending it at once.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        alarmJson = intent.getStringExtra("alarmmessage_item");
        clickType = 2;
        initData();
    }

    @Override
    protected void initData() {
        // Only startTime and eventId are kept from this parse for later requests; the other fields
        // are copied into the placeholder response below.
        EventDetailResponse.EventDetailList eventDetail = new Gson().fromJson(alarmJson, EventDetailResponse.EventDetailList.class);
        startTime = eventDetail.getStartTime();
        eventId = eventDetail.getId();

        // Shows the header and pager at once from the list item, before the network detail
        // arrives. This object has no linkage list, so the linkage sections are filled only in
        // onDataLoaded.
        EventLogDetailResponse response = new EventLogDetailResponse();
        response.setEndTime(eventDetail.getEndTime());
        response.setEventLevel(eventDetail.getEventLevel());
        response.setEventLevelColor(eventDetail.getEventLevelColor());
        response.setEventLevelValue(eventDetail.getEventLevelValue());
        response.setEventRuleId(eventDetail.getEventRuleId());
        response.setHandleStatus(eventDetail.getHandleStatus());
        response.setId(eventDetail.getId());
        response.setRemark(eventDetail.getRemark());
        response.setRuleName(eventDetail.getRuleName());
        response.setStartTime(eventDetail.getStartTime());
        response.setEventLogSrcList(eventDetail.getEventLogSrcList());
        showEventDetail(response);

        ((EventLogDetailPresenter) presenter).attachView(this);

        // The loading state stays until onDataLoaded calls showContent or onLoadFailed shows the
        // error tips, whose retry listener is set below.
        pageContainer.showLoading();
        // With clickType 2 the request runs 1000 ms later through detailHandler; onDestroy removes
        // that pending callback.
        if (clickType == 2) {
            detailHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //刷新事件详情
                    requestEventDetail();
                }
            }, 1000);
        } else {
            //刷新事件详情
            requestEventDetail();
        }

        pageContainer.setRetryListener(new EventClickListener() {
            @Override
            public void onEventClick() {
                //刷新事件详情
                requestEventDetail();
            }
        });
    }

    /**
     * Sends the current user id with startTime and eventId; used for the first load and for every
     * retry.
     */
    private void requestEventDetail() {
        ((EventLogDetailPresenter) presenter).queryEventDetail(
                UserInfo.getInstance().getUserId(),
                startTime, eventId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The popup is built once and reused; its text is prefilled from remarkView only when
            // a remark is shown, and the commit callback is set again on every click.
            case R.id.bbg_tlnphone_event_center_alarmmessage_details_annotation:
                if (null == annotationPopup) {
                    annotationPopup = new MessageDetailsAnnotionPopupview(this);
                }
                //有内容需要把数据设置进去
                if (remarkView.getText().length() > 0) {
                    annotationPopup.setContent(remarkView.getText().toString());
                }

                annotationPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                annotationPopup.setOnCommitCallBack(new MessageDetailsAnnotionPopupview.CommitCallBack() {
                    @Override
                    public void commitClick(String annotationContent) {
                        // The loading dialog is created on first commit and stays up until
                        // onHandleRemarkResult or onSuccessMessage dismisses it.
                        if (loadingDialog == null) {
                            loadingDialog = new LoadingDialog(AlarmMessageDetailsActivity.this);
                        }
                        loadingDialog.show();
                        ((EventLogDetailPresenter) presenter).handleEvent(annotationContent, "1", startTime, eventId);
                    }
                });
                break;

            default:
                break;
        }

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Capture taps open a PhotoViewDialog over the resolved addresses at the tapped index;
        // video taps build a camera list and hand it to TlnPlayActivity.
        if (adapter instanceof AlarmMessageDetailsLinkageCaptureAdapter) {
            // A new dialog is made for each tap, and only the latest one is kept in
            // photoViewDialog.
            photoViewDialog = new PhotoViewDialog(this);
            photoViewDialog.setDatas(((AlarmMessageDetailsLinkageCaptureAdapter) adapter).getData());
            photoViewDialog.setCurrentIndex(position);
            photoViewDialog.show();

            return;
        }

        if (adapter instanceof AlarmMessageDetailsLinkageVideoAdapter) {
            AlarmMessageDetailsLinkageVideoAdapter videoAdapter = (AlarmMessageDetailsLinkageVideoAdapter) adapter;
            // Mode 0 is the recorded-video adapter, whose data is videoValues, so the loop reads
            // that field directly.
            if (videoAdapter.getStorageMode() == 0) {            //录像回放
                ArrayList<PlaybackCameraInfo> playbackCameraInfoArrayList = new ArrayList<>();
                for (int i = 0, len = videoValues.size(); i < len; i++) {
                    LinkageVideoValue linkageVideoValue = videoValues.get(i);
                    PlaybackCameraInfo cameraInfo = new PlaybackCameraInfo();
                    cameraInfo.setIndexCode(linkageVideoValue.getCameraIndexCode());
                    cameraInfo.setDecodeTag(linkageVideoValue.getDecodeTag());
                    cameraInfo.setTransType(Integer.parseInt(linkageVideoValue.getTreatyType()));

                    // Example: a record type of -1 becomes "0", while a record type of 2 becomes
                    // "2".
                    if (linkageVideoValue.getRecordType() == -1) {       //取回的录像类型为空的时候，默认为0
                        cameraInfo.setRecordStyle("0");
                    } else {
                        cameraInfo.setRecordStyle(linkageVideoValue.getRecordType() + "");
                    }

                    // Every camera in the list gets the same seekTime, the event start time parsed
                    // in onDataLoaded.
                    cameraInfo.setSeekTime(seekTime);
                    cameraInfo.setCameraName(linkageVideoValue.getCameraName());
                    cameraInfo.setDeviceUuid("deviceUuid");
                    cameraInfo.setOrgUuid(linkageVideoValue.getEventOriginalId());
                    playbackCameraInfoArrayList.add(cameraInfo);
                }
                // Moves the tapped camera to the front and keeps the others in order; for [A, B,
                // C] and position 2 the list becomes [C, A, B].
                playbackCameraInfoArrayList.add(0, playbackCameraInfoArrayList.remove(position));
                TlnPlayActivity.startPlayback(this, playbackCameraInfoArrayList);
            } else {                 //预览
                ArrayList<CameraInfo> cameraInfoArrayList = new ArrayList<>();
                // Live view reads the adapter's own data, which is linkOnlineValues; each camera
                // is marked online with status 1 and uses its index code as its camera UUID.
                List<LinkageVideoValue> linkageVideoValues = videoAdapter.getData();
                for (int i = 0, len = linkageVideoValues.size(); i < len; i++) {
                    LinkageVideoValue linkageVideoValue = linkageVideoValues.get(i);
                    CameraInfo cameraInfo = new CameraInfo();
                    cameraInfo.setIndexCode(linkageVideoValue.getCameraIndexCode());
                    cameraInfo.setCameraName(linkageVideoValue.getCameraName());
                    cameraInfo.setTransType(Integer.parseInt(linkageVideoValue.getTreatyType()));
                    cameraInfo.setOnlineStatus(1);
                    cameraInfo.setDecodeTag(linkageVideoValue.getDecodeTag());
                    cameraInfo.setCameraUuid(linkageVideoValue.getCameraIndexCode());
                    cameraInfo.setOrgUuid(linkageVideoValue.getEventOriginalId());
                    cameraInfo.setDeviceUuid("deviceUuid");
                    cameraInfoArrayList.add(cameraInfo);
                }
                // The same front rotation as for playback, so the tapped camera comes first.
                cameraInfoArrayList.add(0, cameraInfoArrayList.remove(position));
                TlnPlayActivity.startRealplay(this, cameraInfoArrayList);
            }
            return;
        }
    }

    /**
     * 刷新告警详情
     */
    private void showEventDetail(EventLogDetailResponse response) {
        // Runs from initData with the placeholder and again from onDataLoaded with the full
        // response, so the header and pages are redrawn from the newer data.
        ruleNameView.setText(response.getRuleName());
        // Status 1 shows the handled text in gray; any other value, including 0, shows the
        // unhandled text in red.
        if (response.getHandleStatus() == 1) {        //告警已处理
            handleStatusView.setText(getString(R.string.bbg_tlnphone_event_center_isHandle));
            handleStatusView.setTextColor(getResources().getColor(R.color.bbg_tlnphone_event_center_gray_text));
        } else {
            handleStatusView.setText(getString(R.string.bbg_tlnphone_event_center_nothandle));
            handleStatusView.setTextColor(getResources().getColor(R.color.bbg_tlnphone_event_center_red));
        }
        // Level color and value are applied only when present, so a null keeps what the view
        // already showed.
        if (response.getEventLevelColor() != null) {
            levelView.setBackgroundColor(Color.parseColor(response.getEventLevelColor()));
        }
        if (response.getEventLevelValue() != null) {
            levelView.setText(response.getEventLevelValue() + getResources().getString(R.string.bbg_tlnphone_event_center_alarmmessage_list_level));
        }
        timeView.setText(TimeUtils.formatRelativeTime(TimeUtils.normalizeDateString(response.getStartTime())));
        // A non-null end time shows the stopped text; without one the alarm is shown as underway.
        if (response.getEndTime() != null) {
            statusView.setText(getString(R.string.bbg_tlnphone_event_center_alarmmessage_stopped));
        } else {
            statusView.setText(getString(R.string.bbg_tlnphone_event_center_alarmmessage_underway));
        }
        if (response.getEventLogSrcList() != null) {
            List<EventLogSrc> logSrcList = response.getEventLogSrcList();
            List<AlarmMessageListItemView> viewList = new ArrayList<>();
            // Type names come from a JSON object held in the eventtype string resource, keyed by
            // the event type number written as a string.
            JSONObject eventTypeNames = null;
            try {
                eventTypeNames = new JSONObject(getString(R.string.eventtype));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            for (int i = 0; i < logSrcList.size(); i++) {
                AlarmMessageListItemView alarmView = new AlarmMessageListItemView(this);
                // When a source has no type name, its numeric type is looked up in that object; a
                // missing key makes JSONObject.get throw, which is caught and leaves the type
                // unset.
                if (logSrcList.get(i).getEventTypeName() == null) {
                    try {
                        Object typeName = eventTypeNames.get(String.valueOf(logSrcList.get(i).getEventType()));
                        if (typeName != null) {
                            alarmView.setType(typeName + "");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    alarmView.setType(String.valueOf(logSrcList.get(i).getEventTypeName()));
                }
                if (!TextUtils.isEmpty(logSrcList.get(i).getResName())) {
                    alarmView.setSource(logSrcList.get(i).getResName());
                }
                // An empty or null region name shows the fallback text 未知.
                if (!TextUtils.isEmpty(logSrcList.get(i).getRegionName())) {
                    alarmView.setLocation(logSrcList.get(i).getRegionName());
                } else {
                    alarmView.setLocation("未知");
                }
                // The index is 1-based: the second of three sources gets setIndex(2, 3).
                alarmView.setIndex(i + 1, logSrcList.size());
                viewList.add(alarmView);
            }
            // A new adapter replaces the one on the pager each time, so pages never pile up across
            // reloads.
            AlarmContentAdapter alarmContentAdapter = new AlarmContentAdapter();
            alarmContentAdapter.setItems(viewList);
            viewPager.setAdapter(alarmContentAdapter);
        }
    }

    /**
     * 刷新告警事件详情成功回调
     */
    public void onDataLoaded(EventLogDetailResponse response) {
        // All linkage state is reset first, so a retry or a new intent builds the sections from
        // this response alone instead of appending to the last one.
        captureUrls.clear();
        videoValues.clear();
        linkOnlineValues.clear();
        recordVideoMap.clear();
        liveViewMap.clear();
        captureImageUrls.clear();
        captureIndex = 0;
        pageContainer.showContent();
        // The start time is normalized, then parsed with the pattern yyyy-MM-dd HH:mm:ss into the
        // millisecond seekTime that playback uses.
        seekTime = TimeUtils.parseDateToMillis(TimeUtils.normalizeDateString(response.getStartTime()), "yyyy-MM-dd HH:mm:ss");
        //备注内容处理
        if (TextUtils.isEmpty(response.getRemark())) {
            remarkView.setVisibility(View.GONE);
        } else {
            remarkView.setText(response.getRemark());
            remarkView.setVisibility(View.VISIBLE);
        }

        //刷新告警详情
        showEventDetail(response);

        //视频联动信息处理
        Gson gson = new Gson();
        // The outer try logs and stops at the first unexpected exception, for example a null
        // linkage list, keeping whatever the maps already hold; the inner try only skips a linkage
        // whose value does not parse as a JSON array.
        try {
            for (int i = 0; i < response.getEventLogLinkageList().size(); i++) {
                EventLogLinkage linkage = response.getEventLogLinkageList().get(i);
                JsonArray valueArray;
                try {
                    JsonParser jsonParser = new JsonParser();
                    // linkageValue is a JSON string holding an array; each element is turned into
                    // a LinkageVideoValue below.
                    valueArray = jsonParser.parse(linkage.getLinkageValue()).getAsJsonArray();
                } catch (Exception e) {
                    Logger.e("AlarmMessageDetailsActivity", e.toString());
                    continue;
                }
                // Record-video and playback linkages share recordVideoMap, so a camera and record
                // type listed under both appears once.
                if (TimeUtils.isSameString(recordVideoLinkageType, linkage.getLinkageType()) || TimeUtils.isSameString(playbackLinkageType, linkage.getLinkageType())) {

                    for (JsonElement jsonElement : valueArray) {
                        LinkageVideoValue linkageVideoValue = gson.fromJson(jsonElement, LinkageVideoValue.class);
                        //去掉相同的视频，重新add，覆盖
                        recordVideoMap.put(linkageVideoValue.getCameraIndexCode() + linkageVideoValue.getRecordType(), linkageVideoValue);
                    }

                } else if (TimeUtils.isSameString(liveViewLinkageType, linkage.getLinkageType())) {
                    for (JsonElement jsonElement : valueArray) {
                        LinkageVideoValue linkageVideoValue = gson.fromJson(jsonElement, LinkageVideoValue.class);
                        // Example: two elements with camera code "A" and record type 1 both map to
                        // key "A1"; the later value replaces the earlier one, but the key keeps
                        // its first position.
                        liveViewMap.put(linkageVideoValue.getCameraIndexCode() + linkageVideoValue.getRecordType(), linkageVideoValue);
                    }
                } else if (TimeUtils.isSameString(captureLinkageType, linkage.getLinkageType())) {
                    for (JsonElement jsonElement : valueArray) {
                        LinkageVideoValue linkageVideoValue = gson.fromJson(jsonElement, LinkageVideoValue.class);
                        // Each picture URL of a capture element becomes its own entry carrying
                        // that element's service index code, so one element with three URLs adds
                        // three entries.
                        for (int j = 0; j < linkageVideoValue.getPicUrls().size(); j++) {
                            LinkageCaptureUrl captureUrl = new LinkageCaptureUrl();
                            captureUrl.setUrl(linkageVideoValue.getPicUrls().get(j));
                            captureUrl.setServiceIndexCode(linkageVideoValue.getSvrIndexCode());
                            captureUrls.add(captureUrl);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.e("AlarmMessageDetailsActivity", e.toString());
        }

        // Map values are copied into the adapter lists in first-seen order, only after every
        // linkage has been parsed.
        if (recordVideoMap.size() > 0) {
            videoValues.addAll(recordVideoMap.values());
        }
        if (liveViewMap.size() > 0) {
            linkOnlineValues.addAll(liveViewMap.values());
        }

        if (videoValues.size() > 0) {
            // The count is the number of distinct camera and record type keys after
            // de-duplication; an empty section is hidden.
            videoNumView.setText("共" + videoValues.size() + "段");
            videoLayout.setVisibility(View.VISIBLE);
        } else {
            videoLayout.setVisibility(View.GONE);
        }

        if (linkOnlineValues.size() > 0) {
            linkOnlineNumView.setText("共" + linkOnlineValues.size() + "段");
            onlineLayout.setVisibility(View.VISIBLE);
        } else {
            onlineLayout.setVisibility(View.GONE);
        }

        // The capture chain starts last, after both video sections are filled.
        loadCapture();

    }

    @Override
    public void onLoadFailed(String msg) {
        // Shows the network-error tips with the error image; the retry listener set in initData
        // sends the request again.
        pageContainer.showTips(getString(R.string.bbg_tlnphone_event_center_neterror), 1, R.mipmap.bbg_tlnphone_event_center_error);
    }

    //抓图
    private void loadCapture() {
        // With no capture sources the picture section is hidden and no address request is made.
        if (captureUrls.size() <= 0) {
            captureLayout.setVisibility(View.GONE);
            return;
        }

        //获取抓图第一张的预览地址
        requestCaptureUrl(UserInfo.getInstance().getUserId(), captureUrls.get(captureIndex).getUrl(), captureUrls.get(captureIndex).getServiceIndexCode());
    }

    /**
     * The outcome comes back through onAddressResult or onErrorMessage, and both hand it to
     * addCaptureImage.
     */
    private void requestCaptureUrl(String userId, String cloudDeviceUrl, String svrIndexCode) {
        ((EventLogDetailPresenter) presenter).loadImageUrl(userId, cloudDeviceUrl, svrIndexCode);
    }

    //添加并展示抓图控件
    private void addCaptureImage(final String itemUrl) {
        // A null address, as passed by onErrorMessage, adds no picture but still refreshes the
        // count and advances the chain.
        if (itemUrl != null) {
            captureImageUrls.add(itemUrl);
        }
        // The section stays visible only while at least one address has resolved.
        if (captureImageUrls.size() > 0) {
            captureNumView.setText("共" + captureImageUrls.size() + "张");
            captureLayout.setVisibility(View.VISIBLE);
        } else {
            captureLayout.setVisibility(View.GONE);
        }
        captureAdapter.notifyDataSetChanged();
        // Requests the next source until captureIndex reaches the last one; with three sources,
        // the results for indexes 0 and 1 request 1 and 2, and the result for 2 ends the chain, so
        // only one request is out at a time.
        if (captureIndex != captureUrls.size() - 1) {
            if (captureUrls.size() > 0) {
                captureIndex++;
                requestCaptureUrl(UserInfo.getInstance().getUserId(), captureUrls.get(captureIndex).getUrl(), captureUrls.get(captureIndex).getServiceIndexCode());
            }
        }

    }

    /**
     * The remark and status are updated only when the popup exists, which is once the remark
     * button has been used; the event is then shown as handled and RESULT_OK is set for the
     * caller.
     */
    @Override
    public void onHandleRemarkResult(HandleRemarkResponse response) {
        if (annotationPopup != null) {
            annotationPopup.dismiss();
            remarkView.setText(response.getRemark());
            remarkView.setVisibility(View.VISIBLE);
            handleStatusView.setText(getString(R.string.bbg_tlnphone_event_center_isHandle));
            handleStatusView.setTextColor(getResources().getColor(R.color.bbg_tlnphone_event_center_gray_text));
            setResult(Activity.RESULT_OK);
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Only dismisses the loading dialog shown during a remark commit.
     */
    @Override
    public void onSuccessMessage(String success) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * A resolved address is added to the picture row, and the chain moves on if sources remain.
     */
    @Override
    public void onAddressResult(String imageUrl) {
        Logger.d("getImageGlideUrlSuccess", imageUrl);
        addCaptureImage(imageUrl);
    }

    @Override
    public void onErrorMessage(String msg) {
        // A failed address lookup still goes through addCaptureImage without adding an entry, so
        // the capture chain moves on instead of stalling.
        addCaptureImage(null);
    }

    /**
     * The loading dialog is dismissed and the references are dropped here; the other dialogs are
     * not dismissed in this method.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending delayed detail request, if any, so requestEventDetail does not run
        // after the activity is destroyed.
        detailHandler.removeCallbacksAndMessages(null);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        if (annotationPopup != null) {
            annotationPopup = null;
        }

        if (photoViewDialog != null) {
            photoViewDialog = null;
        }
    }
}
