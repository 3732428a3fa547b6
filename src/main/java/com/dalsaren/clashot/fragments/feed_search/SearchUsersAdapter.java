/*
 * List adapter that renders each User as an avatar and a username row, reusing recycled rows
 * through a ViewHolder stored in each row's tag.
 */
package com.dalsaren.clashot.fragments.feed_search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.custom.FeedCircleAvatar;
import com.dalsaren.clashot.gson.response.User;

import java.util.ArrayList;

/**
 * Search USERS lv (from search fragment) adapter
 */

public class SearchUsersAdapter extends ArrayAdapter<User> {

    private static final int RES_ID = R.layout.lv_item_search_users;
    private Context context;

    public SearchUsersAdapter(Context context) {
        super(context, RES_ID, new ArrayList<User>());
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Rows are inflated only when the list has none to recycle. The holder looks up the child
        // views once, and later calls reuse it from the tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the layout parameters on the row's XML root are not
            // applied against the list.
            convertView = inflater.inflate(RES_ID, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.applyDataToViewHolder(getItem(position));

        return convertView;
    }

    private class ViewHolder {
        FeedCircleAvatar iv_avatar;
        TextView tv_username;

        ViewHolder(View convertView) {
            iv_avatar = (FeedCircleAvatar) convertView.findViewById(R.id.iv_avatar);
            tv_username = (TextView) convertView.findViewById(R.id.tv_username);
        }

        void applyDataToViewHolder(User item) {
            // The same dimension resource is passed for both size arguments, and the same default
            // drawable is passed twice.
            iv_avatar.setAvatarURL(item.avatarUrl, R.dimen.feed_useravatar_size,
                    R.dimen.feed_useravatar_size,
                    R.drawable.circle_avatar_default,
                    R.drawable.circle_avatar_default,
                    true);
            tv_username.setText(item.userName);
        }
    }
}
