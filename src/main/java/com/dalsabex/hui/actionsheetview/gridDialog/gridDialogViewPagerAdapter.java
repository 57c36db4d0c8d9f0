/*
 * Gives a ViewPager a caller-built list of page fragments, one per position; the list is used as
 * given, and its size is the page count.
 */
package com.dalsabex.hui.actionsheetview.gridDialog;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of a grid dialog, one fragment each.
 */
public class gridDialogViewPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public gridDialogViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        // With this behaviour only the page on screen is resumed, and the others stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
