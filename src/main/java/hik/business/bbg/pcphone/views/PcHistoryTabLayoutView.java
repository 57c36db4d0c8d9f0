/*
 * Shows the stored search history for one search type as clickable labels, with a button that
 * clears them. History is kept through PcPhoneSettings as a single string whose entries are joined
 * by '>>...<<'. loadHistory splits that string and hands the entries to SearchHistoryLayout;
 * setSearchHistory puts a new entry in front and saves; clearHistory wipes the history. Call
 * setType first, since every read and write is keyed by type. Label clicks are forwarded to the
 * listener set with setLabelListener.
 */
package hik.business.bbg.pcphone.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import hik.business.bbg.pcphone.PcPhoneSettings;
import hik.business.bbg.pcphone.R;
import hik.business.bbg.pcphone.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PcHistoryTabLayoutView extends LinearLayout {
    private Context context;
    private String type;
    private ImageView deleteIcon;
    private SearchHistoryLayout historyLayout;
    private OnItemClickListener<String> labelListener;

    public PcHistoryTabLayoutView(Context context) {
        this(context, null);
    }

    public PcHistoryTabLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PcHistoryTabLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.bbg_pcphone_layout_search_history, this);
        historyLayout = findViewById(R.id.search_history_layout);
        deleteIcon = findViewById(R.id.iv_history_delete);
        deleteIcon.setOnClickListener(this::onDeleteClick);
        // Label clicks from the child layout are passed on through onLabelClick.
        historyLayout.setLabelListener(this::onLabelClick);
    }

    private void onDeleteClick(View view) {
        clearHistory();
    }

    private void onLabelClick(String text) {
        if (labelListener != null) {
            labelListener.onItemClick(text);
        }
    }

    /**
     * 设置搜索类型
     * @param type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * 加载搜索历史记录
     */
    public void loadHistory() {
        //读取搜索历史记录
        String history = PcPhoneSettings.getInstance().getSearchHistory(type);
        //将历史记录按照分隔符转换为ArrayList
        String[] historyString = history.split(">>...<<");
        // String.split reads the separator as a regular expression, in which each dot matches any
        // single character. The array is copied into an ArrayList so the label layout receives a
        // list it can change.
        List<String> historyList = new ArrayList<>(Arrays.asList(historyString));
        // An empty stored string still splits into one empty entry, so '' yields [''] and the bar
        // is hidden, while 'a>>...<<b' yields ['a','b'] and is shown.
        if (historyList.size() > 0 && !historyList.get(0).equals("")) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
        // Replaces the labels rather than appending; SearchHistoryLayout shows at most the first
        // five non-empty entries.
        historyLayout.setLabels(historyList, false);
    }

    /**
     * 设置搜索历史记录
     *
     * @param currentItem 当前选中历史记录名称
     */
    public void setSearchHistory(String currentItem) {
        String tempHistory = currentItem;
        // An empty entry is not saved, and the stored history is left as it was.
        if (tempHistory.equals("")) {
            return;
        }
        //历史记录最多保存5个
        int count = 1;
        String history = PcPhoneSettings.getInstance().getSearchHistory(type);
        String[] historyString = history.split(">>...<<");
        // count starts at 1 for the new entry, so at most four older entries are kept. Example:
        // stored 'a>>...<<b>>...<<c' with current 'b' saves 'b>>...<<a>>...<<c', because the old
        // 'b' is skipped as a duplicate.
        for (int i = 0; i < historyString.length && count < 5; i++) {
            if (historyString[i] != null && !historyString[i].equals("") && !historyString[i].equals(currentItem)) {
                tempHistory += ">>...<<" + historyString[i];
                count++;
            }
        }
        //保存最新历史记录
        PcPhoneSettings.getInstance().saveSearchHistory(type, tempHistory);
    }

    /**
     * 清空搜索历史记录
     */
    public void clearHistory() {
        PcPhoneSettings.getInstance().clearSearchHistory(type);
        // Only hides the bar; the labels stay in the child layout until the next loadHistory.
        setVisibility(GONE);
    }

    /**
     * 设置搜索记录标签点击回调接口
     * @param listener
     */
    public void setLabelListener(OnItemClickListener<String> listener) {
        this.labelListener = listener;
    }
}
