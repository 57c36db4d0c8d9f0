/*
 * Shows the details of one visit record and, for records whose status is not 3, offers a passage
 * action in the title bar. A record arrives either ready-made in extra_visit_item, which is bound
 * at once, or as a QR code in extra_visit_qrcode, which the presenter looks up and returns through
 * showVisitorDetail. Both routes end in bindRecord, which fills the text rows, mounts an optional
 * region view and asks the presenter for the face picture, delivered back through
 * showVisitorPicture. fromPage later decides which screen the passage action opens.
 */
package hik.business.bbg.vmphone.recorddetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import hik.business.bbg.hipublic.base.mvp.view.MvpBaseActivity;
import hik.business.bbg.hipublic.base.ui.ViewBinder;
import hik.business.bbg.hipublic.log.IntentBuilder;
import hik.business.bbg.hipublic.widget.TitleBar;
import hik.business.bbg.vmphone.R;
import hik.business.bbg.vmphone.appointment.AppointmentActivity;
import hik.business.bbg.vmphone.appointment.passage.DetailActivity;
import hik.business.bbg.vmphone.bean.AppointItem;
import hik.business.bbg.vmphone.entry.RegionViewFactory;
import hik.business.bbg.vmphone.register.RegisterActivity;
import hik.business.bbg.vmphone.register.passage.PassageActivity;
import hik.business.bbg.vmphone.util.VisitorViewUtils;
import hik.common.hi.framework.manager.HiModuleManager;

/**
 * 访问记录详情
 */
