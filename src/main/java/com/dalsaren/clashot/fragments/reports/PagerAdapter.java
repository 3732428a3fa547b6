/*
 * Backs a view pager with a caller-supplied list of fragments, always reporting three pages and
 * choosing each tab title from its position.
 */
package com.dalsaren.clashot.fragments.reports;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dalsaren.clashot.R;

import java.util.ArrayList;

public class PagerAdapter extends FragmentPagerAdapter {

    Context context;
    ArrayList<Fragment> fList;

    public PagerAdapter(Context cont, ArrayList<Fragment> list, FragmentManager fm) {
        super(fm);
        context = cont;
        fList = list;
    }

    public ArrayList<Fragment> getList() {
        return fList;
    }

    @Override
    public int getCount() {
        // Fixed at three, so the list passed to the constructor must hold at least three
        // fragments, or getItem throws IndexOutOfBoundsException.
        return 3;
    }

    @Override
    public android.support.v4.app.Fragment getItem(final int position) {

        // Returns the caller's instance; FragmentPagerAdapter asks for a position only when the
        // FragmentManager holds no fragment for it yet.
        return fList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String pageTitle;
        switch (position) {
            case 1:
                pageTitle = context.getString(R.string.Online);
                break;
            case 2:
                pageTitle = context.getString(R.string.Rejected);
                break;

            // Position 0, and any position other than 1 or 2, gets the Unfinished title.
            default:
                pageTitle = context.getString(R.string.Unfinished);
        }
        return pageTitle;
    }
}
