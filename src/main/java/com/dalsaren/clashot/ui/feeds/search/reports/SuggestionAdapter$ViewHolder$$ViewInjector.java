/*
 * Binds the four row views of a SuggestionAdapter.ViewHolder by id from the given source, and
 * reset sets them back to null. Each lookup uses ButterKnife's findRequiredView, which fails with
 * the quoted field name when the row layout lacks that id. The layout ids and the holder's fields
 * must therefore stay in step.
 */
package com.dalsaren.clashot.ui.feeds.search.reports;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalsaren.clashot.R;

public class SuggestionAdapter$ViewHolder$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final SuggestionAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.v_divider, "field 'v_divider'");
    target.v_divider = view;
    view = finder.findRequiredView(source, R.id.tv_header, "field 'tv_header'");
    target.tv_header = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_hashtag, "field 'tv_hashtag'");
    target.tv_hashtag = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_hashTagCount, "field 'tv_hashTagCount'");
    target.tv_hashTagCount = (TextView) view;
  }

  public static void reset(SuggestionAdapter.ViewHolder target) {
    target.v_divider = null;
    target.tv_header = null;
    target.tv_hashtag = null;
    target.tv_hashTagCount = null;
  }
}
