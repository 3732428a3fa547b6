/*
 * Renders the suggestion list rows and groups hashtags and report titles under section headers.
 * getView reuses a recycled row when the ListView offers one and keeps its ViewHolder in the row
 * tag. The holder then sets the background, text, count and header for the row's position. The
 * header logic compares each item with the one before it, so it relies on all hashtags coming
 * before all titles, the order SuggestionResponse.getArrayList produces.
 */
package com.dalsaren.clashot.ui.feeds.search.reports;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.ui.feeds.search.reports.net.SuggestionResponse;

import java.util.ArrayList;

public class SuggestionAdapter extends ArrayAdapter<SuggestionResponse.Suggestion> {
    private static final int LAYOUT_RES_ID = R.layout.lv_item_search_hashtag;

    private LayoutInflater inflater;

    public SuggestionAdapter(Context context, ArrayList<SuggestionResponse.Suggestion> items) {
        super(context, LAYOUT_RES_ID, items);

        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View rowView = convertView;
        if (rowView == null) {
            rowView = inflater.inflate(LAYOUT_RES_ID, null);
            holder = new ViewHolder(rowView);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder)rowView.getTag();
        }
        holder.applyData(position);
        return rowView;
    }

    public class ViewHolder {
        @InjectView(R.id.v_divider) View v_divider;
        @InjectView(R.id.tv_header) TextView tv_header;
        @InjectView(R.id.tv_hashtag) TextView tv_hashtag;
        @InjectView(R.id.tv_hashTagCount) TextView tv_hashTagCount;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

        public void applyData(int position) {
            setUpHeader(position);
            tv_hashtag.setBackgroundResource(getItem(position).isHashtag ? R.drawable.tv_search_hashtag : R.drawable.tv_search_title);
            tv_hashtag.setText(getItem(position).name);
            tv_hashTagCount.setText(String.valueOf(getItem(position).count));
        }

        private void setUpHeader(int position) {
            // Only position 0 can get the hashtag header, so at most one hashtag heading appears.
            if (position == 0 && getItem(position).isHashtag) {
                tv_header.setText(R.string.search_suggestion_hashtags);
                tv_header.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search_hashtag, 0, 0, 0);
                v_divider.setVisibility(View.GONE);
                tv_header.setVisibility(View.VISIBLE);
            } else if (position == 0 && !getItem(position).isHashtag || !getItem(position).isHashtag && getItem(position - 1).isHashtag) {
                showTitleHeader(position);
            } else {
                v_divider.setVisibility(View.GONE);
                tv_header.setVisibility(View.GONE);
            }
        }

        private void showTitleHeader(int position) {
            tv_header.setText(R.string.search_suggestion_report_descriptions);
            tv_header.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search_description, 0, 0, 0);
            // The divider separates the title section from the hashtags above it, so it is hidden
            // when titles start the list.
            v_divider.setVisibility(position != 0 ? View.VISIBLE : View.GONE);
            tv_header.setVisibility(View.VISIBLE);
        }
    }
}
