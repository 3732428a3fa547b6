/*
 * Shows comments as rows with avatar, username, message, time and a conditional highlight
 * background. Mentions (@) and hashtags (#) inside each message become clickable spans. Avatar
 * taps and mention taps post profile events on App.BUS, and hashtag taps post suggestion events
 * there. Taps on the message or row go to the OnCommentClick listener, which must be set through
 * setOnCommentEvent before any click.
 */
package com.dalsaren.clashot.ui.comments;

import android.content.Context;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.GlideApp;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.events.OnUserPublicProfileClickEvent;
import com.dalsaren.clashot.net.models.Comment;
import com.dalsaren.clashot.ui.feeds.search.reports.OnSuggestionClickEvent;

import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommentsAdapter extends ArrayAdapter<Comment> {

    private static final int RES_ID = R.layout.lv_item_comment;

    /**
     * Read once when the adapter is built and compared as a string with each comment's userId.
     */
    private String userId = App.getUserPreferences().getUserId();
    /**
     * Zero disables highlighting; otherwise it is compared against each comment's unixtimestamp.
     */
    private long countdownDate;
    private OnCommentClick onCommentEvent;

    /**
     * Avatar side length in pixels, used for Glide's override.
     */
    private int AVA_SIZE;

    public CommentsAdapter(Context context, long countdownDate) {
        super(context, RES_ID, new ArrayList<Comment>());
        this.countdownDate = countdownDate;
        AVA_SIZE = context.getResources().getDimensionPixelSize(R.dimen.comment_image_size);
    }

    public OnCommentClick getOnCommentEvent() {
        return onCommentEvent;
    }

    public void setOnCommentEvent(OnCommentClick onCommentEvent) {
        this.onCommentEvent = onCommentEvent;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing the parent with attachToRoot false lets the row's layout params resolve
            // against the list without adding it there.
            convertView = inflater.inflate(RES_ID, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder viewHolder = (ViewHolder)convertView.getTag();
        viewHolder.applyData(position);
        return convertView;
    }

    private class ViewHolder{
        RelativeLayout rootLayout_comment;
        ImageView iv_avatar;
        TextView tv_username;
        ClickPreventableTextView tv_message;
        TextView tv_time;

        ViewHolder(View convertView){
            this.rootLayout_comment = (RelativeLayout)convertView.findViewById(R.id.rootLayout_comment);
            this.iv_avatar = (ImageView)convertView.findViewById(R.id.iv_avatar);
            this.tv_username = (TextView)convertView.findViewById(R.id.tv_username);
            this.tv_message = (ClickPreventableTextView)convertView.findViewById(R.id.tv_message);
            this.tv_time = (TextView)convertView.findViewById(R.id.tv_time);
         }

        void applyData(final int position){
            final Comment comment = getItem(position);
            Log.e("ava" , comment.avatar + "");
            GlideApp.with(iv_avatar)
                    .asDrawable()
                    .load(comment.avatar)
                    .override(AVA_SIZE, AVA_SIZE)
                    .placeholder(R.drawable.circle_avatar_default)
                    .circleCrop()
                    .into(iv_avatar);
            // Listeners are set again on every bind so a recycled row acts for its current
            // comment.
            iv_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    App.BUS.post(new OnUserPublicProfileClickEvent(comment.userId));
                }
            });

            tv_username.setText(comment.userName);
            // Tapping the message and tapping the row both report the same position.
            tv_message.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    onCommentEvent.onCommentClick(position);
                }
            });

            setClickableUsernamesAndHashtags(comment.message, comment);

            // The parent gets green_50t only when countdownDate is non-zero, the comment is newer
            // and another user wrote it. Example: countdownDate 1000, timestamp 1200, other author
            // gives green; own comment gives white.
            tv_time.setText(comment.dateCreate);
            ((View)iv_avatar.getParent()).setBackgroundDrawable(countdownDate != 0 && getItem(position).unixtimestamp > countdownDate
                    && !userId.equals(String.valueOf(getItem(position).userId)) ? getContext().getResources().getDrawable(R.color.green_50t) : getContext().getResources().getDrawable(android.R.color.white));

            rootLayout_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCommentEvent.onCommentClick(position);
                }
            });
        }

        void setClickableUsernamesAndHashtags(final String message, final Comment comment){
            tv_message.setMovementMethod(LinkMovementMethod.getInstance());
            // Group 1 is "@" or "#" plus the shortest run up to whitespace, comma, colon,
            // semicolon, slash, backslash, bracket or end. In "hi @ann, see #art" the tags are
            // [3,7) and [13,17).
            Pattern p = Pattern.compile("([@#].+?)([\\s\\t,:;\\\\/\\[\\]]|$)");
            Matcher m = p.matcher(message);
            ArrayList<int[]> tags = new ArrayList<int[]>();
            while(m.find()){
                tags.add(new int[]{m.start(1), m.end(1)});
            }
            // a trailing space keeps a tag at the very end from spanning the rest of the line
            if(tags.size() > 0 && (tags.get(tags.size()-1)[1] == message.length()))
                tv_message.setText(message + " ", TextView.BufferType.SPANNABLE);
            else
                tv_message.setText(message, TextView.BufferType.SPANNABLE);
            // BufferType.SPANNABLE makes getText castable to Spannable so spans can be attached
            // afterwards.
            Spannable spannable = (Spannable)tv_message.getText();
            // Each span captures its own start and end, so tapping it handles only that tag.
            for(final int[] hashtag : tags){
                final int start = hashtag[0];
                final int end = hashtag[1];
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(final View widget) {
                        // Clicks the widget marks to ignore are dropped, and preventNextClick is
                        // set before the tag is handled.
                        if(((ClickPreventableTextView)widget).shouldIgnoreClick()) return;

                        ((ClickPreventableTextView)widget).preventNextClick();
                        onSpannableClick(message, start, end, comment);
                    }
                };
                spannable.setSpan(clickableSpan,start,end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        private void onSpannableClick(String message, int start, int end, Comment comment){
            // A "@" tag with null mentionedUsers matches neither branch and does nothing.
            String usernameOrTag = (String)(message.subSequence(start, end));
            if(usernameOrTag.startsWith("@") && comment.mentionedUsers != null){
                // replaceAll strips every "@", so "@ann" looks up "ann". Each mentionedUsers entry
                // with that name posts its own event, so duplicate names post several.
                String username = usernameOrTag.replaceAll("@", "");
                for(Map.Entry<Long, String> e : comment.mentionedUsers.entrySet()){
                    if(!e.getValue().equals(username)) continue;

                    App.BUS.post(new OnUserPublicProfileClickEvent(e.getKey()));
                }
            }else if(usernameOrTag.startsWith("#")){
                // The hashtag is posted with its leading "#" kept.
                App.BUS.post(new OnSuggestionClickEvent(usernameOrTag));
            }
        }
    }

    /**
     * Receives the adapter position of a tapped message or row.
     */
    public interface OnCommentClick {
        void onCommentClick(int position);
    }
}
