package hik.bussiness.bbg.tlnphone.eventcenter;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import hik.bussiness.bbg.tlnphone.R;
import hik.bussiness.bbg.tlnphone.base.BasePresenterFragment;
import hik.bussiness.bbg.tlnphone.base.Presenter;
import hik.bussiness.bbg.tlnphone.callback.ListCallback;
import hik.bussiness.bbg.tlnphone.entity.NotificationEntity;
import hik.bussiness.bbg.tlnphone.eventcenter2.EventClickListener;
import hik.bussiness.bbg.tlnphone.eventcenter2.EventTipsView;
import hik.bussiness.bbg.tlnphone.eventcenter2.FragmentStack;
import hik.bussiness.bbg.tlnphone.message.presenter.UnreadCountPresenter;
import hik.bussiness.bbg.tlnphone.push.entry.PushModuleRegistry;
import hik.bussiness.bbg.tlnphone.push.entry.listener.PushReceiver;
import hik.bussiness.bbg.tlnphone.utils.NotificationUtils;
import hik.common.bbg.refresh.SwipeRefreshLayout;
import hik.common.bbg.tlnphone_net.utils.Logger;
import hik.common.hi.framework.manager.HiModuleManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 名称：基础数据列表界面
 */

public abstract class BaseListFragment<P extends Presenter,K,T> extends BasePresenterFragment<P> implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener, EventClickListener, EventTipsView.TipClickListener, ListCallback<T>,PushReceiver {
    //是否可见
    protected boolean userVisible;
    //刷新控件
    protected SwipeRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected BaseQuickAdapter adapter;
    //列表数据
    protected List<K> dataList = new ArrayList<>();
    /**
     * page is 1-based and is stepped forward before a load-more request. onListLoaded and
     * onListFailed step it back when that page comes back empty or fails, so the next attempt asks
     * for the same page.
     */
    protected int page = 1;
    protected int pageSize = 20;
    /**
     * True while a load-more request is pending. It decides whether a result is appended to the
     * list or replaces it.
     */
    protected boolean loadingMore;
    //推送提示帮助类
    protected EventTipsView statusHelper;
    protected FragmentStack sessionHelper;
    //数据管理类
    protected UnreadCountPresenter dataManager;

    //未读计数
    private int unreadCount;
    //推送
    private PushModuleRegistry pushModule;


    @Override
    public boolean receive(String type, Object data) {
        // The payload is cast to String, so any other type throws ClassCastException here.
        String message = (String) data;
        return handlePush(type,message);
    }

    @Override
    public int getLayoutId() {
        return R.layout.bbg_tlnphone_event_center_messagelist_fragment;
    }

    @Override
    protected void initContent(View rootView) {
        //注册
        EventTipsView.tipsCache.put(getClass().getSimpleName(), getClass().getName());
        dataManager = new UnreadCountPresenter();
        dataManager.onCreate();
        sessionHelper = FragmentStack.getInstance();
        refreshLayout = rootView.findViewById(R.id.bbg_tlnphone_event_center_messagelist_swiperefresh);
        refreshLayout.setRefreshListener(new SwipeRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(SwipeRefreshLayout layout) {
                refreshData();
            }
        });

        recyclerView = rootView.findViewById(R.id.bbg_tlnphone_event_center_messagelist_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        //添加适配器
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        //添加事件
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setOnItemClickListener(this);

        //初始化帮助类
        statusHelper = new EventTipsView(pageContainer.getContainer(), getActivity());
        statusHelper.setListener(this);
        pageContainer.setRetryListener(this);

        // Attached after the views and adapter exist, because the list callbacks touch them.
        presenter.attachView(this);

        registerPush();
    }

    private void registerPush() {
        pushModule = HiModuleManager.getInstance().getNewObjectWithInterface(PushModuleRegistry.class);
        if (pushModule != null) {
            // Registered under "tlnphone". onDestroy removes the same key.
            pushModule.registerModule("tlnphone", this);
        }
    }

    public boolean handlePush(String type,String message){
            handleNotification(type,message);
            // Always returns false after handling the message.
            return false;
    }

