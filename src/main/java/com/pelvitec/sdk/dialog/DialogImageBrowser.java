/*
 * Shows one photo, loaded from a URL or from a local file path, in a full-screen dialog whose
 * header has a back button and a menu offering save (URL photos only), share and rotate. The path
 * and isUrl flag travel in the arguments bundle, so onCreateDialog can rebuild the screen from
 * them and then hand off to vInitUI to wire the header and start the load. The zoom attacher
 * exists only after the photo loads successfully, and both the tap that hides the header and the
 * rotate action depend on it. Saving checks the storage permission first, then writes the bitmap
 * on a background thread and reports back on the UI thread. The ad banner is reloaded on each
 * resume and paused and destroyed with the fragment.
 */
package com.pelvitec.sdk.dialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.pelvitec.sdk.R;
import com.pelvitec.sdk.controller.AnimationController;
import com.pelvitec.sdk.controller.IntentController;
import com.pelvitec.sdk.controller.PhotoDownloaderController;
import com.pelvitec.sdk.controller.ToastController;
import com.pelvitec.sdk.controller.UIController;
import com.pelvitec.sdk.util.BitmapUtils;
import com.pelvitec.sdk.util.DialogUtils;
import com.pelvitec.sdk.util.FileUtils;
import com.pelvitec.sdk.util.PhotoUtils;
import com.pelvitec.sdk.view.ActionSheet;
import com.pelvitec.sdk.view.pulltorefresh.PullToRefreshView;
import com.squareup.picasso.Callback;

import java.io.File;

import uk.co.senab.photoview.PhotoViewAttacher;
import uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener;

@SuppressLint({ "InlinedApi", "NewApi" })
public class DialogImageBrowser extends DialogFragment {

	private AdView adView;
	private String path;
	private boolean isUrl;
	
	private Activity activity;
	private Dialog dialog;
	
	private RelativeLayout header;
	
	private PullToRefreshView pullToRefreshView;
	private ImageView iv;
	// Set once the photo has loaded; each browser rotates only its own photo.
	private PhotoViewAttacher mAttacher;
	
	// Static, so one handler is shared by every browser instance in the process.
	private static Handler handler = new Handler();
	// Static and so shared across instances; each vRotate method overwrites it with an absolute
	// angle before applying it, so the value never accumulates.
	private static float currentRotation = 0;
	private boolean rotating = false;

	// These start in the unrotated state, matching currentRotation 0, so the first rotate tap goes
	// to 270 degrees.
	private boolean isRotateRight = false;
	private boolean isRotateLeft = false;
	private boolean isRotateReverse = false;
	private boolean isRotateNot = true;
	
	// The answer to this request goes to the activity passed to ActivityCompat.requestPermissions,
	// not to this fragment.
	private  int REQUEST_STORAGE = 2;
	private String[] PERMISSIONS_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
	
	// The framework recreates the fragment with this constructor; path and isUrl come back from
	// the arguments.
	public DialogImageBrowser(){
	}

	// No fields are set here; onCreateDialog reads path and isUrl back from the bundle, so both
	// constructors end in the same state.
	public DialogImageBrowser(String path, boolean isUrl){
		Bundle args = new Bundle();
		args.putString("path", path);
		args.putBoolean("isUrl", isUrl);
		setArguments(args);
	}

	@Override
	public void onAttach(Activity activity) {
		// Kept for building the dialog, toasts and permission checks; onAttach runs before
		// onCreateDialog, so it is set by the time vInitUI needs it.
		this.activity = activity;
		super.onAttach(activity);
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Both values must be read before vInitUI, which uses path for the title and isUrl to
		// choose the save action and the way the photo is loaded.
		path = getArguments().getString("path");
		isUrl = getArguments().getBoolean("isUrl");
		dialog = DialogUtils.getNewDialog(activity);
		// The content view is set before vInitUI so its findViewById lookups find the layout's
		// views.
		dialog.setContentView(R.layout.dialog_photo_browser);
		dialog.show();
		
		vInitUI();
		
		return dialog;
	}
	
