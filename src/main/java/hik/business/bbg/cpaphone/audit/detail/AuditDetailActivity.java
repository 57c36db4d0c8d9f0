/*
 * Shows one audit record passed in the intent and lets the user pass or reject it while it is
 * still unreviewed. onCreate fills the name, gender and room fields. Three panel helpers then bind
 * the audit-status, rent-time and renewal tables and show or hide them according to the relation
 * type and whether renewal times exist. Pass opens a confirm dialog and reject opens a reason
 * dialog; both submit through AuditDetailPresenter, which calls back onAuditSuccess or showError.
 * On success the page returns RESULT_OK so the list that opened it reloads.
 */
package hik.business.bbg.cpaphone.audit.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import hik.business.bbg.cpaphone.R;
import hik.business.bbg.cpaphone.bean.AuditItem;
import hik.business.bbg.cpaphone.utils.RoomDisplayUtils;
import hik.business.bbg.cpaphone.views.DialogHelper;
import hik.business.bbg.cpaphone.views.dialogs.ReasonInputDialog;
import hik.business.bbg.hipublic.base.mvp.view.MvpBaseActivity;
import hik.business.bbg.hipublic.widget.TitleBar;

/**
 * 审核详情页
 */
public class AuditDetailActivity extends MvpBaseActivity<AuditDetailContract.IAuditDetailView
        , AuditDetailPresenter> implements AuditDetailContract.IAuditDetailView {
    /**
     * Read once from the intent in onCreate; the click handlers that use it are only registered
     * after it is known to be non-null.
     */
    private AuditItem auditItem;
    /**
     * Both dialogs are created lazily on first use and reused on later taps.
     */
    private Dialog confirmDialog;
    private ReasonInputDialog reasonDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置界面内容和标题
        setContentView(R.layout.bbg_cpaphone_activity_audit_detail);
        TitleBar titleBar = TitleBar.findTitleBarInActivity(this);
        titleBar.setCenterTitleRes(R.string.bbg_cpaphone_tenant_audit_detail)
                .setLeftIconClickListener(this::onBackClick);
        TextView tvTagName = findViewById(R.id.tv_tag_name); //姓名
        TextView tvName = findViewById(R.id.tv_lessee_name); //租客姓名
        TextView tvGender = findViewById(R.id.tv_lessee_sex); //性别
        TextView tvCommunity = findViewById(R.id.tv_lessee_community); //所属小区
        TextView tvUnit = findViewById(R.id.tv_lessee_room); //所属房间
        // The panels look up their views as soon as they are built, so they are constructed before
        // the null check and work on the layout whatever the item.
        StatusPanel statusPanel = new StatusPanel(this);
        RentPanel rentPanel = new RentPanel(this);
        ReletPanel reletPanel = new ReletPanel(this);
        LinearLayout bottomBar = findViewById(R.id.ll_bottom);
        auditItem = (AuditItem) getIntent().getSerializableExtra("extra_audit_item");
        // With no item, the proposer label gets an empty relation and a toast is shown. The rest
        // of onCreate is then skipped, so no buttons are wired and the page stays open.
        if (auditItem == null) {
            tvTagName.setText(getString(R.string.bbg_cpaphone_proposer_name, ""));
            showToast("获取审核详情失败");
            return;
        }
        tvName.setText(auditItem.name); //设置姓名
        tvGender.setText(RoomDisplayUtils.genderLabel(auditItem.gender));//设置性别
        // Indexes 0 and 1 are read directly, so the returned array must have at least two entries.
        String[] splits = RoomDisplayUtils.splitNameParts(auditItem.roomPathName);
        tvCommunity.setText(splits[0]); //设置小区信息
        tvUnit.setText(splits[1]); //设置房间信息
        String label = RoomDisplayUtils.relationGroupLabel(auditItem.relatedType);
        // The status is bound before the switch, and the switch may then hide the whole status
        // table, so this binding never decides visibility.
        statusPanel.bindStatus(auditItem.relatedType, auditItem.checkStatus, auditItem.checkResult);
        switch (auditItem.relatedType) { //判断关系类型
            case 1:
                rentPanel.bindTime(auditItem.checkInTime, auditItem.expireTime);
                // When renewal times exist, the renewal table, which carries its own status,
                // replaces the status table. Otherwise the status table stays and the renewal
                // table keeps its layout visibility.
                if (RoomDisplayUtils.hasRenewTimes(auditItem)) {
                    statusPanel.setVisible(false);
                    reletPanel.setVisible(true);
                    reletPanel.bind(auditItem);
                }
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                //隐藏"租赁时间 续租时间"
                titleBar.setCenterTitleRes(R.string.bbg_cpaphone_relative_audit_detail);
                rentPanel.setVisible(false);
                reletPanel.setVisible(false);
                break;
            default:
                // 其他关系类型不显示审核状态、租赁时间和续租时间
                statusPanel.setVisible(false);
                rentPanel.setVisible(false);
                reletPanel.setVisible(false);
                // Other types also lose the relation text, so the proposer label is filled with an
                // empty string, as in the missing-item case.
                label = "";
                break;
        }
        tvTagName.setText(getString(R.string.bbg_cpaphone_proposer_name, label)); //设置姓名(关系说明)

        // Only status 0 shows the bottom bar and wires the pass and reject buttons; any other
        // status leaves the bar in its layout state with no listeners.
        if (auditItem.checkStatus == 0) { //未审核
            bottomBar.setVisibility(View.VISIBLE); //显示底部栏
            findViewById(R.id.ll_unpass).setOnClickListener(this::onUnpassClick);//获取未通过的点击事件监听,设置点击事件
            findViewById(R.id.ll_pass).setOnClickListener(this::onPassClick);//通过
        }

    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onUnpassClick(View view) {
        showReasonDialog(); //显示"原因输入框"
    }

    private void onPassClick(View view) {
        showConfirmDialog();//显示"确认框"
    }

    @Override
    protected void onDestroy() {
        // Dismisses any dialog still showing before the activity goes; either field may still be
        // null if that dialog was never opened.
        DialogHelper.dismissDialog(reasonDialog);
        DialogHelper.dismissDialog(confirmDialog);
        super.onDestroy();
    }

    @Override
    public void onAuditSuccess() {
        showToast("审核成功");
        // RESULT_OK is what makes AuditActivity reload its list.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    private void showConfirmDialog() {
        if (confirmDialog == null) {
            // The listener runs only when the user confirms in this message dialog.
            confirmDialog = DialogHelper.createMessageDialog(this, "是否确定通过申请？", this::onConfirmPass);
        }
        confirmDialog.show();
    }

    /**
     * A pass is submitted with an empty reason and status 1.
     */
    private void onConfirmPass(DialogInterface dialog, int which) {
        dialog.dismiss();
        presenter.submitAudit(
                "", 1,
                auditItem.personId,
                auditItem.roomCode
        );
    }

    private void showReasonDialog() {
        if (reasonDialog == null) {
            // The listener is set once here, so the same handler serves every later showing.
            reasonDialog = new ReasonInputDialog(this);
            reasonDialog.setListener(this::onReasonSubmit);
        }
        reasonDialog.show();
    }

    /**
     * A reject is submitted with the typed reason and status 2, the status whose reason the status
     * panels later display.
     */
    private void onReasonSubmit(String reason) {
        reasonDialog.dismiss();
        presenter.submitAudit(reason, 2,
                auditItem.personId,
                auditItem.roomCode);
    }

    /**
     * Wraps the rent-time table: it clears the compound drawables of the start and end views and
     * fills them with the truncated check-in and expiry times.
     */
    static class RentPanel {
        private TableLayout rentTable;
        private TextView rentStart;
        private TextView rentEnd;

        public RentPanel(Activity activity) {
            super();
            rentTable = activity.findViewById(R.id.tl_rent_time); //租赁时间
            rentStart = activity.findViewById(R.id.tv_rent_start); //开始时间
            rentEnd = activity.findViewById(R.id.tv_rent_end);//结束时间
            rentStart.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            rentEnd.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        void setVisible(boolean visible) {
            rentTable.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        public void bindTime(String checkInTime, String expireTime) { //设置时间
            rentStart.setText(RoomDisplayUtils.truncateDate(checkInTime));
            rentEnd.setText(RoomDisplayUtils.truncateDate(expireTime));

        }
    }

    /**
     * Wraps the audit-status table: it colours and sets the status text and reveals the
     * failure-reason row for status 2.
     */
    static class StatusPanel {

        private TableLayout statusTable;
        private TextView statusText; //审核状态文本
        private View statusLine; //审核状态line
        private TableRow failRow; //未通过 row
        private TextView failReason; //失败原因


        public StatusPanel(Activity activity) {
            super();
            statusTable = activity.findViewById(R.id.tl_rent_state);
            statusText = activity.findViewById(R.id.tv_audit_status);
            statusLine = activity.findViewById(R.id.line_unpassed_reason);
            failRow = activity.findViewById(R.id.tr_unpassed_reason);
            failReason = activity.findViewById(R.id.tv_unpass_reason);
        }

        void setVisible(boolean visible) {
            statusTable.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        public void bindStatus(int relatedType, int checkStatus, String checkResult) {
            int textColorRes = RoomDisplayUtils.checkStatusColor(relatedType, checkStatus, null);
            // A non-positive value means no colour, so the text keeps its layout colour.
            if (textColorRes > 0) {
                statusText.setTextColor(ActivityCompat.getColor(statusText.getContext(), textColorRes));
            }
            statusText.setText(RoomDisplayUtils.passStatusText(checkStatus));
            // The failure row and line are only ever made visible here, never hidden, so for other
            // statuses their visibility comes from the layout. An empty reason leaves the layout's
            // default text in place.
            if (checkStatus == 2) {
                failRow.setVisibility(View.VISIBLE); //显示失败原因
                statusLine.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(checkResult)) {
                    failReason.setText(checkResult);
                }
            }
        }
    }

    /**
     * Wraps the renewal table, showing the renewal start and end times and the renewal status with
     * the same pass/fail rules as StatusPanel.
     */
    static class ReletPanel {

        private TableLayout reletTable;
        private TextView reletStatus;
        private TableRow reletFailRow;
        private TextView reletFailReason;
        private TextView reletStart;
        private TextView reletEnd;
        private View reletFailLine;


        public ReletPanel(Activity activity) {
            super();
            reletTable = activity.findViewById(R.id.tl_relet_time);
            reletStatus = activity.findViewById(R.id.tv_relet_status);
            reletFailRow = activity.findViewById(R.id.tr_relet_fail);
            reletFailReason = activity.findViewById(R.id.tv_relet_fail_reason);
            reletStart = activity.findViewById(R.id.tv_relet_start);
            reletEnd = activity.findViewById(R.id.tv_relet_end);
            // This is the same view id as StatusPanel's statusLine, so hiding it here also hides
            // that separator until a status-2 bind shows it again.
            reletFailLine = activity.findViewById(R.id.line_unpassed_reason);

            reletStart.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            reletEnd.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            reletFailLine.setVisibility(View.GONE);

        }

        void setVisible(boolean visible) {
            reletTable.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        public void bind(AuditItem auditItem) {
            reletStart.setText(RoomDisplayUtils.truncateDate(auditItem.renewCheckInTime));
            reletEnd.setText(RoomDisplayUtils.truncateDate(auditItem.renewExpireTime));
            //续租状态
            reletStatus.setText(RoomDisplayUtils.passStatusText(auditItem.checkStatus));
            int statusColor = RoomDisplayUtils.checkStatusColor(
                    1, auditItem.checkStatus, null);
            // The status colour is painted into the background shape, and only when the background
            // is a GradientDrawable; any other background is left unchanged.
            if (statusColor > 0 && reletStatus.getBackground() instanceof GradientDrawable) {
                ((GradientDrawable) reletStatus.getBackground())
                        .setColor(ContextCompat.getColor(reletStatus.getContext(), statusColor));
            }
            // Same rule as StatusPanel: status 2 reveals the reason row, line and text, and an
            // empty reason keeps the layout's default text.
            if (auditItem.checkStatus == 2) {
                reletFailRow.setVisibility(View.VISIBLE);
                reletFailLine.setVisibility(View.VISIBLE);
                reletFailReason.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(auditItem.checkResult)) {
                    reletFailReason.setText(auditItem.checkResult);
                }
            }
        }
    }

}
