/*
 * Shows the device photos as a three-column grid of square thumbnails and handles picking either
 * one photo or several. A caller starts the picker with choosePhotoOne or choosePhotoArray, which
 * keep the listener in a static field, save the mode in SharedPreferences and launch
 * SelectPhotoActivity. Each adapter built inside that activity reads the mode back on every tap.
 * In single mode it finishes the activity and passes the path on. In multiple mode it toggles the
 * PhotoInfo choose flag, restyles the cell and gives the whole list to the hosting activity.
 */
package com.pelvitec.sdk.gallery.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.pelvitec.sdk.R;
import com.pelvitec.sdk.controller.AlphaController;
import com.pelvitec.sdk.controller.ColorController;
import com.pelvitec.sdk.controller.DialogController;
import com.pelvitec.sdk.controller.ToastController;
import com.pelvitec.sdk.dialog.DialogImageBrowser;
import com.pelvitec.sdk.gallery.PhotoFragment;
import com.pelvitec.sdk.gallery.PhotoGalleryApplication;
import com.pelvitec.sdk.gallery.SelectPhotoActivity;
import com.pelvitec.sdk.gallery.bean.PhotoInfo;
import com.pelvitec.sdk.gallery.util.ThumbnailUtils;
import com.pelvitec.sdk.gallery.util.UniversalImageLoadTool;
import com.pelvitec.sdk.gallery.view.RotateImageViewAware;
import com.pelvitec.sdk.setting.AppSettings;

import java.io.File;
import java.util.List;

public class PhotoAdapter extends BaseAdapter {

    /**
     * Also names the SharedPreferences file for the pick mode, so the static setters and every
     * adapter instance read and write the same store.
     */
    private static String TAG = PhotoAdapter.class.getSimpleName();

    private List<PhotoInfo> list;
    private LayoutInflater mInflater;
    private Activity mActivity;
    /**
     * Counts from 1, not 0, and the click handler accepts a new pick only while it is below 9.
     * Picks therefore take it from 1 to 9, which allows at most 8 chosen photos; a further tap on
     * an unchosen photo shows the limit toast.
     */
    private int hasSelect = 1;
    /**
     * Cell side in pixels, a third of the screen width; for example, 1080 px gives 360 px square
     * thumbnails.
     */
    private int width;
    private FragmentManager fragmentManager;

    private static String choosePhotoType = "choosePhotoType";

    public static int choosePhotoOne = 1;
    public static int choosePhotoArray = 2;

    /**
     * Static so the listener set before SelectPhotoActivity starts is still there when that
     * activity's adapter handles the tap.
     */
    private static ChoosePhotoOneListener mChoosePhotoOneListener;
    public static ChoosePhotoArrayListener mChoosePhotoArrayListener;
    private PhotoFragment.OnPhotoSelectClickListener onPhotoSelectClickListener;

    private GridView gridView;

    /**
     * The activity must implement PhotoFragment.OnPhotoSelectClickListener, because it is cast to
     * that type here and a ClassCastException is thrown otherwise.
     */
    public PhotoAdapter(Activity act, FragmentManager fm, List<PhotoInfo> list, GridView gridView) {
        width = PhotoGalleryApplication.getDisplayMetrics().widthPixels / 3;
        this.mActivity = act;
        fragmentManager = fm;
        mInflater = LayoutInflater.from(act);
        this.list = list;
        this.gridView = gridView;

        if (onPhotoSelectClickListener == null)
            onPhotoSelectClickListener = (PhotoFragment.OnPhotoSelectClickListener) act;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Restyles just the on-screen cell for one adapter position instead of rebinding the whole
     * grid. The position becomes a child index by subtracting the first visible position; for
     * example, first visible 12 and position 14 give child 2.
     */
    public void refreshView(int indexSelect) {
        int visiblePos = gridView.getFirstVisiblePosition();
        View view = gridView.getChildAt(indexSelect - visiblePos);
        ViewHolder holder = (ViewHolder) view.getTag();
        if (list.get(indexSelect).isChoose()) {
            holder.fl.setBackgroundColor(AppSettings.getAppColor(mActivity));
            holder.ivSelect.setVisibility(View.VISIBLE);
        } else {
            holder.fl.setBackgroundColor(mActivity.getResources().getColor(android.R.color.transparent));
            holder.ivSelect.setVisibility(View.GONE);
        }
    }

    /**
     * One holder field is shared by every getView call and reassigned each time. The click
     * listeners below read list entries by position and do not use it.
     */
    private ViewHolder viewHolder;
    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent and tagged with its holder, so recycled cells skip the
            // findViewById lookups.
            convertView = mInflater.inflate(R.layout.photogallery_item_selectphoto, null);
            viewHolder.fl = (FrameLayout) convertView.findViewById(R.id.fl);
            viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv);
            viewHolder.ivZoom = (ImageView) convertView.findViewById(R.id.ivZoom);
            viewHolder.ivSelect = (ImageView) convertView.findViewById(R.id.ivSelect);
            viewHolder.ivSelect.setBackgroundColor(AppSettings.getAppColor(mActivity));
            AlphaController.vSetAlphaCrystal(viewHolder.ivZoom);
            AlphaController.vSetAlphaCrystal(viewHolder.ivSelect);
            ColorController.vSetTintColorWhite(mActivity, viewHolder.ivZoom);
            ColorController.vSetTintColorWhite(mActivity, viewHolder.ivSelect);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both branches set the background and the check mark, because a recycled cell may still
        // show the previous item's selection.
        if (list.get(position).isChoose()) {
            viewHolder.fl.setBackgroundColor(AppSettings.getAppColor(mActivity));
            viewHolder.ivSelect.setVisibility(View.VISIBLE);
        } else {
            viewHolder.fl.setBackgroundColor(mActivity.getResources().getColor(android.R.color.transparent));
            viewHolder.ivSelect.setVisibility(View.GONE);
        }

