/*
 * Hosts a PhotoFragment under a header whose layout depends on the mode that
 * PhotoAdapter.getChoosePhotoType reports. In array mode the right icon collects every PhotoInfo
 * marked chosen, using the list last reported through onPhotoSelectClickListener; in any other
 * mode that icon is hidden. The back icon only finishes.
 */
package com.pelvitec.sdk.gallery;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvitec.sdk.R;
import com.pelvitec.sdk.controller.AnimationController;
import com.pelvitec.sdk.controller.UIController;
import com.pelvitec.sdk.gallery.adapter.PhotoAdapter;
import com.pelvitec.sdk.gallery.bean.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker screen that PhotoAdapter.choosePhotoOne and choosePhotoArray start. In one-photo
 * mode PhotoAdapter hands back the tapped path itself; in array mode the done icon hands back the
 * chosen photos.
 */
public class SelectPhotoActivity extends FragmentActivity implements PhotoFragment.OnPhotoSelectClickListener {

    /**
     * The grid's list as last reported by PhotoAdapter; null until the first tap.
     */
    private List<PhotoInfo> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photogallery_activity_select);

        // Shared by both header setups. It plays the click animation and closes the picker without
        // returning any photo.
        View.OnClickListener clickBack = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationController.vAnimationClick(v);
                finish();
            }
        };
        ImageView ivRight = (ImageView) findViewById(R.id.ivRight);
        // Any type other than choosePhotoArray takes the else branch, which has no right icon.
        if (PhotoAdapter.getChoosePhotoType(this) == PhotoAdapter.choosePhotoArray) {
            UIController.vSetupUIParent(this, findViewById(R.id.header), (ImageView) findViewById(R.id.ivLeft), R.drawable.ic_small_back, clickBack,
                    ivRight, R.drawable.ic_small_done, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AnimationController.vAnimationClick(v);
                            // If nothing was reported yet, the list is null and the result is
                            // empty. For example, with three reported photos where the first and
                            // third are chosen, the result holds those two in grid order.
                            List<PhotoInfo> chosen = new ArrayList<PhotoInfo>();
                            if (list != null) {
                                for (PhotoInfo photoInfo : list) {
                                    if (photoInfo.isChoose())
                                        chosen.add(photoInfo);
                                }
                            }
                            finish();
                            // finish() only schedules the close, so this static listener, read at
                            // tap time, still runs while the activity is alive.
                            PhotoAdapter.mChoosePhotoArrayListener.onSuccessful(chosen);
                        }
                    }, (TextView) findViewById(R.id.tvTitle), getString(R.string.selectPhoto));
        } else {
            UIController.vSetupUIParent(this, findViewById(R.id.header), (ImageView) findViewById(R.id.ivLeft), R.drawable.ic_small_back, clickBack,
                    (TextView) findViewById(R.id.tvTitle), getString(R.string.selectPhoto));
            ivRight.setVisibility(View.GONE);
        }

        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.container, new PhotoFragment()).commit();
    }

    @Override
    public void onPhotoSelectClickListener(List<PhotoInfo> list) {
        this.list = list;
    }

}
