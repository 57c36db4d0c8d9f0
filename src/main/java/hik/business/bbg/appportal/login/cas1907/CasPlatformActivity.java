package hik.business.bbg.appportal.login.cas1907;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dalsabex.hui.zaindex.HuiAzIndexView;
import com.dalsabex.hui.zaindex.list.ImageType;

import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.guide.GuideRes;
import hik.business.bbg.appportal.login.LoginSettingActivity;
import hik.business.bbg.appportal.test.RxSchedulers;
import hik.business.bbg.appportal.test.platform.view.StickyItemDecoration;
import hik.business.bbg.appportal.utils.LogUtil;
import hik.business.bbg.appportal.utils.PYUtils;
import hik.business.bbg.appportal.utils.SharedPreferencesUtil;
import hik.business.bbg.appportal.widget.ProgressDialog;
import hik.common.isms.corewrapper.c.ServiceFactory;

import io.reactivex.Maybe;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CasPlatformActivity extends Activity {
    private EditText searchEdit;
    private LinearLayoutManager manager;
    private RecyclerView mRecyclerView;
    private TextView ok_btn;
    private RelativeLayout layout_search;

    HuiAzIndexView mAzIndexView;

    CasPlatformAdapter mCasPlatformAdapter;
    private RelativeLayout layout_no_cascade;
    private ImageView selected_no_cascade_icon;
    List<AdapterBean> mPlatformList;
    private List<Object> mAzIndexList = new ArrayList<>();

    ResponseSubPlatform mResponseSubPlatform;
    private Dialog mProgressDialog;
    private volatile Disposable mSubPlatformDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbg_appportal_login_cas_platform_activity);
        mPlatformList = new ArrayList<>();
        mRecyclerView = findViewById(R.id.recycle_view);
        manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);

        mRecyclerView.addItemDecoration(new StickyItemDecoration());

        mCasPlatformAdapter = new CasPlatformAdapter(this);
        mCasPlatformAdapter.selectIndexCode = SharedPreferencesUtil.getValue(this,"CAS_INDEX_CODE","IndexCodeIsNull");
        mRecyclerView.setAdapter(mCasPlatformAdapter);

        findViewById(R.id.back_btn).setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });

        layout_search = findViewById(R.id.layout_search);
        layout_search.setOnClickListener(v -> onSearchClick());

        mAzIndexView = findViewById(R.id.section);
        mAzIndexView.setOnIndexTouchListener(new HuiAzIndexView.OnIndexTouchListener() {
            @Override
            public void onIndexTouch(int index) {
                LogUtil.d("onIndexTouch: " + index + " -> " + getRecycleViewTitlePosition(index));
                manager.scrollToPositionWithOffset(getRecycleViewTitlePosition(index), 0);
            }
        });

        ok_btn = findViewById(R.id.ok_btn);
        ok_btn.setOnClickListener(v -> onOKBtnClick());

        searchEdit = findViewById(R.id.search_text);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mResponseSubPlatform == null) {
                    return;
                }
                List<String> title = new ArrayList<>();
                // the shown list is the one a selected position and the A-Z index refer to
                List<AdapterBean> shown = getFilterData(mResponseSubPlatform, s, title);
                mPlatformList.clear();
                mPlatformList.addAll(shown);
                mCasPlatformAdapter.updateView(mPlatformList);
                mAzIndexView.setDataList(getAZIndexList(title));

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        layout_no_cascade = findViewById(R.id.layout_no_cascade);
        selected_no_cascade_icon = findViewById(R.id.selected_no_cascade_icon);
        layout_no_cascade.setOnClickListener(v -> onNoCascadeClick());

        if (GuideRes.HEApp.is_cascade) {
            //已经选择了级联
            selected_no_cascade_icon.setVisibility(View.GONE);

        } else {
            selected_no_cascade_icon.setVisibility(View.VISIBLE);
            mCasPlatformAdapter.selectIndexCode = "00000";
        }


        mCasPlatformAdapter.setOnItemClickListener(new CasPlatformAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                selected_no_cascade_icon.setVisibility(View.GONE);

                //存IS_CASCADE
                SharedPreferencesUtil.putValue(CasPlatformActivity.this, "IS_CASCADE", true);
                GuideRes.HEApp.is_cascade = true;

            }
        });

        loadData();
    }

    /**
     * 根据字母求recycleviewtitlepostion
     */
    private int getRecycleViewTitlePosition(int index) {
        int titlePosition = 0;
        for (int i = 0; i < mPlatformList.size(); i++) {
            if (mPlatformList.get(i).type == AdapterBean.TYPE_GROUP_TITLE) {
                if (index - 1 == titlePosition) {
                    return i;
                }
                LogUtil.d(titlePosition + "  " + index + " -> position " + i);
                titlePosition++;
            }
        }
        return 0;
    }

    public void showWaitingDialog(String savingMsg) {
        mProgressDialog = ProgressDialog.createWhiteDialog(this, savingMsg);
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void hideWaitingDialog() {
        if (mProgressDialog != null) {

            mProgressDialog.dismiss();

        }
    }

    @Override
    protected void onDestroy() {
        if (mSubPlatformDisposable != null) {
            mSubPlatformDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * 加载下联平台列表
     */
    private void loadData() {
        showWaitingDialog("加载中...");
        Maybe.create((MaybeOnSubscribe<String>)
                emitter -> {
                    LogUtil.d(" " + Thread.currentThread());
                    String visualServerAddr = LoginSettingActivity.getURL(this);
                    ServiceFactory.getInstance().createService(CnasApi.class, visualServerAddr).subPlatforms()
                            .compose(RxSchedulers.compose())
                            .subscribe(new Observer<ResponseSubPlatform>() {
                                @Override
                                public void onSubscribe(Disposable disposable) {
                                    mSubPlatformDisposable = disposable;
                                    LogUtil.d(" onSubscribe..." + Thread.currentThread());
                                }

                                @Override
                                public void onNext(ResponseSubPlatform subPlatform) {
                                    hideWaitingDialog();

                                    LogUtil.d("subPlatform " + subPlatform);
                                    mResponseSubPlatform = subPlatform;
                                    List<String> title = new ArrayList<>();
                                    mPlatformList.clear();
                                    mPlatformList.addAll(getAdapterBeanData(mResponseSubPlatform, title));
                                    mCasPlatformAdapter.updateView(mPlatformList);
                                    mAzIndexView.setDataList(getAZIndexList(title));

                                }

                                @Override
                                public void onError(Throwable e) {
                                    hideWaitingDialog();
                                    e.printStackTrace();
                                    LogUtil.d(" onError..." + e.toString());
                                }

                                @Override
                                public void onComplete() {
                                    LogUtil.d(" onComplete..." + Thread.currentThread());
                                }
                            });

                })
                .subscribeOn(Schedulers.io())
                .flatMap(
                s -> {
                    return null;
                }
        )            .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {

        }).isDisposed();

    }


    /**
     * 不级联设备点击
     */
    private void onNoCascadeClick() {
        selected_no_cascade_icon.setVisibility(View.VISIBLE);
        mCasPlatformAdapter.selectIndexCode = "00000";
        mCasPlatformAdapter.notifyDataSetChanged();

        //存IS_CASCADE
        SharedPreferencesUtil.putValue(CasPlatformActivity.this, "IS_CASCADE", false);
        GuideRes.HEApp.is_cascade = false;
    }

    private void onSearchClick() {
    }

    private void onOKBtnClick() {
        if (GuideRes.HEApp.is_cascade == false) {
            SharedPreferencesUtil.putValue(this, "CAS_NAME", "总部");
            setResult(1);
            finish();
            return;
        }

        int selectPosition = mCasPlatformAdapter.getSelectPosition();
        LogUtil.d("position = " + selectPosition);
        if (selectPosition == -1) {
            Toast.makeText(this, "请选择平台", Toast.LENGTH_SHORT).show();
            return;
        }

        mResponseSubPlatform.getData();
        mPlatformList.get(selectPosition).bean.getIp();

        String name = mPlatformList.get(selectPosition).bean.getName();
        String indexCode = mPlatformList.get(selectPosition).bean.getIndexCode();

        Gson gson = new Gson();
        String json = gson.toJson(mPlatformList.get(selectPosition).bean);
        LogUtil.d("json = " + json);

        SharedPreferencesUtil.putValue(this, "CAS_NAME", name);
        SharedPreferencesUtil.putValue(this, "CAS_INDEX_CODE", indexCode);
        SharedPreferencesUtil.putValue(this, "CAS_GSON", json);

        //存HEApp index_code
        GuideRes.HEApp.index_code = indexCode;

        //存IS_CASCADE
        SharedPreferencesUtil.putValue(this, "IS_CASCADE", true);

        GuideRes.HEApp.is_cascade = true;

        setResult(1);
        finish();
    }


    /**
     * list 获取list和title
     * 这个函数身兼两职，返回列表本身数据list结构和A-Z分组title的list of string
     *
     * @param subPlatform 平台数据
     * @param title       分组A-Z字符串list，此函数内部已经对title进行了清空
     * @return List数据
     */
    public List<AdapterBean> getAdapterBeanData(ResponseSubPlatform subPlatform, List<String> title) {
        List<AdapterBean> listData = new ArrayList();
        List<ResponseSubPlatform.DataBean> platforms = subPlatform.getData();
        title.clear();

        Collections.sort(platforms, new Comparator<ResponseSubPlatform.DataBean>() {
            @Override
            public int compare(ResponseSubPlatform.DataBean o1, ResponseSubPlatform.DataBean o2) {
                String s1 = o1.getName().toUpperCase();
                String s2 = o2.getName().toUpperCase();

                s1 = PYUtils.getFirstSpell(s1);
                s2 = PYUtils.getFirstSpell(s2);

                if (!(s1.charAt(0) >= 'A' && s1.charAt(0) <= 'Z')) {
                    if (!(s2.charAt(0) >= 'A' && s2.charAt(0) <= 'Z')) {
                        return s1.compareTo(s2);
                    }
                    return 1;
                }

                if (!(s2.subSequence(0, 1).charAt(0) >= 'A' && s2.subSequence(0, 1).charAt(0) <= 'Z')) {
                    return -1;
                }

                return s1.compareTo(s2);
            }
        });

        String now_title = '\u0000' + "";
        for (int i = 0; i < platforms.size(); i++) {
            String first = PYUtils.getFirstSpell(platforms.get(i).getName()).toUpperCase();
            //不是字母就加前缀#
            if (!(first.charAt(0) >= 'A' && first.charAt(0) <= 'Z')) {
                first = "#" + first;
            }

            if (!first.startsWith(now_title)) {
                now_title = first.substring(0, 1);

                //添加list
                title.add(now_title);
                //第一次添加组别
                AdapterBean title_bean = new AdapterBean(AdapterBean.TYPE_GROUP_TITLE);
                title_bean.title = now_title;
                listData.add(title_bean);
            }

            AdapterBean item = new AdapterBean(AdapterBean.TYPE_PLATFORM);
            item.copyBean(platforms.get(i));
            listData.add(item);

        }
        return listData;
    }


    /**
     * 根据内容查询item，A-Z
     *
     * @param subPlatform 列表数据
     * @param filterName  搜索内容
     */
    private List<AdapterBean> getFilterData(ResponseSubPlatform subPlatform, CharSequence filterName, List<String> title) {
        if (TextUtils.isEmpty(filterName)) {
            return getAdapterBeanData(subPlatform, title);
        }

        List<AdapterBean> listData = new ArrayList();

        List<ResponseSubPlatform.DataBean> platforms = subPlatform.getData();
        title.clear();
        String now_title = '\u0000' + "";
        for (int i = 0; i < platforms.size(); i++) {
            //匹配相应的数据
            if (platforms.get(i).getName().contains(filterName)) {
                String first = PYUtils.getFirstSpell(platforms.get(i).getName()).toUpperCase();
                //字母的判断
                //不是字母就加前缀#
                if (!(first.charAt(0) >= 'A' && first.charAt(0) <= 'Z')) {
                    first = "#" + first;
                }
                //创建一个组别title的item
                if (!first.startsWith(now_title)) {
                    now_title = first.substring(0, 1);

                    //添加list
                    title.add(now_title);
                    //第一次添加组别
                    AdapterBean title_bean = new AdapterBean(AdapterBean.TYPE_GROUP_TITLE);
                    title_bean.title = now_title;
                    listData.add(title_bean);
                }

                AdapterBean item = new AdapterBean(AdapterBean.TYPE_PLATFORM);
                item.copyBean(platforms.get(i));
                listData.add(item);
            }
        }
        return listData;
    }


    /**
     * 构建HuiAzIndexView中HuiAzIndexListView的数据
     */
    final List<Object> getAZIndexList(List<String> title) {
        mAzIndexList.clear();
        //左上角的搜索图标
        mAzIndexList.add(ImageType.SEARCH);
        for (int i = 0; i < title.size(); i++) {
            mAzIndexList.add(title.get(i));
        }
        LogUtil.d("mAzIndexList.size() " + mAzIndexList.size());
        return mAzIndexList;
    }
}
