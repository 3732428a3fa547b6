/*
 * Turns a list of FollowsItem entries into list rows, each showing an avatar, a username and a
 * follow toggle button. Each row view is inflated once and reused, with its child views cached in
 * a ViewHolder kept in the view's tag. Tapping the toggle first flips the item's isFollow flag in
 * place, then passes the item to the listener given at construction. The button is then disabled
 * for one second to damp repeated taps.
 */
package com.dalsaren.clashot.fragments.public_profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.custom.FeedCircleAvatar;

import java.util.ArrayList;

public class FollowsAdapter extends ArrayAdapter<FollowsItem> {

    private final static int RES_ID = R.layout.lv_item_follows;

    /**
     * Called after the adapter has already flipped item.isFollow, so the implementer reads the
     * newly wanted state from the item itself.
     */
    public interface OnRequestFollowingListener{
        void onRequestFollowing(FollowsItem item);
    }

    private Context context;

    private OnRequestFollowingListener onRequestFollowingListener;

    public FollowsAdapter(Context context, OnRequestFollowingListener onRequestFollowingListener) {
        // Starts with an empty backing list; rows arrive later through ArrayAdapter methods such
        // as addAll and clear.
        super(context, RES_ID, new ArrayList<FollowsItem>());
        this.context = context;
        this.onRequestFollowingListener = onRequestFollowingListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when the list offers no recycled row; a recycled view already carries its
        // ViewHolder tag, and the cast below relies on every view made here being tagged at once.
        if(convertView == null){
            convertView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(RES_ID, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        ((ViewHolder)convertView.getTag()).applyDataToViewHolder(getItem(position));
        return convertView;
    }

    private class ViewHolder{

        FeedCircleAvatar iv_avatar;
        TextView tv_username;
        ImageButton ib_follow;

        ViewHolder(View convertView) {
            iv_avatar = (FeedCircleAvatar) convertView.findViewById(R.id.iv_avatar);
            tv_username = (TextView) convertView.findViewById(R.id.tv_username);
            ib_follow = (ImageButton) convertView.findViewById(R.id.ib_follow);
        }

        /**
         * Rebinds every widget on each call, including a fresh click listener bound to this item,
         * because a recycled holder may last have shown a different row.
         */
        void applyDataToViewHolder(final FollowsItem item) {
            iv_avatar.setAvatarURL(item.avatar, R.dimen.feed_useravatar_size, R.dimen.feed_useravatar_size,
                                   R.drawable.circle_avatar_default, R.drawable.circle_avatar_default, false);
            tv_username.setText(item.username);
            // Only isFollow == 1 shows the selected (following) state; any other value shows
            // unselected.
            ib_follow.setSelected(item.isFollow == 1);
            ib_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: a selected button becomes unselected, isFollow becomes 0, and the
                    // listener then sends an unfollow for this item.
                    ib_follow.setSelected(!ib_follow.isSelected());
                    item.isFollow = (byte) (ib_follow.isSelected() ? 1 : 0);
                    ib_follow.setEnabled(false);
                    onRequestFollowingListener.onRequestFollowing(item);
                    // Re-enables the button after 1000 ms whether or not the request has finished.
                    ib_follow.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(ib_follow != null) ib_follow.setEnabled(true);
                        }
                    }, 1000);
                }
            });
        }

    }

}
