package hik.business.bbg.hipublic.base.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Another name under which callers use {@link FragmentListAdapter}; it adds nothing.
 */
public class TabFragmentAdapter extends FragmentListAdapter {
    public TabFragmentAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm, fragments);
    }
}
