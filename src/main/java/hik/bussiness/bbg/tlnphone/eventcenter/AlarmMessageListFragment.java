/*
 * Shows a paged list of alarm events for the current user and opens a detail screen for the event
 * the user taps. The base list class calls loadData with a page size and page number. Each call
 * rebuilds a time range: a fixed start and an end at 23:59:59 today, both formatted as ISO-8601
 * text with a colon in the offset. The presenter is then asked for that page of the eventLogs
 * endpoint. Responses pass through convertData into dataList, which the adapter renders. A tapped
 * item is sent to the detail activity as JSON and remembered, so a successful return can update
 * its row in place.
 */
package hik.bussiness.bbg.tlnphone.eventcenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

import hik.bussiness.bbg.tlnphone.R;
import hik.bussiness.bbg.tlnphone.UserInfo;
import hik.bussiness.bbg.tlnphone.adapter.OnAlarmMessageClickListener;
import hik.bussiness.bbg.tlnphone.adapter.AlarmMessageListAdapter;
import hik.bussiness.bbg.tlnphone.base.Presenter;
import hik.bussiness.bbg.tlnphone.message.presenter.EventListPresenter;
import hik.common.bbg.tlnphone_net.domain.EventDetailResponse;
import hik.common.bbg.tlnphone_net.utils.Logger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 名称：事件中心
 * 描述：报警消息列表
 */

public class AlarmMessageListFragment extends BaseListFragment<EventListPresenter, EventDetailResponse.EventDetailList, EventDetailResponse> implements OnAlarmMessageClickListener {
    /**
     * Request code that onActivityResult checks to recognise a return from the detail screen.
     */
    private final int detailsRequestCode =  0;
    private String startTime;
    private String endTime;

    /**
     * Item last opened in detail, kept from openDetails until onActivityResult so the result is
     * applied to the same object that dataList holds.
     */
    private EventDetailResponse.EventDetailList selectedItem;

    @Override
    protected EventListPresenter createPresenter() {
        return createEventListPresenter();
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return new AlarmMessageListAdapter(R.layout.bbg_tlnphone_event_center_item_alarmmessage, dataList, this);
    }

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * Rebuilds both bounds on every call. The start is parsed from a constant timestamp. The end
     * is today's date in the default time zone joined to the end-of-day time. Each is then passed
     * through formatCalendar.
     */
    private void initTimeRange() {
        String startTimeStr = "2018-01-10 23:59:59";
        String endDateStr = "23:59:59";

        //获取当前日期
        Calendar nowCalendar = Calendar.getInstance();

        //获取当前日期格式“yyyy-MM-dd”
        DateFormat dateFormatForDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String todayStr = dateFormatForDate.format(new Date());

        //日期时间格式
        DateFormat dateFormatForTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        //开始时间
        Date startDate = null;
        //结束时间
        Date endDate = null;

        try {
            startDate = dateFormatForTime.parse(startTimeStr);
            // The end text is today's yyyy-MM-dd, a space, then 23:59:59, which matches the
            // pattern of dateFormatForTime.
            endDate = dateFormatForTime.parse(todayStr + " " + endDateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        //开始时间
        nowCalendar.setTime(startDate);
        startTime = formatCalendar(nowCalendar);

        //结束时间
        nowCalendar.setTime(endDate);
        endTime = formatCalendar(nowCalendar);
    }

    @Override
    protected void loadData(int pageSize, int page) {
        // Recomputed for every page, so a list that stays open past midnight asks for results up
        // to the end of the new day.
        initTimeRange();
        // When there is no user id, no request is sent. loadingMore is reset and the failure path
        // shows a user-identity error message.
        if(UserInfo.getInstance().getUserId()!=null){
            presenter.queryEventList("api/v3/eventLogs", startTime, endTime, String.valueOf(pageSize), String.valueOf(page), UserInfo.getInstance().getUserId());
        }else {
            loadingMore = false;
            onListFailed("用户身份错误");
        }

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        EventDetailResponse.EventDetailList selectedItem = (EventDetailResponse.EventDetailList) this.adapter.getItem(position);
        openDetails(selectedItem);
        this.selectedItem = selectedItem;
    }

    @Override
    public void onAlarmItemClick(EventDetailResponse.EventDetailList item) {
        openDetails(item);
        this.selectedItem = item;
    }

    private void openDetails(EventDetailResponse.EventDetailList item) {
        Intent intent = new Intent();
        // The whole item goes to the detail activity as a Gson JSON string under
        // alarmmessage_item, together with click_type 1.
        String itemJson = new Gson().toJson(item);
        intent.setClass(getActivity(), AlarmMessageDetailsActivity.class);
        intent.putExtra("click_type", 1);
        intent.putExtra("alarmmessage_item", itemJson);
        // Started for a result so that onActivityResult can update this item's row when the detail
        // screen returns RESULT_OK.
        startActivityForResult(intent, detailsRequestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An item still at handle status 0 is marked 1 locally, and only
        // its row is redrawn, with no reload. indexOf finds the item by equals within dataList.
        if (requestCode == detailsRequestCode && resultCode == Activity.RESULT_OK && selectedItem != null) {
            if (selectedItem.getHandleStatus() == 0) {
                selectedItem.setHandleStatus(1);
                int index = dataList.indexOf(selectedItem);
                adapter.notifyItemChanged(index);
            }
        }
    }

    protected EventListPresenter createEventListPresenter() {
        return new EventListPresenter();
    }

    /**
     * Formats in the default locale and time zone, then inserts a colon into the numeric offset.
     */
    private String formatCalendar(Calendar nowCalendar) {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault());
        String strTime = format.format(nowCalendar.getTime());
        StringBuilder sb = new StringBuilder(strTime);
        // 时区偏移 +0800 转为 +08:00
        sb.insert(26, ":");
        return sb.toString();
    }

    @Override
    public List<EventDetailResponse.EventDetailList> convertData(EventDetailResponse response){
        if(response==null){
            return new ArrayList<>();
        }
        return response.getList() == null ? new ArrayList<EventDetailResponse.EventDetailList>() : response.getList();
    }


    /**
     * Stores visibility in the inherited userVisible flag and logs the new value under this
     * class's simple name.
     */
    public void setVisibleToUser(boolean isVisibleToUser) {
        userVisible =  isVisibleToUser;
        Logger.d("BaseListFragment------" + getClass().getSimpleName(), isVisibleToUser + "");
    }
}
