/*
 * Shows a tag editor for picking hashtags, seeded from the list passed to createInstance, with a
 * suggestion list fed by a network search. Typing at least three characters sends a suggestion
 * request. Each new request first cancels the previous one by their shared tag, so only the latest
 * query fills the list, while shorter text cancels and hides it. Tapping a suggestion adds it as a
 * tag and clears the input. The done menu item hides the keyboard and posts the editor's tags on
 * the app bus as a HashtagResultEvent.
 */
package com.dalsaren.clashot.ui.new_wizard;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.databinding.FragmentDialogTagsBinding;
import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.ui.feeds.search.reports.net.SuggestionRequest;
import com.dalsaren.clashot.ui.feeds.search.reports.net.SuggestionResponse;
import com.dalsaren.clashot.ui.feeds.search.reports.net.SuggestionResponse.Suggestion;
import com.dalsaren.clashot.utils.TextWatcherStub;
import com.dalsaren.clashot.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;
import com.dalsaren.clashot.net.models.response.ResponseWrapper;

public class AddHashtagsFragment extends Fragment{
    /**
     * Volley tag put on every suggestion request from this class, so cancel(TAG) drops all of them
     * still in flight.
     */
    private static final String TAG = AddHashtagsFragment.class.getSimpleName();
    /**
     * Result limit sent with each suggestion request.
     */
    private static final int MAX_SUGGESTION_RESULT = 10;
    public static final int MIN_CHAR_FOR_SEARCH = 3;
    private static final String ARGS_TAGS = "tags";

    private ArrayAdapter<Suggestion> adapter;
    private FragmentDialogTagsBinding viewBinding;

