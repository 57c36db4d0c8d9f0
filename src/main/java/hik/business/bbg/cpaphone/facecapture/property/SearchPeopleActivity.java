/*
 * Search screen that finds people by name or by phone number and opens the results in
 * SearchResultActivity. The mode is picked from a bubble popup and shown as the text of cityView.
 * Validation, the button colour and the extras all compare that text with searchTypes, while
 * selectedType keeps the popup index. A search needs at least 2 characters by name or 7 by phone,
 * and it asks the presenter for page 1 with 20 items. showOwnerList turns the reply into the
 * result page.
 */
package hik.business.bbg.cpaphone.facecapture.property;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hik.business.bbg.cpaphone.R;
import hik.business.bbg.cpaphone.bean.OwnerItem;
import hik.business.bbg.cpaphone.views.popup.BubbleListPopup;
import hik.business.bbg.hipublic.base.mvp.view.MvpBaseActivity;
import hik.business.bbg.hipublic.widget.TitleBar;
import hik.business.bbg.hipublic.widget.toast.ToastBuilder;
import hik.business.bbg.publicbiz.model.PageResult;
import hik.hui.bubble.data.BubbleItem;
import hik.hui.bubble.util.DensityUtil;
import hik.hui.bubble.view.BubblePopupWindow;

import java.util.ArrayList;
import java.util.List;

