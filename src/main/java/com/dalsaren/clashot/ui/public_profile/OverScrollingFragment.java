/*
 * Base fragment that keeps an OverScrollingListView's rows below a profile header. An empty fake
 * header, sized to the real header's height, is added as a list header so the rows start beneath
 * it. addHeader and removeHeader swap this spacer for the real header and back. setHeader and
 * setStretchableView must be called before onViewCreated, which uses both, and subclasses supply
 * the list and the empty view.
 */
package com.dalsaren.clashot.ui.public_profile;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.ui.fragments.BaseFragment;

public abstract class OverScrollingFragment extends BaseFragment {

    protected View header;
    private View fakeHeader;
    private View.OnLayoutChangeListener headerLayoutListener;

    public void setHeader(View header) {
        this.header = header;
    }

    private View stretchableView;

    public void setStretchableView(View stretchableView) {
        this.stretchableView = stretchableView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        fakeHeader = new View(getActivity());
        fakeHeader.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

        // The header's img_userBg view is the background that scales during a stretch.
        getListView().setStretchableView(stretchableView, header.findViewById(R.id.img_userBg));
        getListView().addHeaderView(fakeHeader, null, false);

        // Height 0 means the header is not laid out yet, so the spacer and the empty view are
        // sized on each of its layout changes instead.
        if (header.getHeight() == 0) {
            headerLayoutListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                fakeHeader.getLayoutParams().height = header.getHeight();
                fakeHeader.requestLayout();
                // Moves the empty view down so it shows below the header.
                getEmptyView().setY(header.getHeight());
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
        // The header outlives this view, so its listener is removed with the view.
        if (headerLayoutListener != null) {
            header.removeOnLayoutChangeListener(headerLayoutListener);
            headerLayoutListener = null;
        }
        super.onDestroyView();
    }

    public abstract OverScrollingListView getListView();

    protected abstract View getEmptyView();

    public void removeHeader() {
        if (getListView() != null) {
            getListView().removeHeaderView(header);
            // With no header left, the spacer is added back so the rows stay below the header.
            if (getListView().getHeaderViewsCount() == 0) {
                getListView().addHeaderView(fakeHeader, null, false);
            }
        }
    }

    public void addHeader() {
        if (getListView() != null) {
            getListView().addHeaderView(header, null, false);
            header.buildDrawingCache();
            // Removing the spacer stops the header's height from being counted twice.
            getListView().removeHeaderView(fakeHeader);
        }
    }

    public void updateScrollPosition(int pos, int offset) {
        // Skipped when the fragment is not attached.
        if (isAdded()) {
            getListView().setSelectionFromTop(pos, offset);
        }
    }

    public abstract void setUserName(String userName);
}
