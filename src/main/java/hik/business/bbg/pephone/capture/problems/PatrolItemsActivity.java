/*
 * Fetches the patrol item groups for a problem screen from the pes service and hands them to the
 * inherited success or failure callbacks. requestData reads a uuid and a module code from the
 * launching intent and waits for a Retrofit instance. It then builds a single evaluateItems call
 * chosen by module. Both response shapes end in onGetItemProblemListSuccess with a List of
 * PatrolGroup, after the wait dialog is hidden.
 */
package hik.business.bbg.pephone.capture.problems;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.api.PesApi;
import hik.business.bbg.pephone.bean.Res.ResList;
import hik.business.bbg.pephone.commonlib.http.BaseCall;
import hik.business.bbg.pephone.commonlib.http.BaseHttpObj;
import hik.business.bbg.pephone.commonlib.utils.UIUtils;
import hik.business.bbg.pephone.commonlib.widget.SingleToast;
import hik.common.inspection.patrolitems.BuiProblemsActivity;
import hik.common.bbg.patrolitems.bean.PatrolGroup;

import java.util.List;

import retrofit2.Call;

public class PatrolItemsActivity extends BuiProblemsActivity {

  /**
   * Values of the MODULE extra. A missing extra reads as 0, and any unlisted value goes the same
   * way as MODULE_PATROL_VIDEO.
   */
  public static final int MODULE_PATROL_VIDEO = 0;
  public static final int MODULE_IMAGE_CENTER = 1;
  public static final int MODULE_PATROL_TASK = 2;
  /**
   * Intent extra keys read by requestData.
   */
  public static final String UUID = "UUID";
  public static final String MODULE = "MODULE";

  @Override
  protected void requestData() {

    String uuid = getIntent().getStringExtra(UUID);

    int module = getIntent().getIntExtra(MODULE, 0);

    HiServiceManager.getInstance().getPesRetrofit("pes", retrofit -> {
      if (retrofit == null) {
        // A null Retrofit ends the request here with the localized init-failure text, and no call
        // is built.
        onGetItemProblemListFail(getString(R.string.bbg_pephone_http_init_fail));
        return;
      }
      // The switch sets at most one of these. The two types differ because the module 1 and 2
      // endpoints wrap the groups in a ResList, while the default endpoint returns the bare list.
      Call<BaseHttpObj<ResList<PatrolGroup>>> callVideo = null;
      Call<BaseHttpObj<List<PatrolGroup>>> callCommonAI = null;
      switch (module) {
        case MODULE_IMAGE_CENTER:// 来自图像中心
          // Image center passes the uuid as the first argument and null as the second. The patrol
          // task case below swaps the two.
          callVideo = retrofit.create(PesApi.class).evaluateItems(uuid, null);
          break;
        case MODULE_PATROL_TASK:
          callVideo = retrofit.create(PesApi.class).evaluateItems(null, uuid);
          break;
        case MODULE_PATROL_VIDEO:
        default:
          callCommonAI = retrofit.create(PesApi.class).evaluateItems();
          break;
      }

      if (callVideo != null) {
        callVideo.enqueue(new BaseCall<ResList<PatrolGroup>>() {
          @Override
          protected void onSuccess(Call<BaseHttpObj<ResList<PatrolGroup>>> originCall,
                  BaseHttpObj<ResList<PatrolGroup>> response, ResList<PatrolGroup> resdata) {
            hideWait();
            onGetItemProblemListSuccess(resdata.getList());
          }

          @Override
          protected void onError(Call<BaseHttpObj<ResList<PatrolGroup>>> originCall,
                  String msg) {
            hideWait();
            onGetItemProblemListFail(msg);
          }
        });
      }

      if (callCommonAI != null) {
        callCommonAI.enqueue(new BaseCall<List<PatrolGroup>>() {
          @Override
          protected void onSuccess(Call<BaseHttpObj<List<PatrolGroup>>> originCall,
                  BaseHttpObj<List<PatrolGroup>> response, List<PatrolGroup> resdata) {
            hideWait();
            onGetItemProblemListSuccess(resdata);
          }

          @Override
          protected void onError(Call<BaseHttpObj<List<PatrolGroup>>> originCall,
                  String msg) {
            hideWait();
            onGetItemProblemListFail(msg);
          }
        });
      }
    });
  }

  @Override
  protected void showWait() {
    UIUtils.showWaitDialog(this);
  }

  @Override
  protected void hideWait() {
    UIUtils.cancelWaitDialog();
  }

  @Override
  protected void toastShort(String msg) {
    SingleToast.make().setText(msg).show();
  }

  @Override
  protected void toastError(String msg) {
    SingleToast.make().setError(msg).show();
  }
}
