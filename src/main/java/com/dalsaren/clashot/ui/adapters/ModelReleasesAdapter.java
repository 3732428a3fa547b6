/*
 * Lists model releases by full name, with a text filter, an overflow menu to edit or delete, a
 * selecting mode that toggles check marks, and letter sections for fast scrolling. Two references
 * are kept: `originalData` for the full set and `filteredData` for what is shown. `getItem` and
 * `getCount` read `filteredData`, so every position here indexes the filtered list. The filter
 * copies `originalData` under the adapter's lock and publishes a new list, and delete removes from
 * both lists. `updateSections` must run after the shown data changes and before the section
 * methods are used, since `sections` stays null until then.
 */
package com.dalsaren.clashot.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.PopupMenu;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.events.OnEditModelReleaseEvent;
import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.net.models.request.DeleteModelReleaseRequest;
import com.dalsaren.clashot.net.models.response.ModelRelease;
import com.dalsaren.clashot.utils.BlockingOnClickListener;
import com.dalsaren.clashot.utils.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ModelReleasesAdapter extends ArrayAdapter<ModelRelease> implements SectionIndexer {

    /**
     * Maps each section key to its first position in the filtered list; insertion order, i.e.
     * order of first appearance, becomes the section order.
     */
    private LinkedHashMap<String, Integer> sectionList;
    /**
     * Maps each filtered position to an index into `sections`.
     */
    private LinkedHashMap<Integer, Integer> sectionForPositionList;
    private String[] sections;

    /**
     * Both references start as the list passed to the constructor, so until a filter publishes
     * they may be the same list.
     */
    private List<ModelRelease> filteredData = new ArrayList<>();
    private List<ModelRelease> originalData = new ArrayList<>();

    int layoutResource;
    private Filter filter;

    VolleyRequestManager volleyRequestManager;

    public ModelReleasesAdapter(Context context, int resource, List<ModelRelease> items) {
        super(context, resource, items);
        filteredData = items;
        originalData = items;
        layoutResource = resource;

        filter = new MyFilter();
        volleyRequestManager = App.getVolleyRequestManager();
    }

    /**
     * Keeps the bound release and its position so the tap and menu handlers act on whatever the
     * row shows now, after recycling.
     */
    public class ViewHolder {
        TextView userNameView;
        View divider;
        View overflow;
        View selectingView;
        ModelRelease modelRelease;
        PopupMenu popupMenu;
        int position;

        public ViewHolder(View view) {
            userNameView = (TextView) view.findViewById(R.id.tv_userName);
            divider = view.findViewById(R.id.v_divider);
            overflow = view.findViewById(R.id.overflow);
            selectingView = view.findViewById(R.id.ic_selected);

            initPopup();

            view.setOnClickListener(clickListener);
        }

        /**
         * In selecting mode, a tap toggles the release's `checked` flag and updates the check view
         * directly, without a full redraw; outside selecting mode, row taps do nothing.
         */
        BlockingOnClickListener clickListener = new BlockingOnClickListener() {
            @Override
            public void onClick2(View v) {
                if (selectingMode) {
                    modelRelease.checked = !modelRelease.checked;
                    selectingView.setSelected(modelRelease.checked);
                }
            }
        };

        /**
         * Hides the divider on the last row. In selecting mode the overflow is hidden and the
         * check view shown; otherwise linked releases hide the overflow, which leaves them without
         * edit or delete.
         */
        public void applyData(ModelRelease item, int position) {
            this.modelRelease = item;
            this.position = position;

            userNameView.setText(String.format("%s %s", item.firstName, item.lastName));
            divider.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);

            if (selectingMode) {
                overflow.setVisibility(View.GONE);
                selectingView.setVisibility(View.VISIBLE);
            } else {
                overflow.setVisibility(modelRelease.isLinked ? View.INVISIBLE : View.VISIBLE);
                selectingView.setVisibility(View.GONE);

            }

            if (selectingMode) {
                selectingView.setSelected(modelRelease.checked);
            }
        }

        /**
         * One menu is created per holder, anchored to the overflow view; its handler reads
         * `modelRelease` and `position` when a menu item is clicked, not when the menu is created.
         */
        private void initPopup() {
            popupMenu = new PopupMenu(getContext(), overflow);
            overflow.setOnClickListener(new BlockingOnClickListener() {
                @Override
                public void onClick2(View v) {
                    popupMenu.show();
                }
            });

            popupMenu.inflate(R.menu.models_item_menu);
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {

                        case R.id.menu_edit:
                            App.BUS.post(new OnEditModelReleaseEvent(modelRelease));
                            break;

                        case R.id.menu_delete:
                            // Sends the delete request and removes the row locally right away,
                            // without waiting for a reply. The filtered list is cut by the last
                            // bound position and the full list by object, under the same lock the
                            // filter uses for its copy.
                            deleteModelRelease(modelRelease.modelReleaseId);
                            synchronized (ModelReleasesAdapter.this) {
                                filteredData.remove(position);
                                originalData.remove(modelRelease);
                            }
                            notifyDataSetChanged();
                            break;
                    }
                    return false;
                }
            });
        }

        private void deleteModelRelease(String id) {
            volleyRequestManager
                    .makeRequest(VolleyRequestManager.WebService.DELETE_MODEL_RELEASE)
                    .post(new DeleteModelReleaseRequest(id), DeleteModelReleaseRequest.TYPE);
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder viewHolder;

        if (view == null) {
            // The row is inflated without a parent, so layout params from the parent are not
            // applied.
            view = LayoutInflater.from(getContext()).inflate(layoutResource, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        ModelRelease item = getItem(position);
        viewHolder.applyData(item, position);

        return view;
    }

    /**
     * Walks the filtered list: a non-empty first name gives its first letter in upper case as the
     * key, and anything else gives "#". For example, Anna, Bob, "", Alex gives sections A→0, B→1,
     * #→2, and positions 0→0, 1→1, 2→2, 3→2.
     */
    public void updateSections() {
        sectionList = new LinkedHashMap<String, Integer>();
        sectionForPositionList = new LinkedHashMap<Integer, Integer>();
        for (int i = 0; i < getCount(); i++) {
            ModelRelease item = getItem(i);
            if (!TextUtils.isNullOrEmptry(item.firstName)) {
                String substring = item.firstName.substring(0, 1);
                String key = substring.toUpperCase();
                if (!sectionList.containsKey(key)) {
                    sectionList.put(key, i);
                }
            } else {
                // "#" maps to the first position with an empty name and keeps the key order of
                // its first appearance.
                if (!sectionList.containsKey("#")) {
                    sectionList.put("#", i);
                }
            }
            // Assigns each position to the most recently added section, which matches the item's
            // own letter only when items are grouped by that letter.
            sectionForPositionList.put(i, sectionList.size() - 1);
        }

        sections = new String[sectionList.size()];
        sectionList.keySet().toArray(sections);
    }

    @Override
    public ModelRelease getItem(int position) {
        return filteredData.get(position);
    }

    @Override
    public int getCount() {
        return filteredData.size();
    }

    public int getOriginCount() {
        return originalData.size();
    }

    @Override
    public Object[] getSections() {
        return sections;
    }

    /**
     * Clamps the section index into range, so 7 with 3 sections reads section 2; a position
     * missing from the map or outside the count gives 0.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        if (sectionIndex >= sections.length) {
            sectionIndex = sections.length - 1;
        }
        if (sectionIndex < 0) {
            sectionIndex = 0;
        }
        Integer res = sectionList.get(sections[sectionIndex]);

        return res != null && res >= 0 && res < getCount() ? res : 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        if (position >= getCount()) {
            position = getCount() - 1;
        }
        if (position < 0) {
            position = 0;
        }
        Integer res = sectionForPositionList.get(position);

        return res != null && res >= 0 && res < sections.length ? res : 0;
    }

    /**
     * Read when rows are bound and tapped; `setSelectingMode` does not redraw, so rows change as
     * they are next bound.
     */
    private boolean selectingMode;

    public boolean isSelectingMode() {
        return selectingMode;
    }

    public void setSelectingMode(boolean selectingMode) {
        this.selectingMode = selectingMode;
    }

    /**
     * Collects checked releases from the filtered list only.
     */
    public ArrayList<ModelRelease> getSelectedItems() {
        ArrayList<ModelRelease> releases = new ArrayList<ModelRelease>();
        for (int i = 0; i < getCount(); i++) {
            ModelRelease item = getItem(i);
            if (item.checked) {
                releases.add(item);
            }
        }
        return releases;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    /**
     * `performFiltering` runs on the Filter's worker thread and `publishResults` on the UI thread.
     * That split is why the full list is copied under the adapter's lock.
     */
    class MyFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // Matches case-insensitive substrings of the first name, when present, or of the last
            // name; for example, "an" keeps both "Anna" and "Dan". A null or empty constraint
            // publishes `originalData` itself.
            if (constraint != null && !constraint.equals("")) {

                List<ModelRelease> list;
                synchronized (ModelReleasesAdapter.this) {
                    list = new ArrayList<ModelRelease>(originalData);
                }
                int count = list.size();

                final ArrayList<ModelRelease> nlist = new ArrayList<ModelRelease>(count);

                for (ModelRelease modelRelize : list) {

                    if ((modelRelize.firstName != null && modelRelize.firstName.toLowerCase().contains(constraint.toString().toLowerCase()))
                            || modelRelize.lastName.toLowerCase().contains(constraint.toString().toLowerCase())) {
                        nlist.add(modelRelize);
                    }
                }

                results.values = nlist;
                results.count = nlist.size();

            } else {
                results.values = originalData;
                results.count = originalData.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Swapping the reference switches `getCount` and `getItem` to the result; `sections`
            // are not rebuilt here.
            filteredData = (ArrayList<ModelRelease>) results.values;
            notifyDataSetChanged();
        }

    }

}
