/*
 * Supplies the four pages of a pager in a fixed order: images, music, video and apps. getItem
 * builds a new fragment for each position it is asked for.
 */
package com.bellatia.sdcardmanager.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bellatia.sdcardmanager.fragments.FragmentApps;
import com.bellatia.sdcardmanager.fragments.FragmentImages;
import com.bellatia.sdcardmanager.fragments.FragmentMusic;
import com.bellatia.sdcardmanager.fragments.FragmentVideo;

public class MediaAdapter extends FragmentPagerAdapter {
	public MediaAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// Any position outside 0 to 3 returns this blank Fragment.
		Fragment f = new Fragment();
		switch (position) {
		case 0:
			f = FragmentImages.newInstance();
			break;
		case 1:
			f = FragmentMusic.newInstance();
			break;
		case 2:
			f = FragmentVideo.newInstance();
			break;
		case 3:
			f = FragmentApps.newInstance();
			break;
		default:
			break;
		}
		return f;
	}

	@Override
	public int getCount() {
		// Must match the four cases handled in getItem.
		return 4;
	}
}
