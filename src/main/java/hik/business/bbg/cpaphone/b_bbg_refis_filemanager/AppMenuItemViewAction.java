/*
 * Supplies the "me" page and settings page menu rows for image management. For each matching
 * feature ID it inflates one row with a title and an icon, and clicking the row opens the file
 * manager. Both page callbacks share the same list-building logic.
 */
package hik.business.bbg.cpaphone.b_bbg_refis_filemanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import hik.business.bbg.cpaphone.R;
import hik.bussiness.isms.filemanager.framework.FileManagerEntry;
import hik.common.hi.framework.itemview.interfaces.IHiItemViewDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：图像管理我的界面跳转功能
 */
public class AppMenuItemViewAction implements IHiItemViewDelegate {

    @Override
    public List<View> getMeItemViewsOfModule(final Context context, String moduleID, List<String> featureIds) {
        List<View> views = new ArrayList();
        // Each occurrence of the feature ID adds one row, so duplicate IDs give duplicate rows.
        // Other IDs are ignored, and an empty list yields an empty result. A null list or a null
        // element would throw.
        for (String featureId : featureIds) {
            if (featureId.equals("bbg_filemanager")) {
                views.add(createMenuItemView(context, "图像管理", R.mipmap.bbg_refis_mine_file_manager));
            }
        }
        return views;
    }

    @Override
    public List<View> getSettingItemViewsOfModule(final Context context, String moduleID, List<String> featureIds) {
        return getMeItemViewsOfModule(context, moduleID, featureIds);
    }

    private View createMenuItemView(Context context, String title, int imgeId) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.bbg_testcom_test_me_item, null);
        TextView textView = contentView.findViewById(R.id.item_text);
        textView.setText(title);
        ImageView imageView = contentView.findViewById(R.id.item_icon);
        imageView.setImageResource(imgeId);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new entry object is created on every click, using the context captured when
                // the row was built.
                new FileManagerEntry().jumpToFileManager(context);
            }
        });
        return contentView;
    }
}