public class SearchPeopleActivity extends MvpBaseActivity<SearchContract.SearchPeopleView, SearchPresenter> implements SearchContract.SearchPeopleView {
    private TextView cityView;
    private EditText nameInput;
    private TextView searchButton;
    /**
     * 具体的筛选项
     */
    private BubblePopupWindow popupView;
    /**
     * Order matters: index 0 is name mode and index 1 is phone mode. This matches the popup items
     * and the input types set in onSearchTypeSelected.
     */
    private String[] searchTypes = new String[]{"姓名", "手机号码"};
    /**
     * Popup index of the current mode, starting at 0 for name mode.
     */
    private int selectedType = 0;
    private LinearLayout searchWayLayout;
    private ImageView filterArrow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbg_cpaphone_activity_search_people);
        // Views are found before listeners are bound, because bindListeners uses the fields that
        // initViews fills.
        initViews();
        bindListeners();
    }

    private void initViews() {
        TitleBar.findTitleBarInActivity(this).setCenterTitle("人脸采集").setLeftIconClickListener(v -> onBackClick(v));
        searchButton = findViewById(R.id.tv_search);
        nameInput = findViewById(R.id.et_name);
        cityView = findViewById(R.id.tv_city);
        searchWayLayout = findViewById(R.id.ll_search_way);
        filterArrow = findViewById(R.id.iv_filtrate);
    }

    private void onBackClick(View v) {
        finish();
    }

    //添加控件监听器
    private void bindListeners() {
        //搜索按钮点击监听
        searchButton.setOnClickListener(v -> onSearchClick(v));
        //输入框变化监听
        nameInput.addTextChangedListener(new SearchTextWatcher());
        //筛选框点击监听
        searchWayLayout.setOnClickListener(v -> onSearchWayClick(v));
    }

    private void onSearchClick(View v) {
        doSearch();
    }

    private void onSearchWayClick(View v) {
        // The keyboard is hidden first so it does not cover the popup that opens under cityView.
        hideKeyboard(SearchPeopleActivity.this);
        showSearchWayPopup(cityView);
    }


    /**
     * 搜索结果
     * 搜索完成时弹出结果页面
     */
    @Override
    public void showOwnerList(PageResult<OwnerItem> result) {
        Log.e("TAG", String.valueOf(result));
        handleOwnerResult(result);
    }


    /**
     * Example: a total of 5 with a null list counts as empty, so the result page opens with an
     * empty list and a total of 0. Only a null page shows the parse-error toast and stays on this
     * screen.
     */
    private void handleOwnerResult(PageResult<OwnerItem> pageResult) {
        if (pageResult == null) {
            ToastBuilder.with(this).setText("数据解析错误").show();
            return;
        }
        int total = pageResult.getTotal();
        List<OwnerItem> list = pageResult.getList();
        if (total == 0 || list == null || list.size() == 0) {
            openResultPage(new ArrayList<OwnerItem>(), 0);
            return;
        }
        openResultPage(list, total);
    }

    @Override
    public void showError(String msg) {
        ToastBuilder.with(this).setText(msg).show();
    }

    /**
     * Only recolours the search button; doSearch repeats the length checks when the button is
     * tapped. Example: in phone mode "123456" has 6 digits, which is under 7, so the button keeps
     * the pressed colour. In name mode two characters are enough to enable it.
     */
    public void onSearchTextChanged(String s) {

        if (!TextUtils.isEmpty(s) && s.length() >= 2 && cityView.getText().toString().trim().equals(searchTypes[0])) {
            searchButton.setBackgroundColor(androidx.core.content.ContextCompat.getColor(this, R.color.bbg_cpaphone_color_button_enable));
        } else if (!TextUtils.isEmpty(s) && s.length() >= 7 && cityView.getText().toString().trim().equals(searchTypes[1])) {
            searchButton.setBackgroundColor(androidx.core.content.ContextCompat.getColor(this, R.color.bbg_cpaphone_color_button_enable));
        } else {
            searchButton.setBackgroundColor(androidx.core.content.ContextCompat.getColor(this, R.color.bbg_cpaphone_color_button_pressed));
        }
    }

    //检查输入合法性并执行搜索
    private void doSearch() {
        // The length checks below run on the trimmed text.
        String name = nameInput.getText().toString().trim();
        if (cityView.getText().toString().trim().equals(searchTypes[0]) && name.length() < 2) {
            ToastBuilder.with(this).setText("请至少输入两个字搜索，以此提高搜索精度").show();
        } else if (cityView.getText().toString().trim().equals(searchTypes[1]) && name.length() < 7) {
            ToastBuilder.with(this).setText("请至少输入7位数搜索，以此提高搜索精度").show();
        } else {
            // 执行搜索
            if (cityView.getText().toString().trim().equals(searchTypes[0])) {
                startSearch(name, null);
            } else {
                startSearch(null, name);
            }
        }
    }

    //发起搜索请求，从第1页开始，每页20条
    private void startSearch(String name, String phone) {
        mPresenter.search(name, phone, 1, 20);
    }

    /**
     * 展示筛选框
     */
    private void showSearchWayPopup(TextView anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // The popup is anchored below cityView at 146 by 98 dp. Both the select callback and the
        // dismiss callback turn the arrow back down.
        popupView = BubbleListPopup.showPopup(this,
                anchor,
                Gravity.BOTTOM,
                DensityUtil.dp2px(this, 146.0F),
                DensityUtil.dp2px(this, 98.0F),
                buildSearchWayItems(),
                R.style.bbg_cpaphone_CustomPopWindowStyle,
                (list, position) -> onSearchTypeSelected(list, position),
                () -> dismissPopup());
        // View.VISIBLE shows the up arrow while the popup is open. onSearchTypeSelected and dismissPopup
        // restore the down arrow.
        updateFilterArrow(View.VISIBLE);
    }

    /**
     * 搜索类型切换
     */
    private void onSearchTypeSelected(List list, int position) {
        // Picking the mode that is already active changes nothing but still closes the popup.
        if (position != selectedType) {
            selectedType = position;
            cityView.setText(((BubbleItem) list.get(selectedType)).getText());
            // Clearing the text fires SearchTextWatcher, which resets the button to the pressed
            // colour.
            nameInput.setText("");
            if (selectedType == 0) {
                nameInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
                nameInput.setHint(getString(R.string.bbg_cpaphone_string_name_hint));
            } else {
                nameInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                nameInput.setHint(getString(R.string.bbg_cpaphone_string_phone_hint));
            }
        }
        updateFilterArrow(View.GONE);
        if (popupView != null) {
            popupView.dismiss();
        }
    }

    /**
     * 弹窗关闭时还原箭头
     */
    private void dismissPopup() {
        updateFilterArrow(View.GONE);
    }

    /**
     * 更新展开的箭头 箭头模式
     */
    private void updateFilterArrow(int visibility) {
        // View.VISIBLE means expanded. Every other value, including View.GONE,
        // shows the down arrow.
        if (visibility == View.VISIBLE) {
            filterArrow.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(this, R.mipmap.bbg_cpaphone_ic_up));
        } else {
            filterArrow.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(this, R.mipmap.bbg_cpaphone_ic_down));
        }
    }

    /**
     * 设置筛选模式
     */
    private List<BubbleItem> buildSearchWayItems() {
        List<BubbleItem> items = new ArrayList<>();
        BubbleItem nameItem = new BubbleItem();
        nameItem.setText(searchTypes[0]);
        items.add(nameItem);
        BubbleItem phoneItem = new BubbleItem();
        phoneItem.setText(searchTypes[1]);
        items.add(phoneItem);
        return items;
    }

    private void openResultPage(List<OwnerItem> pageResult, int total) {
        // Copied into an ArrayList so the list goes through the Serializable putExtra overload.
        // This requires the OwnerItem elements to be serializable.
        ArrayList<OwnerItem> ownerItemArrayList = new ArrayList<>(pageResult);
        Intent intent = new Intent(this, SearchResultActivity.class);
        intent.putExtra("owner_list", ownerItemArrayList);
        intent.putExtra("total", total);
        // The query is read again from the input here. search_type is true for name mode.
        intent.putExtra("search_name", nameInput.getText().toString().trim());
        intent.putExtra("search_type", cityView.getText().toString().trim().equals(searchTypes[0]));


        startActivity(intent);
    }

    /**
     * Only afterTextChanged does any work, passing the full text to onSearchTextChanged.
     */
    class SearchTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            onSearchTextChanged(s.toString());
        }
    }

    public void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the decor view's window token, so the keyboard hides whichever field has focus.
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
