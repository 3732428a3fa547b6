/*
 * Shows users as rows with a circular avatar and a username. The adapter starts with an empty
 * backing list and is filled through ArrayAdapter's add methods. Each row keeps a ViewHolder in
 * its tag, so view lookups happen once per inflated row. Every bind then loads the avatar with
 * Glide at the feed avatar size.
 */
package com.dalsaren.clashot.ui.comments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.dalsaren.clashot.GlideApp;
import com.dalsaren.clashot.R;

import java.util.ArrayList;

public class CommentChooseUserAdapter extends ArrayAdapter<CommentChooseUserItem> {

    /**
     * The same layout is given to the superclass and inflated in getView.
     */
    private static final int RES_ID = R.layout.lv_item_comment_users;
    private Context context;

    public CommentChooseUserAdapter(Context context) {
        // The backing list starts empty, so getCount is zero until items are added.
        super(context, R.layout.lv_item_comment_users, new ArrayList<CommentChooseUserItem>());
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(RES_ID, null);
            // A holder is created only for a freshly inflated row; recycled rows reuse the one in
            // their tag.
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder viewHolder = (ViewHolder)convertView.getTag();
        viewHolder.applyDataToViewHolder(this.getItem(position));
        return convertView;
    }

    private class ViewHolder{
        ImageView iv_avatar;
        TextView tv_username;
        ImageButton ib_follow;

        ViewHolder(View convertView){
            this.iv_avatar = (ImageView)convertView.findViewById(R.id.iv_avatar);
            this.tv_username = (TextView)convertView.findViewById(R.id.tv_username);
            this.ib_follow = (ImageButton)convertView.findViewById(R.id.ib_follow);
        }

        void applyDataToViewHolder(CommentChooseUserItem item){
            // Reading the pixel size on every bind keeps override square and matched to the feed
            // avatar dimension.
            int avatarSize = context.getResources().getDimensionPixelSize(R.dimen.feed_user_avatar_size);
            // Loading into the same ImageView lets Glide replace any earlier request for a
            // recycled row. The placeholder shows until the circle-cropped image arrives.
            GlideApp.with(this.iv_avatar)
                    .load(item.avatar)
                    .override(avatarSize, avatarSize)
                    .centerCrop()
                    .placeholder(R.drawable.circle_avatar_default)
                    .apply(RequestOptions.circleCropTransform())
                    .into(this.iv_avatar);
            this.tv_username.setText(item.username);
        }
    }

}
