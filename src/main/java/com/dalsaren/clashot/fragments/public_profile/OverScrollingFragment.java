/*
 * Base for list fragments shown under a shared header that stretches on over-scroll. setHeader and
 * setStretchableView must be called before onViewCreated, which dereferences the header. A blank
 * placeholder header as tall as the real header keeps the list content below it. If the header has
 * no height yet, a layout listener applies the height later, and onDestroyView removes that
 * listener. addHeader and removeHeader swap the real header and the placeholder in the list.
 */
package com.dalsaren.clashot.fragments.public_profile;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.fragments.BaseFragment;

public abstract class OverScrollingFragment extends BaseFragment {

    private View fakeHeader;

    protected View header;
    private View stretchableView;
    private View.OnLayoutChangeListener headerLayoutListener;

    public abstract OverScrollingListView getListView();

    public abstract void setUserName(String userName);

    public void setHeader(View header) {
        this.header = header;
    }

    public void setStretchableView(View stretchableView) {
        this.stretchableView = stretchableView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        fakeHeader = new View(getActivity());
        fakeHeader.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        getListView().setStretchableView(stretchableView, header.findViewById(R.id.iv_background));
        getListView().addHeaderView(fakeHeader, null, false);
        // A height of zero means the header has not been laid out yet.
        if (header.getHeight() == 0) {
            headerLayoutListener = new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Each later header layout resizes the placeholder and moves the empty view
                    // below the header.
                    fakeHeader.getLayoutParams().height = header.getHeight();
                    fakeHeader.requestLayout();
                    getEmptyView().setY(header.getHeight());
                }
            };
            header.addOnLayoutChangeListener(headerLayoutListener);
        } else {
            fakeHeader.getLayoutParams().height = header.getHeight();
            fakeHeader.requestLayout();
            getEmptyView().setY(header.getHeight());
        }
    }

    @Override
    public void onDestroyView() {
        if (headerLayoutListener != null) {
            // The header comes from outside and may outlive this view, so the listener is removed
            // before the view goes away.
            header.removeOnLayoutChangeListener(headerLayoutListener);
            headerLayoutListener = null;
        }
        super.onDestroyView();
    }

    protected abstract View getEmptyView();

    public void removeHeader() {
        if (getListView() != null) {
            getListView().removeHeaderView(header);
            // The placeholder comes back only when no other header is left, so the content stays
            // offset.
            if (getListView().getHeaderViewsCount() == 0) getListView().addHeaderView(fakeHeader, null, false);
        }
    }

    public void addHeader() {
        if (getListView() != null) {
            getListView().addHeaderView(header, null, false);
            header.buildDrawingCache();
            getListView().removeHeaderView(fakeHeader);
        }
    }

    public void updateScrollPosition(int pos, int y) {
        // When the fragment is not added, the call is skipped.
        if (isAdded()) getListView().setSelectionFromTop(pos, y);
    }


}
