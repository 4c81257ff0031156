/*
 * Finds MediaStore videos by title, from typed text or from speech recognition, and shows the
 * results in an inner SearchMedia fragment placed in the page's container. The suggestion adapter
 * runs a LIKE query for each constraint the field's filter passes to it. Both routes end in
 * search(), and mInner holds the shown fragment so that onDestroyView can remove it along with the
 * page's view.
 */
package com.AA.video_player.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore.Video.Media;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.FilterQueryProvider;
import android.widget.SimpleCursorAdapter;

import com.AA.video_player.R;
import com.AA.video_player.adapter.SearchCursorAdapter;
import com.AA.video_player.model.Constant;

import java.util.ArrayList;

/**
 * Search page: a query field that suggests video titles, a search button and a voice search
 * button; the found videos show below the field.
 */
public class MainSearch extends Fragment implements View.OnClickListener {

	private AutoCompleteTextView mQuery;
	private Fragment mInner;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_search, container, false);
		mQuery = (AutoCompleteTextView) rootView.findViewById(R.id.query);

		// Captured as final for the filter callback, which Filter runs on a worker thread.
		final ContentResolver resolver = getActivity().getContentResolver();
		SearchCursorAdapter suggestions = new SearchCursorAdapter(getActivity(), null,
				new String[] { Media.TITLE }, new int[] { R.id.title });
		suggestions.setFilterQueryProvider(new FilterQueryProvider() {
			@Override
			public Cursor runQuery(CharSequence constraint) {
				// The text is wrapped in % on both sides, so "cat" matches it anywhere in a title,
				// and a typed % or _ acts as a wildcard; the null projection keeps every column,
				// including _id.
				return resolver.query(Media.EXTERNAL_CONTENT_URI, null, Media.TITLE + " like ?",
						new String[] { "%" + constraint + "%" }, Media.TITLE + " ASC");
			}
		});
		// A picked suggestion fills the field with its title
		suggestions.setCursorToStringConverter(new SimpleCursorAdapter.CursorToStringConverter() {
			@Override
			public CharSequence convertToString(Cursor cursor) {
				return cursor.getString(cursor.getColumnIndex(Media.TITLE));
			}
		});
		mQuery.setAdapter(suggestions);

		rootView.findViewById(R.id.searchGo).setOnClickListener(this);
		rootView.findViewById(R.id.voiceButton).setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchGo:
			// An empty field still runs a search, with an empty query.
			search(mQuery.getText().toString());
			break;
		case R.id.voiceButton:
			startActivityForResult(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
					.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM),
					Constant.REQUEST_VOICE_SEARCH);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == Constant.REQUEST_VOICE_SEARCH && resultCode == Activity.RESULT_OK) {
			ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			if (results != null && !results.isEmpty()) {
				// false stops the field from filtering and popping up suggestions for the spoken
				// text; only the top recognition result is used.
				mQuery.setText(results.get(0), false);
				search(results.get(0));
			}
		}
	}

	private void search(String query) {
		// Each search replaces whatever inner fragment the container held.
		mInner = InnerPages.show(getActivity(), SearchMedia.newInstance(query));
	}

	@Override
	public void onDestroyView() {
		// remove returns null, which clears the reference; if no search was run, mInner is null
		// and nothing is removed.
		mInner = InnerPages.remove(getActivity(), mInner);
		super.onDestroyView();
	}
}