	private void vInitUI(){
		// The title is the text after the last '/': for "a/b/cat.jpg" lastIndexOf gives 3, so
		// substring(4) is "cat.jpg"; a path with no '/' gives -1 + 1 = 0 and shows the whole path.
		UIController.vSetupUIParent(activity, dialog.findViewById(R.id.header), 
			(ImageView)dialog.findViewById(R.id.ivLeft), R.drawable.ic_small_back, 
			new OnClickListener() {
				@Override
				public void onClick(View v) {
					AnimationController.vAnimationClick(v);
					dismiss();
				}
			}, (ImageView)dialog.findViewById(R.id.ivRight), R.drawable.ic_small_up, 
			new OnClickListener() {
				@Override
				public void onClick(View v) {
					AnimationController.vAnimationClick(v);
					
					ActionSheet actionSheet = new ActionSheet(activity);
					// Save is added only for URL photos; share and rotate are added in both cases.
					if(isUrl)
						actionSheet.addAction(activity.getString(R.string.save), 
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									requestPermissionStorage();
								}
							});
					actionSheet.addAction(getString(R.string.share), 
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								// The path is shared exactly as it was passed in, whether it is a
								// URL or a file path.
								IntentController.sharePhoto(activity, path);
							}
						});
					actionSheet.addAction(activity.getString(R.string.rotate), 
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									// Each tap advances one step through the cycle 0 → 270 → 180 →
									// 90 → 0; exactly one isRotate flag is true at a time, and
									// that flag decides the next step. Until the photo has loaded
									// there is nothing to rotate.
									if(mAttacher == null) return;
									if(isRotateNot) vRotateRight();
									else if(isRotateRight) vRotateReverse();
									else if(isRotateReverse) vRotateLeft();
									else if(isRotateLeft) vRotateNot();
								}
							});
					actionSheet.show();
				}
			}, (TextView)dialog.findViewById(R.id.tvTitle), path.substring(path.lastIndexOf('/') + 1));
		
		// Asks the window to draw the system bar backgrounds, only on versions above KitKat.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT)
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		
		header = (RelativeLayout)dialog.findViewById(R.id.header);
		// The tap listener later reads header, so a missing header is reported to the user here.
		if(header == null)
			ToastController.toastErrorGeneral(activity);
		
		pullToRefreshView = (PullToRefreshView)dialog.findViewById(R.id.pullToRefresh);
		pullToRefreshView.setEnabled(false);
		iv = (ImageView)dialog.findViewById(R.id.iv);
		
		// Both branches use the same success callback: the attacher wraps the ImageView only after
		// Picasso has put the bitmap in it. On error nothing is set, so tap-to-hide and rotate
		// stay inactive.
		if(isUrl){
			PhotoDownloaderController.loadPhoto(activity, path, iv, true, new Callback() {
				
				@Override
				public void onSuccess() {
					mAttacher = new PhotoViewAttacher(iv);
					mAttacher.setOnPhotoTapListener(new PhotoTapListener());	
				}
				
				@Override
				public void onError() {
				}
			});
		}else{
			PhotoDownloaderController.loadPhoto(activity, new File(path), iv, true, new Callback() {
				
				@Override
				public void onSuccess() {
					mAttacher = new PhotoViewAttacher(iv);
					mAttacher.setOnPhotoTapListener(new PhotoTapListener());	
				}
				
				@Override
				public void onError() {
				}
			});
		}
	}

	// Hides or shows the header and the banner together. Only the header's visibility is checked,
	// so the banner always follows the header's state.
	private class PhotoTapListener implements OnPhotoTapListener {

		@Override
		public void onPhotoTap(View view, float x, float y) {
			AdView adView = (AdView)dialog.findViewById(R.id.adView);
			if(header.getVisibility() == View.VISIBLE){
				header.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_out));
				header.setVisibility(View.GONE);
				
				adView.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_out));
				adView.setVisibility(View.GONE);
			}else{
				// The view is made visible before the fade-in starts so the animation runs on a
				// visible view; on hide the fade-out starts first and the view is set GONE
				// afterwards.
				header.setVisibility(View.VISIBLE);
				header.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_in));
				
				adView.setVisibility(View.VISIBLE);
				adView.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_in));
			}
		}
    }
	
	// Sets an absolute angle rather than adding to the current one, so repeated cycles cannot
	// drift; it clears the shared handler's pending callbacks only while rotating is true. The
	// three methods below follow the same pattern.
	private void vRotateRight(){
		if(rotating) {
			handler.removeCallbacksAndMessages(null);
			rotating = !rotating;
		}
		currentRotation = 270;
		mAttacher.setPhotoViewRotation(currentRotation);
		isRotateRight = true;
		isRotateLeft = false;
		isRotateReverse = false;
		isRotateNot = false;
	}
	
	private void vRotateLeft(){
		if(rotating) {
			handler.removeCallbacksAndMessages(null);
			rotating = !rotating;
		}
		currentRotation = 90;
		mAttacher.setPhotoViewRotation(currentRotation);
		isRotateRight = false;
		isRotateLeft = true;
		isRotateReverse = false;
		isRotateNot = false;
	}
	
	private void vRotateReverse(){
		if(rotating) {
			handler.removeCallbacksAndMessages(null);
			rotating = !rotating;
		}
		currentRotation = 180;
		mAttacher.setPhotoViewRotation(currentRotation);
		isRotateRight = false;
		isRotateLeft = false;
		isRotateReverse = true;
		isRotateNot = false;
	}
	
	private void vRotateNot(){
		if(rotating) {
			handler.removeCallbacksAndMessages(null);
			rotating = !rotating;
		}
		currentRotation = 0;
		mAttacher.setPhotoViewRotation(currentRotation);
		isRotateRight = false;
		isRotateLeft = false;
		isRotateReverse = false;
		isRotateNot = true;
	}
	
	// From API 23 on, writing to storage is a runtime permission: if it is granted the photo is
	// saved now, otherwise a request is made and nothing is saved on this tap. Below API 23 it
	// saves directly.
	private void requestPermissionStorage(){
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			int permissionWrite = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (permissionWrite == PackageManager.PERMISSION_GRANTED) {
				vSavePhoto();
			} else {
				ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_STORAGE);
			}
		}else{
			vSavePhoto();
		}
	}
	
	// The downloads folder is checked with FileUtils.isSDCardOK before any work starts; if the
	// check fails, only a storage toast is shown.
	private void vSavePhoto(){	
		if(FileUtils.isSDCardOK("ExampleApp/Downloads/Photo")){
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					// The bitmap is taken from the ImageView and written on the worker thread; the
					// returned path then goes to the UI thread for the media scan and the toast.
					final String photoPath = PhotoUtils.getPathBitmapProcessed(
							activity, "ExampleApp/Downloads/Photo", 
							BitmapUtils.getOriginBitmapFromImageView(iv));
					
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							FileUtils.scanAddedFile(activity, photoPath);
							ToastController.toastShort(activity, activity.getString(R.string.photoSaved));
						}
					});
				}
			});
			thread.start();
		}else{
			ToastController.toastSDCardNotOK(activity);
		}
	}
	
	// Called from every onResume, so each resume looks up the banner again and requests a fresh
	// ad; the banner becomes visible only once an ad has loaded.
	private void vInitAdmob() {
		adView = (AdView)dialog.findViewById(R.id.adView);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				adView.setVisibility(View.VISIBLE);
			}
		});
		adView.loadAd(new AdRequest.Builder().build());
	}
	
	@Override
	public void onResume() {
		vInitAdmob();
		if (adView != null) {
			adView.resume();
		}
		super.onResume();
	}
	
	@Override
	public void onPause() {
		if (adView != null) {
			// Pause and destroy pass the fragment's lifecycle on to the ad view.
			adView.pause();
		}
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

}
