/*
 * Keeps its own list of countries, filled only by setCountries, which replaces the contents and
 * tells the attached view to redraw. getView reads each row from that list.
 */
package com.dalsaren.clashot.ui.countrypicker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists countries by name, one simple text row each.
 */
public class CountryListAdapter extends BaseAdapter {

    private final List<Country> countries = new ArrayList<>();

    /**
     * Copies the given list, so later changes to it are not shown until this is called again.
     */
    public void setCountries(List<Country> countries) {
        // Clearing first makes a second call replace the list rather than append to it. A null
        // list leaves the adapter empty.
        this.countries.clear();
        if (countries != null) {
            this.countries.addAll(countries);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public Country getItem(int position) {
        return countries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever setCountries reorders the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused while scrolling, and a new row is inflated only when none is
        // handed in.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        view.setText(getItem(position).getName());
        return view;
    }
}
