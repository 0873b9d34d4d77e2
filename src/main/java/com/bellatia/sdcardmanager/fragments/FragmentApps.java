/*
 * Shows the label of every installed application in a ListView, sorted alphabetically. The
 * activity kept in onAttach supplies both the package manager and the adapter's context, so
 * onCreateView must run after onAttach.
 */
package com.bellatia.sdcardmanager.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bellatia.sdcardmanager.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FragmentApps extends Fragment {
	private Activity activity;

	public static Fragment newInstance() {
		FragmentApps f = new FragmentApps();
		return f;
	}

	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null parent, the layout root's own layout params are not resolved against the
		// container; the lint warning for this is suppressed above.
		ViewGroup vg = (ViewGroup) inflater.inflate(R.layout.fragment_apps, null);

		// The installed apps by label, sorted ignoring case
		PackageManager pm = activity.getPackageManager();
		List<String> labels = new ArrayList<String>();
		// Flag 0 asks for no extra metadata. Each app adds one label, so two apps sharing a label
		// both appear.
		for (ApplicationInfo info : pm.getInstalledApplications(0)) {
			labels.add(pm.getApplicationLabel(info).toString());
		}
		Collections.sort(labels, String.CASE_INSENSITIVE_ORDER);

		ListView lv = (ListView) vg.findViewById(R.id.lv);
		lv.setAdapter(new ArrayAdapter<String>(activity,
				android.R.layout.simple_list_item_1, labels));
		return vg;
	}
}
