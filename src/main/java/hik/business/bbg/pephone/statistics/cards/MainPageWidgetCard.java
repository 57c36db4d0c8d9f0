/*
 * Home-page card for video-task statistics: it shows the task name, the total of patrolled
 * entities and the patrol progress, and draws a pie chart in a WebView loaded from a bundled asset
 * page. initView binds the views, sets the fixed titles and starts loading the page. setData then
 * fills in the numbers and pushes three counts to the page's setPieList JavaScript function as a
 * JSON string. The more button opens the menu container on a fixed menu key.
 */
package hik.business.bbg.pephone.statistics.cards;

import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import hik.business.bbg.pephone.MenuContainerActivity;
import hik.business.bbg.pephone.PEPhoneInject;
import hik.business.bbg.pephone.PephoneGlobalConfig;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.baseviews.BaseHolder;
import hik.business.bbg.pephone.bean.HomeWidgetJsonBean;
import hik.business.bbg.pephone.bean.PatrolStatisticsBean;

import java.util.ArrayList;
import java.util.List;

/**
 *  任务首页控件
 */

public class MainPageWidgetCard extends BaseHolder<PatrolStatisticsBean> implements View.OnClickListener{
    private static final String TAG="MainPageWidgetCard";
    private TextView tvTitle;
    private TextView tvEntityNum;
    private TextView tvRate;
    private WebView webView;
    private TextView btnMore;
    private TextView tvEntityTitle;
    private RelativeLayout emptyView;
    private TextView tvCardTitle;
    public MainPageWidgetCard(Context context) {
        super(context);
        initView();
    }
    @Override
    protected int getViewLayout() {
        return R.layout.bbg_pephone_main_page_widget;
    }

    private void initView(){
        tvTitle=(TextView)findViewById(R.id.title);
        tvEntityNum=(TextView)findViewById(R.id.entity_num);
        tvRate=(TextView)findViewById(R.id.entity_rate);
        webView=(WebView)findViewById(R.id.webView);
        btnMore=(TextView)findViewById(R.id.btn_more);
        tvEntityTitle=(TextView)findViewById(R.id.tv_entity_title);
        emptyView=(RelativeLayout)findViewById(R.id.empty_view);
        tvCardTitle=(TextView)findViewById(R.id.item_card_title);
        String videoTaskName = tvCardTitle.getContext().getString(R.string.pephone_videotask);
        tvCardTitle.setText(videoTaskName+"统计");
        tvEntityTitle.setText("巡查"+PephoneGlobalConfig.REPLACEABLE_ENTITY+"总数");
        // The page load starts here, before any setData call can push chart data.
        loadHtmlPage();
        btnMore.setOnClickListener(this);
    }
    public void loadHtmlPage() {
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on for the javascript: URL in setData to run setPieList.
        webSettings.setJavaScriptEnabled(true);
        String url = "file:///android_asset/index.html#/videotask/patrol/statistics";
        webView.loadUrl(url);
    }

    @Override
    public void setData(PatrolStatisticsBean model) {
        super.setData(model);
        boolean isShowEmptyView=false;
        // The empty view shows for a null model or a total of zero or less; with a zero total the
        // numbers below are still filled in.
        if(model ==null || model.getEnTotalNum()<=0){
            isShowEmptyView=true;
        }
        emptyView.setVisibility(isShowEmptyView?View.VISIBLE:View.GONE);
        // The task name is set even for a null model, before the early return.
        tvTitle.setText(PEPhoneInject.getInstance().provideTaskName());
        if(model==null){
            return;
        }
        tvEntityNum.setText(String.valueOf(model.getEnTotalNum()));
        tvRate.setText(model.getPatrolProgress());

        // The counts from getFinished, getProcessing and getUnstart, each labelled and turned into
        // a string, form the pie slices in that order.
        List<HomeWidgetJsonBean> homeWidgetJsonBeanList = new ArrayList<>();
        homeWidgetJsonBeanList.add(new HomeWidgetJsonBean("已完成",String.valueOf(model.getFinished())));
        homeWidgetJsonBeanList.add(new HomeWidgetJsonBean("进行中",String.valueOf(model.getProcessing())));
        homeWidgetJsonBeanList.add(new HomeWidgetJsonBean("未开始",String.valueOf(model.getUnstart())));
        Gson gson = new Gson();
        String json = gson.toJson(homeWidgetJsonBeanList);
        // The JSON is wrapped in single quotes inside the javascript: URL, so it reaches
        // setPieList as one string argument.
        webView.loadUrl("javascript:setPieList('"+json+"')");

    }

    @Override
    protected void initViewConfig() {

    }

    @Override
    public void refreshView() {

    }

    @Override
    public void onClick(View v) {
        if(v==btnMore){
            // Opens the menu container with the fixed key pephone_videotask_tj.
            MenuContainerActivity.startActivity(context,"pephone_videotask_tj");
        }
    }
}
