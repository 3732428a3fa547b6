/*
 * A share menu view that inflates pane_share_menu into itself and turns a click on any of its six
 * buttons into a call on OnShareListener. The host passes the report in with setReport and the
 * receiver with setOnShareListener. The click handlers read both fields when the click happens, so
 * either can be set or swapped after construction. While no listener is set, every click is
 * ignored.
 */
package com.dalsaren.clashot.fragments.feeds;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.net.models.Report;

public class SharePanel extends RelativeLayout {

    OnShareListener onShareListener;
    RelativeLayout addedLayout;
    /**
     * Stays null until setReport is called. Only the Facebook handler checks it; the other share
     * handlers and the abuse handler pass it on as it is.
     */
    Report reportToShare = null;

    /**
     * Both constructors end in init, so a panel built in code and one inflated from XML get the
     * same buttons and handlers.
     */
    public SharePanel(Context context) {
        super(context);
        init(context);
    }

    public SharePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // With a non-null root, inflate attaches the layout to this panel and returns that root,
        // so addedLayout is the panel itself and the cast holds.
        addedLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.pane_share_menu, this);

        Button facebook = (Button) addedLayout.findViewById(R.id.fragment_feeds_share_facebook_btn);
        Button twitter = (Button) addedLayout.findViewById(R.id.fragment_feeds_share_twitter);
        Button gplus = (Button) addedLayout.findViewById(R.id.fragment_feeds_share_gplus);
        Button email = (Button) addedLayout.findViewById(R.id.fragment_feeds_share_email);
        Button abuse = (Button) addedLayout.findViewById(R.id.fragment_feeds_report_abuse);
        Button cancel = (Button) addedLayout.findViewById(R.id.fragment_feeds_share_cancel);

        facebook.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs both a listener and a report, so a click before setReport does nothing.
                if (onShareListener != null && reportToShare != null) {
                    onShareListener.onShareFacebook(reportToShare);
                }
            }
        });
        twitter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onShareListener != null)
                    onShareListener.onShareTwitter(reportToShare);
            }
        });
        gplus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onShareListener != null)
                    onShareListener.onShareGPlus(reportToShare);
            }
        });
        email.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onShareListener != null)
                    onShareListener.onShareEMail(reportToShare);
            }
        });
        abuse.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onShareListener != null)
                    onShareListener.onReportAbuse(reportToShare);
            }
        });

        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Carries no report, so cancel works whether or not setReport was called.
                if (onShareListener != null) onShareListener.onCancel();
            }
        });


    }

    public void setReport(Report report) {
        reportToShare = report;
    }

    public void setOnShareListener(OnShareListener l) {
        onShareListener = l;
    }

    /**
     * Implemented by the host. Each share method receives whatever report was set through
     * setReport at the moment of the click.
     */
    public interface OnShareListener {
        void onShareFacebook(Report report);

        void onShareTwitter(Report report);

        void onShareGPlus(Report report);

        void onShareEMail(Report report);

        void onReportAbuse(Report report);

        void onCancel();
    }
}
