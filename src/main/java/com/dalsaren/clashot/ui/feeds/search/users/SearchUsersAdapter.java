/*
 * Adapter for the user search results list; each row shows a User's avatar and user name. getView
 * inflates a row only when no recycled view is given, stores a ViewHolder in the row tag, and
 * reuses that holder to bind the item at the position. The backing list starts empty, and the
 * fragment fills it through addAll.
 */
package com.dalsaren.clashot.ui.feeds.search.users;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.net.models.response.User;
import com.dalsaren.clashot.ui.widgets.FeedCircleAvatar;

import java.util.ArrayList;

public class SearchUsersAdapter extends ArrayAdapter<User> {

    private static final int RES_ID = R.layout.lv_item_search_users;
    private Context context;

    public SearchUsersAdapter(Context context) {
        super(context, RES_ID, new ArrayList<>());
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(RES_ID, null);
            convertView.setTag(new ViewHolder(convertView));
        }

        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        User item = getItem(position);
        viewHolder.applyDataToViewHolder(item);
        return convertView;
    }

    private class ViewHolder {
        FeedCircleAvatar iv_avatar;
        TextView tv_username;

        ViewHolder(View convertView) {
            // Views are looked up once per inflated row, and recycled rows reuse these references.
            iv_avatar = (FeedCircleAvatar) convertView.findViewById(R.id.iv_avatar);
            tv_username = (TextView) convertView.findViewById(R.id.tv_username);
        }

        void applyDataToViewHolder(User item) {
            // The same dimension is passed for both size arguments, and the same default drawable
            // for both drawable arguments.
            iv_avatar.setAvatarURL(item.avatarUrl, R.dimen.feed_user_avatar_size, R.dimen.feed_user_avatar_size, R.drawable.circle_avatar_default, R.drawable.circle_avatar_default, true);
            tv_username.setText(item.userName);
        }
    }
}
