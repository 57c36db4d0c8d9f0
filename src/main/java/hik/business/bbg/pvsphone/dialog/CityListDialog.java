/*
 * Shows a fixed list of city names in a grid inside a bottom-anchored, full-width dialog. The list
 * is given at construction and all views are built then. Tapping a city highlights it in the
 * adapter, reports it through OnConfirmListener, and closes the dialog. Tapping the bottom bar
 * closes the dialog without reporting anything.
 */
package hik.business.bbg.pvsphone.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import hik.business.bbg.pvsphone.R;
import hik.business.bbg.pvsphone.adapter.CityAdapter;

import java.util.ArrayList;

public class CityListDialog extends Dialog {

    private Context context;

    private OnConfirmListener listener;

    private boolean cancelable = false;

    private boolean canceledOnTouchOutside = true;

    private CityAdapter adapter;

    private GridView gridView;

    private LinearLayout bottomBar;

    private ArrayList<String> cities = new ArrayList<>();

    /**
     * The cities list feeds both the adapter and the click handler, which resolves a tapped
     * position back to a name, so it must be non-null.
     */
    public CityListDialog(Context context, ArrayList<String> cities) {
        super(context, R.style.bbg_pvsphone_BottomAnimDialogStyle);
        this.context = context;
        this.cities = cities;

        initViews();
    }

    private void initViews() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.bbg_pvsphone_dialog_city_list, null);

        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        //初始化Dialog布局
        initDialog();

        adapter = new CityAdapter(getContext(), cities);
        gridView = contentView.findViewById(R.id.gv_city_list);
        bottomBar = contentView.findViewById(R.id.ll_down);

        gridView.setAdapter(adapter);

        setContentView(contentView);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Without a listener a tap does nothing: nothing is highlighted and the dialog
                // stays open.
                if (listener != null) {
                    // The highlight is set before dismissing, so this dialog instance shows the
                    // choice the next time it opens.
                    highlightCity(cities.get(position));
                    listener.onConfirm(cities.get(position));
                    dismiss();
                }
            }
        });

        bottomBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Public so a caller can mark the current city before showing the dialog.
     */
    public void highlightCity(String city) {
        if (adapter != null) {
            adapter.setSelectedCity(city);
        }
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }


    public interface OnConfirmListener {
        void onConfirm(String city);
    }

    /**
     * Anchors the window to the bottom edge, removes the decor padding, and makes the window full
     * width with a height that fits its content.
     */
    private void initDialog() {
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(layoutParams);
        }
    }
}
