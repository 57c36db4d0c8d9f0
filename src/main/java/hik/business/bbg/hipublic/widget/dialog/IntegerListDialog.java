package hik.business.bbg.hipublic.widget.dialog;

import android.widget.ListView;

import hik.business.bbg.hipublic.R;
import hik.business.bbg.hipublic.base.adapter.CommonViewHolder;

import java.util.Arrays;
import java.util.List;

/**
 * The type Integer list dialog.
 */
public class IntegerListDialog extends BaseListDialog<Integer> {

    /**
     * Of integer list dialog.
     *
     * @param objects the objects
     * @return the integer list dialog
     */
    public static IntegerListDialog of(Integer... objects) {
        IntegerListDialog dialog = new IntegerListDialog();
        // setData copies the elements into the dialog's own list. With no arguments the dialog
        // shows the empty view.
        List<Integer> list = Arrays.asList(objects);
        dialog.setData(list);
        return dialog;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.bbg_pubic_dialog_item_string;
    }

    /**
     * No extra list setup is needed for plain integers.
     */
    @Override
    protected void initListView(ListView listView){

    }

    @Override
    protected void convertItem(CommonViewHolder holder, int position, Integer o) {
        // the integers are string resources (R.string.*): show their text
        holder.<android.widget.TextView>getView(R.id.tv_name).setText(o);
    }
}
