/*
 * Builds the device's image list from the media store and shows it in a grid through PhotoAdapter.
 * getPhotoList is static and needs only a Context, so FragmentImages calls it too. It first
 * queries thumbnails and publishes them to ThumbnailUtils, then queries the images themselves. The
 * fragment keeps the activity from onAttach for the adapter, which also receives the grid view and
 * the fragment manager.
 */
package com.pelvitec.sdk.gallery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.pelvitec.sdk.R;
import com.pelvitec.sdk.gallery.adapter.PhotoAdapter;
import com.pelvitec.sdk.gallery.bean.PhotoInfo;
import com.pelvitec.sdk.gallery.util.ThumbnailUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's images, newest first, in a 3-column grid. The host activity must implement
 * OnPhotoSelectClickListener (PhotoAdapter casts it).
 */
public class PhotoFragment extends Fragment {

    private Activity activity;

    /**
     * SelectPhotoActivity implements this by keeping the list it receives. Its done icon later
     * picks the chosen items from that list.
     */
    public interface OnPhotoSelectClickListener {
        void onPhotoSelectClickListener(List<PhotoInfo> list);
    }

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photogallery_fragment_photo, null);
        GridView gridView = (GridView) view.findViewById(R.id.gv);
        gridView.setAdapter(new PhotoAdapter(activity, getFragmentManager(), getPhotoList(activity), gridView));
        return view;
    }

    /**
     * The one photo loader: every image of the media store, newest first. It also refreshes
     * ThumbnailUtils' map of thumbnails.
     */
    public static List<PhotoInfo> getPhotoList(Context context) {
        ContentResolver contentResolver = context.getContentResolver();

        Map<Integer, String> thumbnails = new HashMap<Integer, String>();
        Cursor cursor = contentResolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                thumbnails.put(cursor.getInt(0), "file://" + cursor.getString(1));
            }
            cursor.close();
        }
        // The map is replaced before the image query, so lookups through ThumbnailUtils see the
        // thumbnails from this load.
        ThumbnailUtils.setThumbnails(thumbnails);

        List<PhotoInfo> list = new ArrayList<PhotoInfo>();
        cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Each row keeps only its id and path; the list order is the query's newest-first
                // order.
                list.add(new PhotoInfo(cursor.getInt(0), cursor.getString(1)));
            }
            cursor.close();
        }
        return list;
    }

}
