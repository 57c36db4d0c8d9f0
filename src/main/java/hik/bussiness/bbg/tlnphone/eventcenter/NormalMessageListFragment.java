/*
 * Shows the user's normal messages as a paged list by filling in the BaseListFragment hooks:
 * presenter, adapter, page loading and response conversion. A tap asks the presenter to mark an
 * unread message read and opens its details, and the "all read" menu item asks the presenter to
 * mark everything. Both results come back through the listener callbacks. These update the read
 * flags in dataList, redraw the rows and send badge "0" for "tlnphone_message_center" once no
 * loaded item is unread.
 */
package hik.bussiness.bbg.tlnphone.eventcenter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

import hik.bussiness.bbg.tlnphone.R;
import hik.bussiness.bbg.tlnphone.UserInfo;
import hik.bussiness.bbg.tlnphone.adapter.NormalMessageListAdapter;
import hik.bussiness.bbg.tlnphone.message.NormalMessageContract;
import hik.bussiness.bbg.tlnphone.message.presenter.NormalMessagePresenter;
import hik.bussiness.bbg.tlnphone.utils.MenuBadgeUtils;
import hik.common.bbg.tlnphone_net.domain.HiNewSystem;
import hik.common.bbg.tlnphone_net.domain.NormalMsgListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 名称：消息中心
 * 描述：普通消息列表。打开一条消息即标为已读；"全部已读"标记全部；菜单红点随未读数变化。
 */
public class NormalMessageListFragment extends BaseListFragment<NormalMessagePresenter, NormalMsgListResponse.ListBean, NormalMsgListResponse>
        implements NormalMessageContract.AllReadListener, NormalMessageContract.MessageReadListener {

    @Override
    protected NormalMessagePresenter createPresenter() {
        return new NormalMessagePresenter();
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // Built over dataList, the same list the read callbacks change before notifying the
        // adapter.
        return new NormalMessageListAdapter(R.layout.bbg_tlnphone_event_center_item_normalmessage, dataList);
    }

    @Override
    protected void initContent(View rootView) {
        super.initContent(rootView);
        TextView allRead = (TextView) View.inflate(getActivity(), R.layout.bbg_tlnphone_event_center_menu_text, null);
        allRead.setText(R.string.bbg_tlnphone_event_center_all_read);
        allRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result comes back to this fragment in onAllReadSuccess or onAllReadFail.
                presenter.markAllRead(UserInfo.getInstance().getUserId(), NormalMessageListFragment.this);
            }
        });
        addMenuView(allRead);
        setTitle(getString(R.string.bbg_tlnphone_event_center_message));
    }

    @Override
    protected void loadData(int pageSize, int page) {
        // Without a user id nothing is queried: loadingMore is cleared and the load is reported as
        // failed. Otherwise page and size go as strings, for example page 2 of size 20 as "2" and
        // "20", with locale "zh_CN".
        if (UserInfo.getInstance().getUserId() != null) {
            presenter.queryNormalMessages("", String.valueOf(page), String.valueOf(pageSize), UserInfo.getInstance().getUserId(), "zh_CN");
        } else {
            loadingMore = false;
            onListFailed("用户身份错误");
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        NormalMsgListResponse.ListBean item = (NormalMsgListResponse.ListBean) this.adapter.getItem(position);
        if (item == null) {
            return;
        }
        // Only unread items (flag 0) are sent to be marked. The details screen opens at once
        // either way, without waiting for the result.
        if (item.getReadFlag() == 0) {
            presenter.markMessageRead(item, position, UserInfo.getInstance().getUserId(), this);
        }
        Intent intent = new Intent(getActivity(), DefaultMessageDetailsActivity.class);
        // The details screen gets the whole item as JSON plus its message id.
        intent.putExtra("normal_message_item", new Gson().toJson(item));
        intent.putExtra("messageId", item.getMsgId());
        startActivity(intent);
    }

    @Override
    public List<NormalMsgListResponse.ListBean> convertData(NormalMsgListResponse response) {
        // A null response or a null list becomes an empty list, so such a reply adds no rows.
        if (response == null || response.getList() == null) {
            return new ArrayList<>();
        }
        return response.getList();
    }

    @Override
    public void onAllReadSuccess(HiNewSystem result) {
        // Only the loaded beans are flagged read before the badge is set to "0".
        for (NormalMsgListResponse.ListBean bean : dataList) {
            bean.setReadFlag(1);
        }
        adapter.notifyDataSetChanged();
        MenuBadgeUtils.sendMenuBadge("tlnphone_message_center", "0");
    }

    @Override
    public void onAllReadFail(String msg) {
        // The fragment may be detached when the reply arrives; in that case no toast is shown.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onReadSuccess(HiNewSystem result, NormalMsgListResponse.ListBean bean, int position) {
        // Example: with three loaded items where only the tapped one is unread, its flag becomes
        // 1, the loop finds no 0 and the badge is set to "0". If another item is still unread, the
        // method returns before touching the badge.
        bean.setReadFlag(1);
        adapter.notifyItemChanged(position);
        for (NormalMsgListResponse.ListBean item : dataList) {
            if (item.getReadFlag() == 0) {
                return;
            }
        }
        MenuBadgeUtils.sendMenuBadge("tlnphone_message_center", "0");
    }

    /**
     * Failure is ignored, so the row keeps flag 0 and another tap tries again.
     */
    @Override
    public void onReadFail(String msg) {
    }

    /**
     * MessageCenterFragment calls this on each page change.
     */
    public void setVisibleToUser(boolean isVisibleToUser) {
        userVisible = isVisibleToUser;
    }
}
