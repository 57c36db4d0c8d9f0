/*
 * Screen for choosing a reformer. It loads people through HandlePeoplePresenter and lists them
 * with a letter side bar and a floating letter popup. Every change to the search box triggers a
 * new query. Tapping a row returns that People to the caller as a RESULT_OK extra under KEY_PEOPLE
 * and closes the screen.
 */
package hik.business.bbg.pephone.capture.handlepeople;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;

import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.People;
import hik.business.bbg.pephone.commonlib.defaultinterface.DefaultTextWatcher;
import hik.business.bbg.pephone.commonlib.widget.lettersidebar.ZzLetterSideBar;
import hik.business.bbg.pephone.commonlib.widget.lettersidebar.interf.OnLetterTouchListener;
import hik.business.bbg.pephone.mvp.MVPBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ReformPeopleActivity extends MVPBaseActivity<HandlePeopleContract.View, HandlePeoplePresenter>
        implements HandlePeopleContract.View {

    /**
     * Extra key under which the chosen People is placed in the result Intent; the caller reads the
     * result with the same key.
     */
    public static final String KEY_PEOPLE = "key_people";
    private ZzLetterSideBar sideBar;
    private List<People> mData = new ArrayList<>();
    private HandlePeopleAdapter mAdapter;
    private View pop_view;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbg_pephone_reform_people_activity);
        initHeadView(getString(R.string.bbg_pephone_reform_people_select));

        ListView listView = $(R.id.listView);
        mAdapter = new HandlePeopleAdapter(this, mData);
        listView.setAdapter(mAdapter);
        // The tapped row's position is read from mAdapter, so the result is whatever list the
        // adapter currently holds.
        listView.setOnItemClickListener((parent, view, position, id)-> {
            People people = mAdapter.getItem(position);
            Intent intent = new Intent();
            intent.putExtra(KEY_PEOPLE, people);
            setResult(RESULT_OK, intent);
            finish();
        });

        EditText editText = $(R.id.edtSearch);
        editText.addTextChangedListener(watcher);

        sideBar = $(R.id.sidebar);
        // The side bar is given the list and the adapter so that a touched letter can be matched
        // to rows.
        sideBar.setLetterTouchListener(listView, mAdapter, null, onLetterTouchListener);
        pop_view = $(R.id.pop_view);
        // The wait indicator shown here is hidden by the presenter on every outcome. The empty
        // keyword requests the full list.
        showWait();
        mPresenter.getHandlePeopleList("");

    }

    private OnLetterTouchListener onLetterTouchListener = new OnLetterTouchListener() {
        @Override
        public void onLetterTouch(String overlay, int index) {
            //提示框的X坐标
            float eventX = sideBar.getX() - pop_view.getWidth() - SizeUtils.dp2px(20F);
            // The bar is split into 27 equal slots. With a bar height of 540 and index 3, this
            // gives 540 * 3 / 27 = 60.
            float childHeight = sideBar.getHeight() * index / 27F;
            // Centres a box SizeUtils.dp2px(56f) tall on the slot. If SizeUtils.dp2px(56f) were 56, the offset would be
            // (56 − 20) / 2 = 18, giving eventY = y + 42.
            float eventY = sideBar.getY() + childHeight - (SizeUtils.dp2px(56f) - (float) sideBar.getHeight() / 27) / 2;

            // The popup is made visible, given the touched letter, then moved next to the slot.
            pop_view.setVisibility(View.VISIBLE);
            ((TextView) pop_view.findViewById(R.id.select_item)).setText(overlay);
            pop_view.setX(eventX);
            pop_view.setY(eventY);
        }

        @Override
        public void onActionUp() {
            // Releasing the bar hides the popup until the next touch.
            pop_view.setVisibility(View.GONE);

        }
    };

    /**
     * 当搜索框内容改变时回调
     */
    private TextWatcher watcher = new DefaultTextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            // Every edit sends the whole current text as a new query; clearing the box asks for
            // the full list again.
            mPresenter.getHandlePeopleList(s.toString());
        }
    };

    @Override
    public void onGetHandlePeopleSuccess(List<People> items) {
        // The field is replaced by the server's list, and the adapter is pointed at that same
        // list.
        mData = items;
        mAdapter.updateListView(mData);
    }

    @Override
    public void onGetHandlePeopleFail(String msg) {
        // Failure only shows a toast; the list keeps its previous contents.
        toastError(msg);
    }
}
