/*
 * Shows one ordinary message in detail, fetched by its id through the presenter. initView binds
 * the views and attaches this activity to the presenter as its view. initData takes the id from a
 * JSON list item passed in the intent, or from a messageId extra when the screen is opened from a
 * push, then shows a loading state and requests the detail. The presenter answers through
 * showDetail or showError. showDetail switches the page to content and fills in the title, time,
 * body, an optional image and up to three extension values. showError shows a fixed network-error
 * tip.
 */
package hik.bussiness.bbg.tlnphone.eventcenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import hik.bussiness.bbg.tlnphone.R;
import hik.bussiness.bbg.tlnphone.base.BaseActivity;
import hik.bussiness.bbg.tlnphone.base.Presenter;
import hik.bussiness.bbg.tlnphone.message.MessageDetailContract;
import hik.bussiness.bbg.tlnphone.message.presenter.MessageDetailPresenter;
import hik.bussiness.bbg.tlnphone.utils.GlideUtils;
import hik.common.bbg.tlnphone_net.domain.DefaultMessageDetailsResponse;
import hik.common.bbg.tlnphone_net.domain.NormalMsgListResponse;
import hik.common.bbg.tlnphone_net.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 名称：普通消息详情
 */
public class DefaultMessageDetailsActivity extends BaseActivity implements MessageDetailContract.DetailView {
    private NormalMsgListResponse.ListBean messageItem;
    //最外层布局
    private TextView titleView;
    private TextView timeView;
    private TextView statusView;

    //普通消息的布局
    private ImageView contentImage;

    private TextView contentView;
    private TextView ext1View;
    private TextView ext2View;
    private TextView ext3View;


    @Override
    protected Presenter createPresenter() {
        return createDefaultPresenter();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.bbg_tlnphone_event_center_mesasge_defaultdetails;
    }

    /**
     * Subclasses may override this method. The casts in initView and initData require the result
     * to be a MessageDetailPresenter.
     */
    protected MessageDetailPresenter createDefaultPresenter(){
        return new MessageDetailPresenter();
    }
    @Override
    protected void initView() {
        setTitle(getString(R.string.bbg_tlnphone_event_center_message_details));
        ((MessageDetailPresenter) presenter).attachView(this);

        titleView = findViewById(R.id.bbg_tlnphone_event_center_message_defaultdetails_title_tv);
        timeView = findViewById(R.id.bbg_tlnphone_event_center_message_defaultdetails_time_tv);
        statusView = findViewById(R.id.bbg_tlnphone_event_center_message_defaultdetails_status_tv);

        contentImage = findViewById(R.id.bbg_tlnphone_event_center_message_defaultdetails_content_iv);

        contentView = findViewById(R.id.bbg_tlnphone_event_center_message_defaultdetails_content_tv);
        ext1View = findViewById(R.id.bbg_tlnphone_event_center_message_defaultdetails_ext1);
        ext2View = findViewById(R.id.bbg_tlnphone_event_center_message_defaultdetails_ext2);
        ext3View = findViewById(R.id.bbg_tlnphone_event_center_message_defaultdetails_ext3);
    }

    @Override
    protected void initData() {
        String messageJson = getIntent().getStringExtra("normal_message_item");
        // Gson returns null when the normal_message_item extra is absent. The null check then
        // falls back to the messageId extra sent by a push.
        messageItem = new Gson().fromJson(messageJson, NormalMsgListResponse.ListBean.class);
        String msgId = messageItem != null ? messageItem.getMsgId() :null;
        msgId = msgId == null ? getIntent().getStringExtra("messageId") : msgId;//推送跳转
        // With neither id available, no request is made and the loading state is never shown.
        if(msgId!=null){
            pageContainer.showLoading();
            ((MessageDetailPresenter) presenter).queryMessageDetail(msgId);
        }
    }

    private void showDetails(DefaultMessageDetailsResponse data) {
        // 填充普通消息详情布局
        titleView.setText(data.getMsgTitle());
        timeView.setText(data.getMsgCreateTime());
        // Title and time are always set. A null detail or picture URL leaves that part of the
        // layout as it was, except that a missing picture hides the image view.
        if (data.getMsgDetail() != null) {
            contentView.setText(data.getMsgDetail());
        }
        if (data.getPicUrl() != null) {
            // Loads through GlideUtils with a token.
            GlideUtils.loadImageWithToken(this, data.getPicUrl(), contentImage);
        } else {
            contentImage.setVisibility(View.GONE);
        }

        // Collects the values of the extendJson object, skipping nulls and empty strings, in the
        // order keySet returns them. For example, {"a":"x","b":"","c":5} yields ["x", 5].
        List<Object> extFieldList = new ArrayList<>();
        try {
            JSONObject jsonObject = JSONObject.parseObject(data.getExtendJson());
            jsonObject.keySet();
            for (String key : jsonObject.keySet()) {
                if (jsonObject.get(key) != null && !"".equals(jsonObject.get(key))) {
                    extFieldList.add(jsonObject.get(key));
                }
            }
        } catch (Exception e) {
            Logger.e("NormalMessageListAdapter", "扩展字段格式错误");
        }

        // The count of values decides which extension views are visible. Case 3 and the default
        // share one branch, so beyond three values only the first three are shown. The example
        // above has two values, so ext1 shows x, ext2 shows 5 and ext3 is hidden.
        switch (extFieldList.size()) {
            case 0:
                ext1View.setVisibility(View.GONE);
                ext2View.setVisibility(View.GONE);
                ext3View.setVisibility(View.GONE);
                break;
            case 1:
                ext1View.setVisibility(View.VISIBLE);
                ext2View.setVisibility(View.GONE);
                ext3View.setVisibility(View.GONE);
                ext1View.setText(String.valueOf(extFieldList.get(0)));
                break;
            case 2:
                ext1View.setVisibility(View.VISIBLE);
                ext2View.setVisibility(View.VISIBLE);
                ext3View.setVisibility(View.GONE);
                ext1View.setText(String.valueOf(extFieldList.get(0)));
                ext2View.setText(String.valueOf(extFieldList.get(1)));
                break;
            case 3:
            default:
                ext1View.setVisibility(View.VISIBLE);
                ext2View.setVisibility(View.VISIBLE);
                ext3View.setVisibility(View.VISIBLE);
                ext1View.setText(String.valueOf(extFieldList.get(0)));
                ext2View.setText(String.valueOf(extFieldList.get(1)));
                ext3View.setText(String.valueOf(extFieldList.get(2)));
                break;
        }
    }


    @Override
    public void showDetail(DefaultMessageDetailsResponse response) {
        pageContainer.showContent();
        showDetails(response);
    }

    @Override
    public void showError(String error) {
        // The error text passed in is ignored. A fixed network-error string is shown instead, with
        // a second argument of 1.
        pageContainer.showTips(getResources().getString(R.string.bbg_tlnphone_event_center_neterror), 1);
    }
}