    public void handleNotification(String type, String message){
        Logger.d("BaseListFragment",type+"   "+message);
        if("tlnphone".equals(type)) {
            //通知消息json转实体类
            Gson converter = new GsonBuilder().disableHtmlEscaping().create();
            NotificationEntity notificationEntity = converter.fromJson(message, NotificationEntity.class);
            // Each subclass counts only its own kind: alarms by the "elsphone" client, and to-dos
            // and plain messages by values.type.
            boolean isEventCenter = this instanceof AlarmMessageListFragment;

            if (isEventCenter && notificationEntity.getClients().contains("elsphone")) {

                unreadCount++;
            }else if(this instanceof TodoFragment && "todo".equals(notificationEntity.getValues().get("type"))){

                unreadCount++;
            }else if(this instanceof NormalMessageListFragment && "message".equals(notificationEntity.getValues().get("type"))){

                unreadCount++;
            }
            // When visible, the page shows a tip with the running count. A system notification is
            // posted only when the list for that kind is not in tipsCache. When hidden, only a
            // system notification is posted, and only for this subclass's own kind.
            if (userVisible) {
                if (notificationEntity.getClients().contains("elsphone")) {
                    if(!EventTipsView.tipsCache.containsKey("AlarmMessageListFragment")){

                        //需要告警通知
                        NotificationUtils.showAlarmNotification("通知消息", message);
                        Logger.d("BaseListFragment","可见-通知-告警消息");
                    }
                    if (isEventCenter) {
                        statusHelper.show("您有" + unreadCount + "条新告警，点击查看↑");
                    }
                } else {

                    if("todo".equals(notificationEntity.getValues().get("type")) ){
                        if(!EventTipsView.tipsCache.containsKey("TodoFragment")){
                            NotificationUtils.showTodoNotification("通知消息", notificationEntity.getEventName(),notificationEntity.getEventId(),
                                    notificationEntity.getValues().get("comId"),notificationEntity.getValues().get("moduleId"),
                                    notificationEntity.getValues().get("msgStatus"),notificationEntity.getValues().get("msgTitle"),
                                    notificationEntity.getValues().get("msgDetail"),notificationEntity.getValues().get("msgCreateTime"),notificationEntity.getExtendNoShow());
                            Logger.d("BaseListFragment","可见-通知-待办消息");
                        }
                    }
                    if("message".equals(notificationEntity.getValues().get("type"))  ){
                        if(!EventTipsView.tipsCache.containsKey("NormalMessageListFragment")){
                            NotificationUtils.showTodoNotification("通知消息", notificationEntity.getEventName(),notificationEntity.getEventId(),
                                    notificationEntity.getValues().get("comId"),notificationEntity.getValues().get("moduleId"),
                                    notificationEntity.getValues().get("msgStatus"),notificationEntity.getValues().get("msgTitle"),
                                    notificationEntity.getValues().get("msgDetail"),notificationEntity.getValues().get("msgCreateTime"),notificationEntity.getExtendNoShow());
                            Logger.d("BaseListFragment","可见-通知-普通消息");
                        }
                    }

                    if (this instanceof TodoFragment &&  "todo".equals(notificationEntity.getValues().get("type"))  ) {
                        Logger.d("BaseListFragment",getClass().getSimpleName() + "您有" + unreadCount + "条新待办，点击查看↑" + "   " + message);
                        statusHelper.show("您有" + unreadCount + "条新待办，点击查看↑");
                    }
                    if (this instanceof NormalMessageListFragment &&  "message".equals(notificationEntity.getValues().get("type"))  ) {
                        statusHelper.show("您有" + unreadCount + "条新消息，点击查看↑");
                    }

                }
            } else {

                if(this instanceof TodoFragment && "todo".equals(notificationEntity.getValues().get("type"))){
                    NotificationUtils.showTodoNotification("通知消息", notificationEntity.getEventName(),notificationEntity.getEventId(),
                            notificationEntity.getValues().get("comId"),notificationEntity.getValues().get("moduleId"),
                            notificationEntity.getValues().get("msgStatus"),notificationEntity.getValues().get("msgTitle"),
                            notificationEntity.getValues().get("msgDetail"),notificationEntity.getValues().get("msgCreateTime"),notificationEntity.getExtendNoShow());
                    Logger.d("BaseListFragment","不可见-通知-待办消息");
                }else if(this instanceof NormalMessageListFragment && "message".equals(notificationEntity.getValues().get("type"))){
                    NotificationUtils.showTodoNotification("通知消息", notificationEntity.getEventName(),notificationEntity.getEventId(),
                            notificationEntity.getValues().get("comId"),notificationEntity.getValues().get("moduleId"),
                            notificationEntity.getValues().get("msgStatus"),notificationEntity.getValues().get("msgTitle"),
                            notificationEntity.getValues().get("msgDetail"),notificationEntity.getValues().get("msgCreateTime"),notificationEntity.getExtendNoShow());
                    Logger.d("BaseListFragment","不可见-通知-普通消息");
                }else{
                    if(isEventCenter && notificationEntity.getClients().contains("elsphone")){
                        NotificationUtils.showAlarmNotification("通知消息", message);
                        Logger.d("BaseListFragment","不可见-通知-告警消息");
                    }
                }
            }
        }else {
            if(this instanceof TodoFragment){
                refreshData();
            }
        }

    }

