/*
 * Shows a paged list of vehicle search results for one plate number. The first page comes from the
 * launching Intent, and later pages come from network requests. Refresh and load-more both call
 * loadData, which gets a client token on a new thread and posts a query built from the shared
 * carNumber, pageSize and pageNo fields. The reply is handed to handleResponse on the UI thread,
 * which replaces or appends adapter items. Tapping an owner's number stores it in the call dialog
 * and requests the call permission. The permission callback shows the dialog, and confirming there
 * dials the number.
 */
package hik.business.bbg.pvsphone.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;


import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;

import hik.business.bbg.hipublic.base.BaseActivity;
import hik.business.bbg.pvsphone.R;
import hik.business.bbg.pvsphone.adapter.CarListAdapter;
import hik.business.bbg.pvsphone.api.PvsQueryService;
import hik.business.bbg.pvsphone.bean.CarListBean;
import hik.business.bbg.pvsphone.bean.ListResponse;
import hik.business.bbg.pvsphone.bean.PVSResponse;
import hik.business.bbg.pvsphone.bean.ParamBean;
import hik.business.bbg.pvsphone.bean.RequestBody1;
import hik.business.bbg.pvsphone.config.PvsAddressStore;
import hik.business.bbg.pvsphone.dialog.PhoneCallDialog;
import hik.business.bbg.pvsphone.util.PermissionHelper;
import hik.business.bbg.pvsphone.util.RetrofitClient;
import hik.business.bbg.pvsphone.log.OperationLogUploader;
import hik.business.bbg.pvsphone.views.ListLoadController;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class SearchResultActivity extends BaseActivity {

    /**
     * Wraps the RecyclerView and the swipe-refresh layout. Its recyclerView and refreshLayout are
     * assigned directly in initViews before any listener is attached.
     */
    protected ListLoadController resultList;

    // 每页数据大小
    private int pageSize = 10;

    // 页码
    private int pageNo = 1;

    //车牌号
    private String carNumber = "";

    /**
     * Shows the rows. setItems is used for the first page, including after a refresh, and addItems
     * for every later page.
     */
    private CarListAdapter adapter;

    private ImageView backButton;

    private LinearLayout noDataLayout;

    /**
     * Created once in initViews and reused for every number. setPhoneNumber updates it before each
     * showing.
     */
    private PhoneCallDialog callDialog;

    private PermissionHelper permissionHelper;

    /**
     * Holds only CALL_PHONE, which is requested with request code 1 in onPhoneNumberClick.
     */
    private String[] permissions;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbg_pvsphone_activity_search_result);

        // The plate that all later page requests query, also passed to the adapter with each
        // total. getStringExtra gives null when the extra is absent.
        carNumber = getIntent().getStringExtra("CAR_NUMBER");

        initViews();
    }

    private void initViews() {

        backButton = findViewById(R.id.iv_back);
        noDataLayout = findViewById(R.id.ll_no_data);

        adapter = new CarListAdapter(this, "加载更多的任务...");
        resultList = new ListLoadController(this, adapter);
        resultList.hasFooter = true;
        resultList.recyclerView = findViewById(R.id.list_view);
        resultList.refreshLayout = findViewById(R.id.swipe_refresh_layout);

        //获取数据
        Intent intent = getIntent();
        // The first page arrives under "LISTS", so opening the screen makes no request and pageNo
        // stays 1 for it. The extra and its list must be non-null because both are used without
        // checks.
        ListResponse<CarListBean> bean = (ListResponse<CarListBean>) intent.getSerializableExtra("LISTS");

        // setEmptyState takes the empty view's visibility: VISIBLE for no data, GONE for the list.
        if (bean.list.size() == 0) {
            setEmptyState(View.VISIBLE);
        } else {
            setEmptyState(View.GONE);
        }

        adapter.setSearchResult(bean.total, carNumber);

        adapter.setItems(bean.list);

        // A short first page means there is nothing further, so the footer switches to its end
        // state at once. For example, 7 rows with pageSize 10 disable load-more.
        if (bean.list.size() < pageSize)
            resultList.showNoMore();

        resultList.setLoadMoreListener(() -> loadNextPage());
        resultList.setRefreshListener(() -> onRefresh());
        adapter.setItemClickListener(item -> onCarClick(item));
        adapter.setPhoneCallListener(number -> onPhoneNumberClick(number));


        // The call dialog is shown from this helper's callback, not from the row tap, so showing
        // it always follows the permission request.
        permissionHelper = new PermissionHelper(this);
        permissions = new String[]{Manifest.permission.CALL_PHONE};
        // Confirming a number dismisses the dialog and then places the call through dial.
        callDialog = new PhoneCallDialog(this, number -> onDialConfirmed(number));
        backButton.setOnClickListener(v -> onBackClick(v));
        permissionHelper.setCallback(() -> showCallDialog());
    }

    /**
     * Advances pageNo before the request. showFailure undoes the increment if the request fails,
     * so the next load-more asks for the same page again.
     */
    private void loadNextPage() {
        pageNo++;
        loadData();
    }

    /**
     * Going back to page 1 makes handleResponse replace the list instead of appending to it.
     */
    private void onRefresh() {
        LogUtils.d("onRefresh: ");
        resultList.startRefresh();
        pageNo = 1;
        loadData();
    }

    private void openCarDetail(CarListBean item) {
        Intent intent = new Intent(this, CarDetailActivity.class);
        intent.putExtra("DETAIL", item);
        startActivity(intent);
    }

    private void onCarClick(CarListBean item) {
        openCarDetail(item);
    }

    /**
     * Null or empty numbers are ignored. The number is stored in the dialog before the permission
     * request so it is in place when the callback shows the dialog.
     */
    private void onPhoneNumberClick(String number) {
        if (number == null || number.equals(""))
            return;
        callDialog.setPhoneNumber(number);
        permissionHelper.requestPermissions(1, permissions);
    }

    private void onDialConfirmed(String number) {
        callDialog.dismiss();
        dial(number);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void showCallDialog() {
        callDialog.show();
    }

    /**
     * 重新设置无数据界面或列表界面的显示
     *
     * @param state View.VISIBLE：无数据   View.GONE：有数据
     */
    public void setEmptyState(int state) {
        // Any value other than VISIBLE shows the list, not only GONE.
        noDataLayout.setVisibility(state == View.VISIBLE ? View.VISIBLE : View.GONE);
        resultList.recyclerView.setVisibility(state == View.VISIBLE ? View.GONE : View.VISIBLE);
    }


    /**
     * 销毁时将其置空
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        permissionHelper = null;
    }

    /**
     * The token lookup runs on a new thread, not the UI thread. The Retrofit call is then
     * enqueued, and each callback posts its view work through runOnUiThread.
     */
    private void loadData() {
        new Thread() {
            @Override
            public void run() {
                HiCoreServerClient client = HiCoreServerClient.getInstance();
                boolean refreshToken = false;
                boolean load = false;

                String ticket = client.requestClientToken(refreshToken, load);
                // A null token becomes an empty string, so the header always gets a value.
                String token = ticket == null ? "" : ticket;
                // The service is built for each request from the address currently stored, so a
                // newly saved address applies from the next refresh or page.
                PvsQueryService service = RetrofitClient.getInstance().createService(PvsQueryService.class, PvsAddressStore.getInstance().getAddress());
                // buildRequest reads pageNo and carNumber at this moment, after loadNextPage or
                // onRefresh has set the page.
                Call<PVSResponse<ListResponse<CarListBean>>> call = service.queryCars(buildRequest(), token);
                call.enqueue(new Callback<PVSResponse<ListResponse<CarListBean>>>() {
                    @Override
                    public void onResponse(Call<PVSResponse<ListResponse<CarListBean>>> call, Response<PVSResponse<ListResponse<CarListBean>>> response) {
                        LogUtils.e("TAG", "Response: " + response.toString());
                        SearchResultActivity.this.runOnUiThread(() -> showResponse(response));
                    }

                    private void showResponse(Response<PVSResponse<ListResponse<CarListBean>>> response) {
                        // Both indicators are cleared whichever action started the request.
                        resultList.resetLoading();
                        resultList.stopRefresh();
                        // Retrofit gives a null body for unsuccessful HTTP statuses, and
                        // handleResponse treats that as a failed load.
                        onResultReceived(response.body());
                    }

                    @Override
                    public void onFailure(Call<PVSResponse<ListResponse<CarListBean>>> call, Throwable t) {
                        LogUtils.d("TAG", "onFailure: ");
                        //日志使用
                        OperationLogUploader.getInstance().uploadOperationLog(1, false);
                        SearchResultActivity.this.runOnUiThread(() -> showFailure(t));
                    }

                    private void showFailure(Throwable t) {
                        // Rolls back the increment from loadNextPage. For example, a failed
                        // request for page 3 leaves pageNo at 2, so the next load-more retries
                        // page 3. Page 1 is never lowered.
                        if (pageNo > 1)
                            pageNo--;
                        resultList.resetLoading();
                        resultList.stopRefresh();
                        // The toast text depends on the exception type.
                        String message = getErrorMessage(t);
                        ToastUtils.showShort(message);
                    }
                });
            }
        }.start();
    }

    /**
     * Queues handleResponse on the UI thread as its own message.
     */
    private void onResultReceived(PVSResponse<ListResponse<CarListBean>> body) {
        SearchResultActivity.this.runOnUiThread(() -> handleResponse(body));
    }

    /**
     * Uses the server code, the data and pageNo to decide whether to replace the rows, append
     * them, or end paging.
     */
    private void handleResponse(PVSResponse<ListResponse<CarListBean>> body) {

        if (body != null) {
            String code = body.getCode();
            String msg = body.getMsg();

            // Any code other than "0" is a server error. Its msg is shown and paging stops, while
            // rows already shown stay.
            if (!code.equals("0")) {
                ToastUtils.showShort(msg);
                resultList.showNoMore();
                //日志使用
                OperationLogUploader.getInstance().uploadOperationLog(1, false);
                return;
            }

            ListResponse<CarListBean> data = body.getData();

            // With no data, the empty view appears only for page 1. Later pages keep the rows
            // already loaded.
            if (data == null) {
                LogUtils.d("数据异常");
                resultList.showNoMore();
                if (pageNo == 1)
                    setEmptyState(View.VISIBLE);
                return;
            }


            if (data.list != null) {
                // The total is refreshed from every successful page.
                adapter.setSearchResult(data.total, carNumber);

                // Later pages are appended. Page 1, whether initial or refreshed, replaces the
                // rows and shows the empty view only when there are none.
                if (pageNo > 1)
                    adapter.addItems(data.list);
                else {
                    setEmptyState((data.list.size() != 0) ? View.GONE : View.VISIBLE);
                    adapter.setItems(data.list);
                }

                // A short page ends paging. For example, with 23 results page 3 returns 3 rows,
                // and 3 < 10 stops load-more. With exactly 20 results, one more request returns 0
                // rows and then stops.
                if (data.list.size() < pageSize)
                    resultList.showNoMore();
                //日志使用
                OperationLogUploader.getInstance().uploadOperationLog(1, true);

            } else {
                resultList.showNoMore();
                if (pageNo == 1)
                    setEmptyState(View.VISIBLE);
            }

        } else {
            // A null body is logged as a failed operation and treated like empty data.
            LogUtils.d("接口返回异常");
            //日志使用
            OperationLogUploader.getInstance().uploadOperationLog(1, false);
            resultList.showNoMore();
            if (pageNo == 1)
                setEmptyState(View.VISIBLE);
        }
    }

    /**
     * Maps known network and parsing exceptions to fixed messages. Any other exception falls back
     * to its own getMessage.
     */
    private String getErrorMessage(Throwable t) {
        if (t == null) {
            return "网络异常";
        } else {
            if (t instanceof SocketTimeoutException) {
                return "网络连接超时";
            } else if (t instanceof HttpException) {
                return "服务器连接失败";
            } else if (t instanceof ConnectException) {
                return "网络连接失败";
            } else if (t instanceof JsonSyntaxException) {
                return "数据解析错误";
            } else if (t instanceof MalformedJsonException) {
                return "数据解析错误";
            } else {
                return t.getMessage();
            }
        }
    }

    /**
     * 组装查询的条件
     *
     * @return RequestBody1对象
     */
    private RequestBody1 buildRequest() {
        // Captures the current plate and paging state for one request.
        ParamBean param = new ParamBean();
        param.plateNo = carNumber;
        param.pageSize = pageSize;
        param.pageNo = pageNo;
        RequestBody1 request = new RequestBody1();
        // The query name is the same for every request.
        request.indexCode = "queryCarAndPerson";
        request.params = param;
        return request;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the helper can decide whether to run its callback.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Does nothing for null or empty numbers. ACTION_CALL dials without a confirmation screen and
     * needs CALL_PHONE. Exceptions from startActivity are caught and only printed.
     */
    public void dial(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return;
        }
        try {
            Intent phoneIntent = new Intent();
            phoneIntent.setAction(Intent.ACTION_CALL);
            phoneIntent.setData(Uri.parse("tel:" + phoneNumber));
            startActivity(phoneIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
