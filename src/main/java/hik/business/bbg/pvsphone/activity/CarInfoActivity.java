/*
 * At creation, a background thread looks up and stores the vehicle service address. search checks
 * the plate on the main thread, shows a progress dialog and queries page one on a worker thread.
 * That worker repeats the address lookup if nothing is stored yet. Results and errors come back
 * through runOnUiThread, which dismisses the dialog. Every finished query uploads an operation log
 * with its success flag.
 */
package hik.business.bbg.pvsphone.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;

import hik.business.bbg.hipublic.base.BaseActivity;
import hik.business.bbg.pvsphone.R;
import hik.business.bbg.pvsphone.api.PvsQueryService;
import hik.business.bbg.pvsphone.bean.CarListBean;
import hik.business.bbg.pvsphone.bean.ListResponse;
import hik.business.bbg.pvsphone.bean.PVSResponse;
import hik.business.bbg.pvsphone.bean.ParamBean;
import hik.business.bbg.pvsphone.bean.RequestBody1;
import hik.business.bbg.pvsphone.config.PvsAddressStore;
import hik.business.bbg.pvsphone.dialog.CityListDialog;
import hik.business.bbg.pvsphone.log.OperationLogUploader;
import hik.business.bbg.pvsphone.util.PlateProvinces;
import hik.business.bbg.pvsphone.util.RetrofitClient;
import hik.business.bbg.pvsphone.views.ProgressDialogUtil;
import hik.business.bbg.pvsphone.views.carscan.Constants;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiService;
import hik.common.hi.core.server.client.main.entity.HiServiceAddress;
import hik.common.hi.core.server.client.main.entity.HiServiceConfig;

import java.util.ArrayList;
import java.util.regex.Pattern;

import retrofit2.Response;

/**
 * Entry of the vehicle search: the plate is the province picked in the province sheet plus the
 * rest typed or scanned. The first page is queried here and handed to SearchResultActivity, which
 * loads the further pages from the address saved here.
 */
public class CarInfoActivity extends BaseActivity {

    /** Request code of the plate scan; the scan answers with result code 101. */
    private static final int REQUEST_SCAN = 1;
    private static final int RESULT_SCAN = 101;
    /**
     * pageNo 1 with this size asks for rows 1..10.
     */
    private static final int PAGE_SIZE = 10;

    /** The plate after the province: a letter, then 5 (ordinary) or 6 (new energy) letters or digits. */
    private static final Pattern PLATE_REST = Pattern.compile("^[A-Z][A-Z0-9]{5,6}$");