    /**
     * Called after every successful load, because the list then includes the pushed items.
     */
    public void resetUnread() {
        unreadCount = 0;
    }

    @Override
    public void initData() {
        refreshData();
    }

    @Override
    public void onLoadMoreRequested() {
        loadingMore = true;
        page++;
        loadData(pageSize, page);
    }

    public void refreshData() {
        // The full-page loading view is used only when there is nothing to show. Otherwise the
        // pull-to-refresh indicator stands in for it.
        if (dataList.size() == 0) {
            pageContainer.showLoading();
        }
        loadingMore = false;
        // Load-more is disabled during a refresh so that it cannot fire alongside it. It is turned
        // back on only once at least one full page is present.
        adapter.setEnableLoadMore(false);
        page = 1;
        loadData(pageSize, page);
    }

    @Override
    public void onTipClick() {
        refreshData();
    }

    @Override
    public void onEventClick() {
        refreshData();
    }

    @Override
    public void onListLoaded(T response) {
        //结束刷新
        if(loadingMore==true){
           // The size checks below read dataList, the list that subclasses hand to their adapter,
           // so they see the rows just added or replaced.
           adapter.addData(convertData(response));
           adapter.loadMoreComplete();
           // An empty page ends load-more and steps page back.
           if(convertData(response).size()==0){
               adapter.loadMoreEnd();
               page--;
           }
        }else {
            refreshLayout.finishRefresh(true);
            // A refresh replaces the whole list and scrolls back to the top.
            adapter.replaceData(convertData(response));
            if (dataList.size() > 0) {
                recyclerView.scrollToPosition(0);
            }
        }

        if (dataList.size() > 0) {
            pageContainer.showContent();
        }else{
            if(this instanceof TodoFragment){
                pageContainer.showTips(getActivity().getString(R.string.bbg_tlnphone_event_center_notodolist), 0, R.mipmap.bbg_tlnphone_event_center_notask);
            }else{
                pageContainer.showTips(getActivity().getString(R.string.bbg_tlnphone_event_center_nodata), 0);
            }

        }
        // Load-more is enabled once the list holds at least one full page. For example, with
        // pageSize 20, 20 rows enable it and 15 rows do not.
        if (dataList.size() >= pageSize) {
            adapter.setEnableLoadMore(true);
        }
        // A successful load hides the new-item tip and resets the unread count.
        if(statusHelper.showing){
            statusHelper.hide();
        }
        resetUnread();

    }

    @Override
    public void onListFailed(String error) {
        // A failed load-more steps page back and marks the footer as failed, while a failed
        // refresh just stops the indicator. The error page appears only when there are no rows.
        if(loadingMore==true){
            page--;
            adapter.loadMoreFail();
        }else {
            refreshLayout.finishRefresh(true);
        }
        if(dataList.size()==0){
            pageContainer.showTips(getString(R.string.bbg_tlnphone_event_center_neterror), 1,R.mipmap.bbg_tlnphone_event_center_error);
        }
        if (dataList.size() >= pageSize) {
            adapter.setEnableLoadMore(true);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the push key before the base class tears down.
        if(pushModule!=null){
            pushModule.unRegisterModule("tlnphone");
        }
        super.onDestroy();
    }

    protected abstract void loadData(int pageSize, int page);

    protected abstract BaseQuickAdapter createAdapter();

    //数据转换
    public abstract List<K> convertData(T response);
}
