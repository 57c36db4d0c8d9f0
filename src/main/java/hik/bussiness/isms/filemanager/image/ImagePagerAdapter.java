/*
 * Supplies an ImageFragment for each position of a picture list, passing the position and the
 * current count. setPictures swaps the list and notifies the pager. Returning POSITION_NONE makes
 * the pager rebuild every page on each change, so the indices and totals stored in fragments stay
 * current after insertions or deletions.
 */
package hik.bussiness.isms.filemanager.image;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import hik.bussiness.isms.filemanager.data.bean.LocalPicture;

import java.util.List;

public class ImagePagerAdapter extends FragmentStatePagerAdapter {

    private List<LocalPicture> pictures;

    public ImagePagerAdapter(FragmentManager fm, List<LocalPicture> pictures) {
        super(fm);
        this.pictures = pictures;
    }

    @Override
    public Fragment getItem(int position) {
        return ImageFragment.newInstance(pictures.get(position), position, getCount());
    }

    @Override
    public int getCount() {
        return pictures.size();
    }

    public void setPictures(List<LocalPicture> pictures) {
        this.pictures = pictures;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
