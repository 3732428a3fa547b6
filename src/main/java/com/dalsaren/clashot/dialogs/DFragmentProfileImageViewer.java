/*
 * A title-less dialog fragment that shows either a solid colour or a network image, chosen by a
 * single string argument. Any tap on its root view dismisses it.
 */
package com.dalsaren.clashot.dialogs;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.android.volley.toolbox.NetworkImageView;
import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;

public class DFragmentProfileImageViewer extends DialogFragment {

	private static final String ARGS_DATA = "data";

	public DFragmentProfileImageViewer() {
	}

	/**
	 * The string is stored in the arguments, so it is still there when the framework recreates the
	 * fragment.
	 */
	public static DFragmentProfileImageViewer createInstance(String data) {
		DFragmentProfileImageViewer frag = new DFragmentProfileImageViewer();
		Bundle args = new Bundle();
		args.putString(ARGS_DATA, data);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The no-title feature has to be requested before the dialog's content is set, which
		// happens after onCreateView returns.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		View rootView = inflater.inflate(R.layout.fragment_profile_image_viewer, null);

		NetworkImageView iv_image = (NetworkImageView) rootView.findViewById(R.id.iv_image);

		String data = getArguments().getString(ARGS_DATA);
		// A value starting with "#", e.g. "#FF0000", is parsed as a background colour; an
		// unparseable colour throws IllegalArgumentException. Any other value is loaded as an
		// image URL through App.imageLoader.
		if (data.startsWith("#")) {
			iv_image.setBackgroundColor(Color.parseColor(data));
		} else {
			iv_image.setImageUrl(data, App.imageLoader);
		}

		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		return rootView;
	}
}