public class RecordDetailActivity extends
    MvpBaseActivity<RecordDetailContract.RecordDetailView, RecordDetailPresenter> implements
    RecordDetailContract.RecordDetailView {

  private TitleBar titleBar;
  private ViewBinder viewBinder;
  /**
   * Class of the screen that opened this one. onPassageClicked compares it by identity, so null or
   * any other class makes the passage action do nothing.
   */
  private Class fromPage;
  private String qrCode;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.bbg_vmphone_activity_record_detail);
    titleBar = TitleBar.findTitleBarInActivity(this)
        .setCenterTitleRes(R.string.bbg_vmphone_visitor_detail)
        .setLeftIconClickListener(this::onCloseClicked)
        .setRightIconVisibility(View.GONE);
    viewBinder = ViewBinder.create(findViewById(android.R.id.content));
    AppointItem item = getIntent().getParcelableExtra("extra_visit_item");
    fromPage = (Class) getIntent().getSerializableExtra("extra_from_page");
    if (item != null) {
      bindRecord(item);
    } else {
      //扫码进入
      qrCode = getIntent().getStringExtra("extra_visit_qrcode");
      // An absent or empty code leaves the screen with no record bound and no message, because the
      // presenter's own empty-code message is never reached from here.
      if (!TextUtils.isEmpty(qrCode)) {
        // A scanned record is treated as coming from registration, so its passage action opens
        // PassageActivity.
        fromPage = RegisterActivity.class;
        presenter.searchByQRCode(qrCode);
      }
    }
  }

  private void onCloseClicked(View view) {
    finish();
  }


  @Override
  public void showVisitorDetail(AppointItem item) {
    bindRecord(item);
  }

  @Override
  public void showMessage(String msg) {
    showToast(msg);
  }

  @Override
  public void showVisitorPicture(String picture) {
    ImageView imageView = (ImageView) viewBinder.findView(R.id.iv_visitor_image);
    imageView.setBackground(null);
    //加载正脸图
    if (!TextUtils.isEmpty(picture)) {
      // The presenter delivers an empty string when the picture fetch fails, so a failed fetch
      // shows the no-face image. A set URL shows the default face while loading and the no-face
      // image if Glide cannot load it.
      RequestOptions option = new RequestOptions()
          .placeholder(R.mipmap.bbg_vmphone_ic_default_face)
          .error(R.mipmap.bbg_vmphone_ic_no_face);
      Glide.with(RecordDetailActivity.this)
          .load(picture)
          .apply(option)
          .into(imageView);
    } else {
      imageView.setImageResource(R.mipmap.bbg_vmphone_ic_no_face);
    }
  }

  private void bindRecord(final AppointItem item) {
    // The title-bar text and its click handler are set only here, so a record with status 3 gets
    // no passage action. The handler captures this item for onPassageClicked.
    if (item.getVisitorStatus() != 3) {
      titleBar.setRightTextRes(R.string.bbg_vmphone_visitor_passage)
          .setRightTextClickListener(v -> onPassageClicked(item, v));
    }
    //访客状态
    VisitorViewUtils.applyStatusStyle((TextView) viewBinder.findView(R.id.tv_visited_status),
        item.getVisitorStatus());
    //被访区域
    RegionViewFactory regionViewFactory = HiModuleManager.getInstance()
        .getNewObjectWithInterface(RegionViewFactory.class);
    // The module manager may supply no factory, and the factory may return no view; in either case
    // the region container keeps its layout visibility. The view is inserted at index 0, ahead of
    // any children the container already holds.
    if (regionViewFactory != null) {
      View regionView = regionViewFactory
          .createView(RecordDetailActivity.this, item.getReceptionistId());
      if (regionView != null) {
        FrameLayout regionContainer = (FrameLayout) viewBinder.findView(R.id.fl_region_container);
        regionContainer.setVisibility(View.VISIBLE);
        regionContainer.addView(regionView, 0);
      }
    }
    viewBinder.setText(R.id.tv_visited_owner, valueOrDash(item.getReceptionistName()));
    //到访时间
    String startDate = item.getVisitStartTime();
    String endDate = item.getVisitEndTime();
    // When the record has no actual end time, the planned end time is shown in the leave-time row
    // instead.
    if (endDate == null) {
      endDate = item.getPlannedEndTime();
    }
    viewBinder.setText(R.id.tv_arrive_time,
        valueOrDash(VisitorViewUtils.formatDisplayTime(startDate)));
    viewBinder.setText(R.id.tv_leave_time,
        valueOrDash(VisitorViewUtils.formatDisplayTime(endDate)));
    //被访原因
    viewBinder.setText(R.id.tv_visitor_reason, valueOrDash(item.getVisitPurpose()));
    //访客信息
    viewBinder.setText(R.id.tv_visitor_name, valueOrDash(item.getVisitorName()));
    viewBinder.setVisibility(R.id.fl_visitor_count, View.GONE);
    viewBinder.setText(R.id.tv_visitor_phone, valueOrDash(item.getPhoneNo()));
    viewBinder.setText(R.id.tv_visitor_sex, VisitorViewUtils.genderText(item.getGender()));
    //证件号不是身份证不显示证件号
    if (item.getCertificateType() == 111) {
      viewBinder.setText(R.id.tv_visitor_idcard, valueOrDash(item.getCertificateNo()));
    }
    viewBinder.setText(R.id.tv_visitor_plate_no, valueOrDash(item.getPlateNo()));

    //图片
    final String picUri = item.getPicUri();
    final String svrIndexCode = item.getSvrIndexCode();

    viewBinder.setVisibility(R.id.iv_visitor_image, View.VISIBLE);

    //加载正脸图
    if (!TextUtils.isEmpty(picUri) && !TextUtils.isEmpty(svrIndexCode)) {
      presenter.loadVisitorPicture(picUri, svrIndexCode);
    }

  }

  private void onPassageClicked(AppointItem item, View v) {
    if (fromPage == AppointmentActivity.class) {
      //预约通行
      IntentBuilder.of(this, DetailActivity.class)
          .put("extra_record_info", item)
          .start();
    } else if (fromPage == RegisterActivity.class) {
      //登记通行
      IntentBuilder.of(this, PassageActivity.class)
          .put("extra_record_info", item)
          .start();
    }
  }

  /**
   * Null and empty strings both become a single dash, so each text row shows something.
   */
  private String valueOrDash(String value) {
    return TextUtils.isEmpty(value) ? "-" : value;
  }
}
