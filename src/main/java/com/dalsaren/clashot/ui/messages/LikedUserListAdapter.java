/*
 * Binds liked-user entries to rows of the invite_item layout, reusing each inflated row through a
 * ViewHolder kept in the view's tag. The countdown value given at construction decides which rows
 * get a highlighted background. Every row shows the avatar and a name or the numeric user id, and
 * hides its contact button.
 */
package com.dalsaren.clashot.ui.messages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.net.models.messages.liked_list.GetLikedListResponse;
import com.dalsaren.clashot.ui.widgets.FlexibleAvatar;

import java.util.ArrayList;

public class LikedUserListAdapter extends ArrayAdapter<GetLikedListResponse.LikedUsers> {

    private LayoutInflater inflater;
    /**
     * Cut-off time compared with each user's unixtimestamp; 0 turns the highlight off for all
     * rows.
     */
    private long countdownDate;

    public LikedUserListAdapter(Context context, ArrayList<GetLikedListResponse.LikedUsers> users, long countdownDate) {
        super(context, R.layout.invite_item, users);
        inflater = LayoutInflater.from(context);
        this.countdownDate = countdownDate;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A null convertView means no recycled row is available, so a new one is inflated and its
        // holder stored in the tag; recycled rows reuse the stored holder and skip the
        // findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.invite_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GetLikedListResponse.LikedUsers user = getItem(position);
        holder.applyData(user);
        return convertView;
    }


    public class ViewHolder{
        private RelativeLayout parentLayout;
        public FlexibleAvatar avatar;
        public TextView userName;
        public TextView inviteOrFollowButton;

        public ViewHolder(View view) {
            parentLayout = view.findViewById(R.id.layout_invite_item);
            avatar = view.findViewById(R.id.profileImage);
            userName = view.findViewById(R.id.tv_userName);
            inviteOrFollowButton = view.findViewById(R.id.contactButton);
        }

        private void applyData(GetLikedListResponse.LikedUsers user) {
            // Highlight only when a countdown is set and the like came after it: with
            // countdownDate 1000, a timestamp of 1500 gets green_50t and 900 gets btn_white.
            parentLayout.setBackgroundDrawable(countdownDate != 0 && user.unixtimestamp > countdownDate ?
                    getContext().getResources().getDrawable(R.color.green_50t) : getContext().getResources().getDrawable(R.drawable.btn_white));
            avatar.setAvatarURL(user.avatar, R.dimen.invites_user_avatar, R.dimen.invites_user_avatar, R.drawable.circle_avatar_default, R.drawable.circle_avatar_default, false);
            // Falling back to the id keeps the row from being blank: a null or empty user_name
            // with user_id 42 shows "42".
            userName.setText(user.user_name != null && user.user_name.length() > 0 ? user.user_name : String.valueOf(user.user_id));
            inviteOrFollowButton.setVisibility(View.GONE);
        }
    }

}
