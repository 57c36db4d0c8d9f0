/*
 * Shows task distribution as a chart drawn by a local HTML page inside a WebView, with a button
 * for choosing the task type. loadHtmlPage opens the page. setData then serialises the bean with
 * Gson and passes it to the page through javascript: URLs, together with the button's current
 * text. Picking a type in TaskScreenConditonModal relabels the button and reports the type key to
 * the OnTaskChangeListener.
 */
package hik.business.bbg.pephone.statistics.cards;

import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;

import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.baseviews.BaseHolder;
import hik.business.bbg.pephone.bean.ImageTaskStatisticsChartBean;
import hik.business.bbg.pephone.statistics.image.modal.TaskScreenConditonModal;
import hik.business.bbg.pephone.widget.InterceptScrollWebView;

public class TaskDistributionCard extends BaseHolder<ImageTaskStatisticsChartBean> implements View.OnClickListener {
    private static final String TAG = "TaskDistributionCard";
    private InterceptScrollWebView webView;
    private TextView btnEntitySelect;
    private View rootView, emptyView;

    private FragmentActivity activity;

    private OnTaskChangeListener changeListener;

    public TaskDistributionCard(Context context,FragmentActivity activity) {
        super(context);
        this.activity = activity;
        initView();
    }

    @Override
    protected int getViewLayout() {
        return R.layout.bbg_pephone_task_distirbution_card_layout;
    }

    @Override
    protected void initViewConfig() {

    }

    @Override
    public void refreshView() {

    }

    private void initView() {
        rootView = findViewById(R.id.root_view);
        btnEntitySelect = findViewById(R.id.btn_entity_select);
        webView = findViewById(R.id.webView);
        emptyView = findViewById(R.id.empty_view);

        btnEntitySelect.setOnClickListener(this);
    }

    public WebView getWebView(){
        return webView;
    }


    public void setChangeListener(OnTaskChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void loadHtmlPage() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Enables JavaScript and opens the page's task distribution route. The javascript: calls
        // in setData run against this page, so it needs to be loaded first.
        webView.loadUrl("file:///android_asset/index.html#/task/distribution");
    }

    @Override
    public void setData(ImageTaskStatisticsChartBean data) {
        super.setData(data);
        // A bean with no times counts as empty: the placeholder is shown, yet the data is still
        // sent to the page. Only a null bean stops here.
        boolean empty = data == null || data.getTimes() == null || data.getTimes().length <= 0;
        emptyView.setVisibility(empty? View.VISIBLE : View.GONE);
        if (data == null) {
            return;
        }
        Gson gson = new Gson();
        String jsonString = gson.toJson(data);
        String taskType = btnEntitySelect.getText().toString();
        // The task type is sent before the data. What is sent is the button's display text, not
        // the key reported to the listener.
        webView.loadUrl("javascript:setTaskType('" + taskType + "')");
        webView.loadUrl("javascript:setData('" + jsonString + "')");
    }

    @Override
    public void onClick(View v) {
        if (v == btnEntitySelect) {
            TaskScreenConditonModal modal = TaskScreenConditonModal.newInstance();
            // The button shows the chosen label while the listener receives the separate taskType
            // value. With no listener set, the label still changes.
            modal.setSelectListener((text,taskType) -> {
                btnEntitySelect.setText(text);
                if (changeListener != null){
                    changeListener.onTaskChange(taskType);
                }
            });
            modal.show(activity.getSupportFragmentManager());
        }
    }

    public interface OnTaskChangeListener{
        void onTaskChange(String taskType);
    }
}