    /**
     * The tags go into the arguments bundle, which the fragment keeps across re-creation;
     * onCreateView reads them back, and a null list adds no tags.
     */
    public static AddHashtagsFragment createInstance(ArrayList<String> tags) {
        AddHashtagsFragment fragment = new AddHashtagsFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(ARGS_TAGS, tags);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resizes the window for the soft keyboard so the layout shrinks above it instead of being
        // covered.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewBinding = FragmentDialogTagsBinding.inflate(inflater, container, false);
        viewBinding.toolbar.setTitle(getString(R.string.add_hashtags));
        viewBinding.toolbar.inflateMenu(R.menu.action_bar_gallery);
        viewBinding.toolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.action_done) {
                UiUtils.hideKeyBoard(getActivity());

                // getTags on the tags view also commits any typed text of three or more characters
                // as a tag, so unfinished input is part of the result.
                App.BUS.post(new HashtagResultEvent(viewBinding.tagsView.getTags()));
                return true;
            }
            return false;
        });
        List<String> tags = getArguments().getStringArrayList(ARGS_TAGS);
        initList();
        initTagsView(tags);

        // Tapping anywhere on the root puts focus back in the input field and asks for the
        // keyboard.
        viewBinding.getRoot().setOnClickListener(view-> viewBinding.tagsView.requestEditTextFocus());
        viewBinding.tagsView.requestEditTextFocus();
        return viewBinding.getRoot();
    }

    private void initTagsView(List<String> tags) {
        // Caps the tag area at a third of the screen height, e.g. a 1920 px tall screen gives 640
        // px; more tags than that scroll.
        viewBinding.containerScrollView.setMaxHeight(UiUtils.getScreenSize(getActivity()).height / 3);

        viewBinding.tagsView.setTagsResourceId(R.layout.hashtag_item);

        viewBinding.tagsView.setTextWatcher(new TextWatcherStub() {
            @Override public void afterTextChanged(Editable editable) {
                // Three characters is the search threshold: "ca" cancels and hides the list, "cat"
                // sends a query.
                if (editable.length() >= MIN_CHAR_FOR_SEARCH) {
                    requestSuggestion(editable.toString());
                }
                else {
                    // Cancelling here keeps a late response for an older, longer query from
                    // reopening the list after the text got shorter.
                    App.getVolleyRequestManager().cancel(TAG);
                    viewBinding.containerList.setVisibility(View.GONE);
                    viewBinding.refreshLayout.setRefreshing(false);
                }
            }
        });
        if (tags != null) {
            viewBinding.tagsView.addTags(tags);
        }

        // When tags wrap onto another line, scroll to the bottom so the input field stays in view.
        viewBinding.tagsView.setOnLineCountChangeListener(lineCount ->
                viewBinding.containerScrollView.fullScroll(View.FOCUS_DOWN));

        // Tapping a tag removes it.
        viewBinding.tagsView.setOnTagClickListener(s -> viewBinding.tagsView.removeTag(s));
    }

    @Override
    public void onPause() {
        // Drops focus, which also cancels any queued keyboard show, before hiding the keyboard, so
        // it does not pop up again after the pause.
        viewBinding.tagsView.clearEditTextFocus();
        UiUtils.hideKeyBoard(getActivity());
        super.onPause();
    }

    private void initList() {
        // Starts empty; requestSuggestion fills it.
        adapter = new HashtagArrayAdapter(getContext(), new ArrayList<>());
        viewBinding.resultListView.setAdapter(adapter);
        viewBinding.resultListView.setOnItemClickListener((adapterView, view, position, id) -> {
            // The hash sign is prepended to the suggestion name, matching the row text the adapter
            // shows.
            viewBinding.tagsView.addTag("#" + adapter.getItem(position).name);
            // Emptying the input drops its length below the threshold, so the text watcher then
            // hides the list and cancels pending requests.
            viewBinding.tagsView.clearEditText();
        });
    }

    private void requestSuggestion(String query) {
        // Shows the spinner and cancels the previous request first, so only the response for this
        // query is delivered.
        viewBinding.refreshLayout.setRefreshing(true);
        App.getVolleyRequestManager().cancel(TAG);
        App.getVolleyRequestManager()
                .<ResponseWrapper<SuggestionResponse>>makeRequest(VolleyRequestManager.WebService.HASHTAG_SUGGEST)
                .response(SuggestionResponse.TYPE, response -> {
                    ArrayList<Suggestion> result = response.data.getArrayList();
                    // An empty result hides the list but leaves the old items in the adapter; the
                    // next non-empty result replaces them.
                    if (result.size() > 0) {
                        adapter.clear();
                        adapter.addAll(result);
                        viewBinding.containerList.setVisibility(View.VISIBLE);
                    } else {
                        viewBinding.containerList.setVisibility(View.GONE);
                    }
                    viewBinding.refreshLayout.setRefreshing(false);
                })
                .tag(TAG)
                .error(error -> {
                    // On an error the list is hidden and the spinner stopped, as for too-short
                    // input.
                    viewBinding.containerList.setVisibility(View.GONE);
                    viewBinding.refreshLayout.setRefreshing(false);
                })
                .post(new SuggestionRequest(query, MAX_SUGGESTION_RESULT, false), SuggestionRequest.TYPE);
    }


    /**
     * Caches a row's two text views so each inflated row is searched only once.
     */
    private static class ViewHolder {
        public TextView hashtagText;
        public TextView hashtagCount;
    }

    /**
     * Renders each suggestion as its hashtag name and its count.
     */
    private static class HashtagArrayAdapter extends ArrayAdapter<Suggestion> {
        private static final int HASHTAG_ITEM_LAYOUT = R.layout.hashtag_suggestion_list_item;
        private LayoutInflater inflater;

        public HashtagArrayAdapter(Context context, List<Suggestion> objects) {
            super(context, HASHTAG_ITEM_LAYOUT, objects);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            View rowView = convertView;
            // A null convertView means there is no recycled row, so one is inflated and given a
            // holder; otherwise the holder stored in the row's tag is reused.
            if (rowView == null) {
                rowView = inflater.inflate(HASHTAG_ITEM_LAYOUT, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.hashtagText = (TextView) rowView.findViewById(R.id.hashtag_text);
                viewHolder.hashtagCount = (TextView) rowView.findViewById(R.id.hashtag_count);
                rowView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) rowView.getTag();
            }
            Suggestion suggestion = getItem(position);
            viewHolder.hashtagText.setText("#" + suggestion.name);
            viewHolder.hashtagCount.setText(String.valueOf(suggestion.count));
            return rowView;
        }
    }
}
