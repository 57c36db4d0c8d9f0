/*
 * Hosts the patrol record list. startActivity puts the org, patrol type and converted times into
 * the intent, and onCreate reads them back into a DetailRecordListFragment that fills the window.
 */
package hik.business.bbg.pephone.detail.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import hik.business.bbg.pephone.commonlib.base.BaseActivity;
import hik.business.bbg.pephone.utils.DateFormatUtils;

/**
 * 巡查详情列表页面
 */
public class PatrolDetailContainerActivity extends BaseActivity {

    /**
     * Starts the page; startTime and endTime are date strings converted to timestamps.
     */
    public static void startActivity(Context context, String orgName, String orgUuid, String patrolType, String startTime, String endTime) {
        Intent intent = new Intent(context, PatrolDetailContainerActivity.class);
        intent.putExtra("orgName", orgName);
        intent.putExtra("orgUuid", orgUuid);
        intent.putExtra("patrolType", patrolType);
        intent.putExtra("startTime", DateFormatUtils.formatDateStr2Long(startTime));
        intent.putExtra("endTime", DateFormatUtils.formatDateStr2Long(endTime));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String orgName = intent.getStringExtra("orgName");
        String orgUuid = intent.getStringExtra("orgUuid");
        String patrolType = intent.getStringExtra("patrolType");
        // Missing time extras read as -1 and are passed on to the fragment unchanged.
        long startDate = intent.getLongExtra("startTime", -1);
        long endDate = intent.getLongExtra("endTime", -1);
        DetailRecordListFragment fragment = DetailRecordListFragment.newInstance(orgName, orgUuid, patrolType, startDate, endDate);
        // The fragment goes straight into the window's content view.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment)
                .commit();
    }
}