        // Forces the thumbnail to a width-by-width square so the three columns tile evenly.
        ViewGroup.LayoutParams layoutParams = viewHolder.iv.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width;
        viewHolder.iv.setLayoutParams(layoutParams);
        final PhotoInfo photoInfo = list.get(position);
        if (photoInfo != null) {
            // Loads the thumbnail asynchronously, with a loading drawable shown until it arrives.
            // RotateImageViewAware is given the absolute path alongside the view.
            UniversalImageLoadTool.disPlay(ThumbnailUtils.MapgetHashValue(photoInfo.getImageId(), photoInfo.getFilePath()), new RotateImageViewAware(viewHolder.iv, photoInfo.getAbsolutePath()), R.drawable.ic_xxl_photo_loading);
        }

        // The listener captures this position and reads the list again on each tap, so it acts on
        // the current PhotoInfo at that index.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final PhotoInfo photoInfo = list.get(position);

                // A photo whose file no longer exists on disk is neither returned nor selectable;
                // only a toast is shown.
                if (new File(photoInfo.getPhotoPath()).exists()) {

                    // In single mode the activity finishes and the listener gets the path; the
                    // selection below is for multiple mode only.
                    if (getChoosePhotoType(mActivity) == choosePhotoOne) {
                        mActivity.finish();
                        mChoosePhotoOneListener.onSuccessful(photoInfo.getPhotoPath());
                        return;
                    }

                    // A chosen photo is unchosen, with the counter going down. Otherwise a new
                    // pick is accepted only while the counter is below 9, and at the limit only a
                    // toast appears.
                    if (list.get(position).isChoose() && hasSelect > 1) {
                        list.get(position).setChoose(false);
                        hasSelect--;
                    } else if (hasSelect < 9) {
                        list.get(position).setChoose(true);
                        hasSelect++;
                    } else
                        ToastController.toastLong(mActivity, mActivity.getString(R.string.maxPhotoSelect));
                    // Runs after every multiple-mode tap, even one that hit the limit, so the
                    // hosting activity always gets the full list with its current flags.
                    refreshView(position);
                    onPhotoSelectClickListener.onPhotoSelectClickListener(list);
                } else {
                    ToastController.toastShort(mActivity, mActivity.getString(R.string.errorFileNotFound));
                }
            }
        });

        // Opens the full-size browser only if no dialog with the DialogImageBrowser tag is already
        // in the fragment manager, which stops repeated taps from stacking viewers.
        viewHolder.ivZoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DialogController.enableShowDialogFragment(fragmentManager, DialogImageBrowser.class.getSimpleName())) {
                    new DialogImageBrowser(photoInfo.getPhotoPath(), false).show(fragmentManager, DialogImageBrowser.class.getSimpleName());
                }
            }
        });

        return convertView;
    }

    public class ViewHolder {
        public FrameLayout fl;
        public ImageView iv;
        public ImageView ivZoom;
        public ImageView ivSelect;
    }

    public interface ChoosePhotoOneListener {
        void onSuccessful(String photoPath);
    }

    public interface ChoosePhotoArrayListener {
        void onSuccessful(List<PhotoInfo> photoList);
    }

    /**
     * Uses commit, which writes before returning, so the mode is already stored when the picker
     * activity starts and reads it.
     */
    private static void vSaveChoosePhotoType(Context mContext, int choosePhotoType) {
        SharedPreferences sp = mContext.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(PhotoAdapter.choosePhotoType, choosePhotoType);
        editor.commit();
    }

    /**
     * Returns choosePhotoOne when no mode has been saved yet.
     */
    public static int getChoosePhotoType(Activity mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        return sp.getInt(choosePhotoType, choosePhotoOne);
    }

    /**
     * Listener first, mode second, activity last; the activity's adapter depends on both being set
     * before it handles a tap.
     */
    public static void choosePhotoArray(Activity mContext, ChoosePhotoArrayListener choosePhotoArrayListener) {
        PhotoAdapter.mChoosePhotoArrayListener = choosePhotoArrayListener;
        vSaveChoosePhotoType(mContext, choosePhotoArray);
        mContext.startActivity(new Intent(mContext, SelectPhotoActivity.class));
    }

    public static void choosePhotoOne(Activity mContext, ChoosePhotoOneListener choosePhotoOneListener) {
        PhotoAdapter.mChoosePhotoOneListener = choosePhotoOneListener;
        vSaveChoosePhotoType(mContext, choosePhotoOne);
        mContext.startActivity(new Intent(mContext, SelectPhotoActivity.class));
    }

}
