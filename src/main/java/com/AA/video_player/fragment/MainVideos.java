/*
 * Lets the user pick a sort order in a spinner and shows every video in that order in an inner
 * VideosBySort fragment. The chosen index is kept in BaseActivity.sSortOrder and saved to a
 * preference, so the spinner opens at the last choice.
 */
package com.AA.video_player.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.AA.video_player.R;
import com.AA.video_player.activity.BaseActivity;
import com.AA.video_player.adapter.SpinnerAdapter;
import com.AA.video_player.model.Constant;
import com.AA.video_player.utils.MyUtils;

/**
 * Videos page: a sort spinner and below it every video in the chosen order.
 */
public class MainVideos extends Fragment implements AdapterView.OnItemSelectedListener {

	private Fragment mInner;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_videos, container, false);
		Spinner spinner = (Spinner) rootView.findViewById(R.id.spinner);
		spinner.setAdapter(new SpinnerAdapter(getActivity(),
				getResources().getStringArray(R.array.entries_sort), SpinnerAdapter.PageType.VIDEOS));
		// The selection is set before the listener, yet the spinner still reports it once laid
		// out, which saves the order again and shows the first inner list.
		spinner.setSelection(BaseActivity.sSortOrder);
		spinner.setOnItemSelectedListener(this);
		return rootView;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The spinner position is used directly as the sort index passed to VideosBySort, so the
		// order of entries_sort must match what it expects.
		BaseActivity.sSortOrder = position;
		MyUtils.putGlobalPrefInt(getActivity(), Constant.PREF_SEARCH_ORDERS, position);
		mInner = InnerPages.show(getActivity(), VideosBySort.newInstance(position));
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onDestroyView() {
		// Removes the inner list with the page's view and clears the reference.
		mInner = InnerPages.remove(getActivity(), mInner);
		super.onDestroyView();
	}
}