    private TextView provinceText;
    private EditText numberEdit;
    private CityListDialog provinceDialog;
    private Dialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbg_pvsphone_activity_car_info);

        ImageView backButton = findViewById(R.id.iv_back);
        provinceText = findViewById(R.id.tv_province);
        numberEdit = findViewById(R.id.et_car_number);
        provinceText.setText(PlateProvinces.getDefaultProvince());

        provinceDialog = new CityListDialog(this, PlateProvinces.getProvinces());
        // Confirming in the sheet replaces the province text, which search then reads as the
        // plate's province.
        provinceDialog.setOnConfirmListener(city -> provinceText.setText(city));

        backButton.setOnClickListener(v -> finish());
        provinceText.setOnClickListener(v -> showProvinces());
        findViewById(R.id.iv_scan).setOnClickListener(v -> startScan());
        findViewById(R.id.btn_search).setOnClickListener(v -> search());

        // The lookup is a blocking platform call, so it runs on its own thread.
        new Thread(this::saveServiceAddress).start();
    }

    private void showProvinces() {
        // Marks the current province in the sheet before showing it.
        provinceDialog.highlightCity(provinceText.getText().toString());
        provinceDialog.show();
    }

    private void startScan() {
        startActivityForResult(new Intent(this, CarScanActivity.class), REQUEST_SCAN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scan returns the plate without its first character (the province).
        if (requestCode == REQUEST_SCAN && resultCode == RESULT_SCAN && data != null) {
            String number = data.getStringExtra(Constants.CAR_NUM_KEY);
            if (!TextUtils.isEmpty(number)) {
                // The cursor is moved to the end so that typing continues after the scanned text.
                numberEdit.setText(number);
                numberEdit.setSelection(number.length());
            }
        }
    }

    /**
     * Looks up the vehicle service of the platform (pdms) and keeps its address for the result
     * list and the operation log. Runs off the main thread.
     */
    private void saveServiceAddress() {
        HiService service = HiCoreServerClient.getInstance().queryServiceV2("pdms", "pdmsweb");
        // Without a service or an address list, nothing is saved and any stored address stays as
        // it was.
        if (service == null || service.getServiceAddresses() == null) {
            return;
        }
        // The context path defaults to "/pdms". Any "@context" config with a value overrides it,
        // and the last such entry wins.
        String context = "/pdms";
        if (service.getServiceConfigs() != null) {
            for (HiServiceConfig config : service.getServiceConfigs()) {
                if ("@context".equals(config.getKey()) && !TextUtils.isEmpty(config.getValue())) {
                    context = config.getValue();
                }
            }
        }
        for (HiServiceAddress address : service.getServiceAddresses()) {
            if ("webPort".equals(address.getKey())) {
                PvsAddressStore.getInstance().saveAddress(address.getNetProtocol() + "://" + address.getIP() + ":"
                        + address.getPort() + context + "/");
                return;
            }
        }
    }

    private void search() {
        // Trimmed and upper-cased, so a typed " a12345" is checked as "A12345".
        String number = numberEdit.getText().toString().trim().toUpperCase();
        String province = provinceText.getText().toString();
        if (TextUtils.isEmpty(number)) {
            ToastUtils.showShort("请输入车牌号");
            return;
        }
        // The province must be one known to PlateProvinces. "A12345" and "AD12345" pass, "1A2345"
        // fails on its first character, and "A1234" fails on length.
        if (!PlateProvinces.isProvince(province) || !PLATE_REST.matcher(number).matches()) {
            ToastUtils.showShort("车牌号格式不正确");
            return;
        }
        String carNumber = province + number;
        // Kept in a field so that the worker's UI callbacks can dismiss it.
        progressDialog = ProgressDialogUtil.createProgressDialog(this, "查询中...");
        progressDialog.show();
        new Thread(() -> queryFirstPage(carNumber)).start();
    }

    private void queryFirstPage(String carNumber) {
        String message;
        try {
            // Covers a start-up lookup that has not finished or has stored nothing; the retry runs
            // on this worker thread.
            if (TextUtils.isEmpty(PvsAddressStore.getInstance().getAddress())) {
                saveServiceAddress();
            }
            String address = PvsAddressStore.getInstance().getAddress();
            if (TextUtils.isEmpty(address)) {
                message = "未获取到车辆查询服务地址";
            } else {
                String ticket = HiCoreServerClient.getInstance().requestClientToken(false, false);
                PvsQueryService service = RetrofitClient.getInstance().createService(PvsQueryService.class, address);
                // execute() blocks until the reply arrives, which is why the query runs off the
                // main thread. A null token is sent as an empty string.
                Response<PVSResponse<ListResponse<CarListBean>>> response =
                        service.queryCars(buildRequest(carNumber), ticket == null ? "" : ticket).execute();
                PVSResponse<ListResponse<CarListBean>> body = response.body();
                // Success needs a body with code "0" and data. Otherwise the body's own msg is
                // shown, and no body at all means the server could not be reached.
                if (body != null && "0".equals(body.getCode()) && body.getData() != null) {
                    // A success is logged here and returns early. The failure log below is reached
                    // on every other path, exceptions included.
                    OperationLogUploader.getInstance().uploadOperationLog(1, true);
                    runOnUiThread(() -> openResults(carNumber, body.getData()));
                    return;
                }
                message = body == null ? "服务器连接失败" : body.getMsg();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including one from the address lookup, is reported as a network
            // failure.
            message = "网络连接失败";
        }
        OperationLogUploader.getInstance().uploadOperationLog(1, false);
        // message is assigned on several paths, so it is copied into a final local for the lambda.
        final String shown = message;
        runOnUiThread(() -> {
            dismissProgress();
            ToastUtils.showShort(shown);
        });
    }

    private void openResults(String carNumber, ListResponse<CarListBean> firstPage) {
        dismissProgress();
        // A null list is replaced with an empty one, so the result screen always receives a list.
        if (firstPage.list == null) {
            firstPage.list = new ArrayList<>();
        }
        Intent intent = new Intent(this, SearchResultActivity.class);
        // These extra keys must match the keys SearchResultActivity reads.
        intent.putExtra("CAR_NUMBER", carNumber);
        intent.putExtra("LISTS", firstPage);
        startActivity(intent);
    }

    private void dismissProgress() {
        // The isShowing check lets this run safely when no dialog was created or it is already
        // closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private RequestBody1 buildRequest(String carNumber) {
        ParamBean param = new ParamBean();
        param.plateNo = carNumber;
        param.pageSize = PAGE_SIZE;
        param.pageNo = 1;
        RequestBody1 request = new RequestBody1();
        // The query is named by this index code, with the plate and paging sent as its params.
        request.indexCode = "queryCarAndPerson";
        request.params = param;
        return request;
    }
}
