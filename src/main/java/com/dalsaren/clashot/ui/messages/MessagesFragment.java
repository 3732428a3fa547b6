package com.dalsaren.clashot.ui.messages;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.databinding.FragmentMessagesBinding;
import com.dalsaren.clashot.net.models.messages.request.GetMessagesRequest;
import com.dalsaren.clashot.ui.fragments.BaseFragment;
import com.dalsaren.clashot.utils.BlockingOnClickListener;

/**
 * Messages screen: the normal messages and the promo offers, each a MessagesTabFragment page in a
 * view pager under a row of tabs. Each page loads its own list.
 */
public class MessagesFragment extends BaseFragment {

    public static final int TAB_NORMAL = 0;
    public static final int TAB_PROMO = 1;

    private static final String ARGS_TAB = "args_tab";

    private FragmentMessagesBinding viewBinding;
    private MessagesTabsAdapter adapter;

    /**
     * Opens the screen on the given page: TAB_NORMAL (0) or TAB_PROMO (1). The plain constructor
     * opens on TAB_NORMAL.
     */
    public static MessagesFragment newInstance(int tab) {
        MessagesFragment fragment = new MessagesFragment();
        Bundle args = new Bundle();
        args.putInt(ARGS_TAB, tab);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewBinding = FragmentMessagesBinding.inflate(inflater, container, false);

        viewBinding.toolbar.setTitle(R.string.menu_messages);
        viewBinding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        viewBinding.toolbar.setNavigationOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        // Pages are children of this fragment, so they go away with it.
        adapter = new MessagesTabsAdapter(getChildFragmentManager());
        viewBinding.messagesViewPager.setAdapter(adapter);
        // Only on the first creation; a recreated view keeps the page the pager restores.
        if (savedInstanceState == null && getArguments() != null) {
            viewBinding.messagesViewPager.setCurrentItem(getArguments().getInt(ARGS_TAB, TAB_NORMAL));
        }
        viewBinding.messagesIndicator.setViewPager(viewBinding.messagesViewPager);
        return viewBinding.getRoot();
    }

    public ViewPager getViewPager() {
        return viewBinding.messagesViewPager;
    }

    public MessagesTabsAdapter getAdapter() {
        return adapter;
    }

    /**
     * Two pages, TAB_NORMAL then TAB_PROMO, each showing the messages of its filter.
     */
    public class MessagesTabsAdapter extends FragmentPagerAdapter {

        MessagesTabsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case TAB_NORMAL:
                    return MessagesTabFragment.newInstance(GetMessagesRequest.MESSAGES_FILTER.NORMAL);
                case TAB_PROMO:
                    return MessagesTabFragment.newInstance(GetMessagesRequest.MESSAGES_FILTER.PROMO);
                default:
                    throw new IllegalArgumentException();
            }
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(position == TAB_PROMO ? R.string.offers : R.string.menu_messages);
        }
    }
}
