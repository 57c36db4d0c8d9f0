/*
 * Fragment base that keeps the Context it was attached to in a private field.
 */
package hik.common.isms.basic.base;

import android.content.Context;

import androidx.fragment.app.Fragment;

public class BaseFragment2 extends Fragment {

    private Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }


}
