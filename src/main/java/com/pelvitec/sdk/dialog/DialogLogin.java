/*
 * Shows a non-cancelable login dialog that signs a user in or registers them against the server,
 * then stores the returned profile and settings. Taps arrive in onClick, which either toggles the
 * name row between sign-in and sign-up modes or starts signIn or signUp on a worker thread. Their
 * results come back on the UI thread, and a successful sign-up chains straight into signIn with
 * the same fields. The email and name icons fill their field from device accounts, asking for
 * GET_ACCOUNTS first where needed. A banner ad is loaded on each resume and follows the fragment's
 * pause and destroy.
 */
package com.pelvitec.sdk.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.pelvitec.sdk.R;
import com.pelvitec.sdk.connector.API;
import com.pelvitec.sdk.connector.APIConnector;
import com.pelvitec.sdk.connector.KEY;
import com.pelvitec.sdk.controller.AnimationController;
import com.pelvitec.sdk.controller.ColorController;
import com.pelvitec.sdk.controller.DataController;
import com.pelvitec.sdk.controller.ToastController;
import com.pelvitec.sdk.util.DialogUtils;
import com.pelvitec.sdk.util.JSONUtils;
import com.pelvitec.sdk.util.NetworkUtils;
import com.pelvitec.sdk.util.TextUtils;
import com.pelvitec.sdk.view.pulltorefresh.PullToRefreshView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog fragment that also acts as the click listener for both buttons and the three field icons,
 * so every tap is dispatched by view id in onClick.
 */
public class DialogLogin extends DialogFragment implements OnClickListener {

    private PullToRefreshView pullToRefreshView;
    private Activity activity;
    private Dialog dialog;
    private RelativeLayout rlName;
    private AdView adView;
    /**
     * These two fields are static so the static setEmail and setNickname can reach the text fields
     * of the most recent dialog whose initUI ran. They stay null until then.
     */
    private static EditText etEmail, etName;
    private EditText etPassword;
    private ImageView ivEmail, ivPassword, ivName;
    private OnLoginListener onLoginListener;
    /**
     * Request codes compared in onRequestPermissionsResult and requestAccountPermission.
     * requestAccountPermission checks only for REQUEST_ACCOUNT_EMAIL, so any other code fills the
     * name field.
     */
    public static int REQUEST_ACCOUNT_EMAIL = 100;
    public static int REQUEST_ACCOUNT_NICKNAME = 200;
    private String[] PERMISSIONS_ACCOUNT = {Manifest.permission.GET_ACCOUNTS};

    /**
     * The framework recreates the fragment with the empty constructor after a configuration change
     * or process death. The listener isn't saved anywhere, so PelvitecSDK.login hands the restored
     * instance the host's new one through setOnLoginListener.
     */
    public DialogLogin() {
    }

    public DialogLogin(OnLoginListener onLoginListener) {
        this.onLoginListener = onLoginListener;
    }

    public void setOnLoginListener(OnLoginListener onLoginListener) {
        this.onLoginListener = onLoginListener;
    }

    @Override
    public void onAttach(Activity activity) {
        // Kept because onCreateDialog, the worker threads, the permission helpers and the
        // controllers all need a context, and onAttach runs before onCreateDialog.
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog field must be set before initUI, because initUI looks up every view through
        // it. setCancelable(false) means back and outside touches don't close it, so only dismiss
        // after a successful sign-in does.
        dialog = DialogUtils.getNewDialog(activity);
        dialog.setContentView(R.layout.dialog_login);
        setCancelable(false);
        dialog.show();
        initUI();
        return dialog;
    }

    private void initUI() {
        pullToRefreshView = (PullToRefreshView) dialog.findViewById(R.id.pullToRefresh);
        // Gestures are disabled, so the view acts only as a busy spinner driven by setRefreshing
        // in signIn and signUp.
        pullToRefreshView.setEnabled(false);
        rlName = (RelativeLayout) dialog.findViewById(R.id.rlName);
        etEmail = (EditText) dialog.findViewById(R.id.etEmail);
        etPassword = (EditText) dialog.findViewById(R.id.etPassword);
        etName = (EditText) dialog.findViewById(R.id.etName);
        ivEmail = (ImageView) dialog.findViewById(R.id.ivEmail);
        ivPassword = (ImageView) dialog.findViewById(R.id.ivPassword);
        ivName = (ImageView) dialog.findViewById(R.id.ivName);
        // LISTENER
        dialog.findViewById(R.id.btSignIn).setOnClickListener(this);
        dialog.findViewById(R.id.btSignUp).setOnClickListener(this);
        ivEmail.setOnClickListener(this);
        ivPassword.setOnClickListener(this);
        ivName.setOnClickListener(this);
        // COLOR
        ColorController.vSetBackgroundColor(activity, dialog.findViewById(R.id.rlParent));
        ColorController.vSetColorHint(activity, etEmail);
        ColorController.vSetColorHint(activity, etPassword);
        ColorController.vSetColorHint(activity, etName);
        ColorController.vSetTintColorGray(activity, ivEmail);
        ColorController.vSetTintColorGray(activity, ivPassword);
        ColorController.vSetTintColorGray(activity, ivName);
        ColorController.vSetBackgroundColor(activity, dialog.findViewById(R.id.v));
        ColorController.setColorButton(activity, (Button) dialog.findViewById(R.id.btSignIn));
        ColorController.setColorButton(activity, (Button) dialog.findViewById(R.id.btSignUp));
    }

    /**
     * Posts the email and password off the UI thread and handles the result back on the UI thread.
     * Each typed value is URL-encoded, so an '&' or '=' in a field stays part of its value.
     */
    private void signIn() {
        // The spinner is turned off in the UI callback on every outcome: success, error status or
        // no response.
        pullToRefreshView.setRefreshing(true);
        new Thread(new Runnable() {
            public void run() {
                // The field texts are read on the worker thread. Uri.encode keeps the pairs
                // separable: a password "p=1&q" is sent as "p%3D1%26q".
                String data = KEY.userEmail + "=" + Uri.encode(etEmail.getText().toString());
                data += "&" + KEY.userPassword + "=" + Uri.encode(etPassword.getText().toString());
                // A null result is treated as a connection failure and shows the cannot-connect
                // toast further down.
                final JSONObject jsonObject = APIConnector.post(activity, API.userSignIn, data);
                // The spinner, toasts, listener and dismiss all touch the UI, so they are posted
                // back to the main thread.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        pullToRefreshView.setRefreshing(false);
                        if (jsonObject != null) {
                            if (JSONUtils.isStatusSuccess(jsonObject)) {
                                try {
                                    // Every key is read with getString or getInt, which throw
                                    // JSONException when a key is missing. A throw partway leaves
                                    // the earlier values saved, skips the listener and dismiss,
                                    // and shows the general error toast.
                                    JSONObject jsonObjectUser = jsonObject.getJSONObject(KEY.user);
                                    DataController.saveData(activity, KEY.accessToken, jsonObjectUser.getString(KEY.accessToken));
                                    DataController.saveData(activity, KEY.userId, jsonObjectUser.getString(KEY.userId));
                                    DataController.saveData(activity, KEY.userEmail, jsonObjectUser.getString(KEY.userEmail));
                                    DataController.saveData(activity, KEY.userName, jsonObjectUser.getString(KEY.userName));
                                    DataController.saveData(activity, KEY.userAvatar, jsonObjectUser.getString(KEY.userAvatar));
                                    DataController.saveData(activity, KEY.userGender, jsonObjectUser.getString(KEY.userGender));
                                    DataController.saveData(activity, KEY.userBirthday, jsonObjectUser.getString(KEY.userBirthday));
                                    DataController.saveData(activity, KEY.userLocation, jsonObjectUser.getString(KEY.userLocation));
                                    DataController.saveData(activity, KEY.userQuote, jsonObjectUser.getString(KEY.userQuote));
                                    JSONObject jsonObjectSetting = jsonObject.getJSONObject(KEY.setting);
                                    DataController.saveData(activity, KEY.settingSound, jsonObjectSetting.getInt(KEY.settingSound));
                                    DataController.saveData(activity, KEY.settingVibrate, jsonObjectSetting.getInt(KEY.settingVibrate));
                                    DataController.saveData(activity, KEY.settingLight, jsonObjectSetting.getInt(KEY.settingLight));
                                    DataController.saveData(activity, KEY.settingFullScreen, jsonObjectSetting.getInt(KEY.settingFullScreen));
                                    // The listener receives the same access token that was just
                                    // saved, and it is called before the dialog is dismissed.
                                    onLoginListener.onLoginSuccessfull(jsonObjectUser.getString(KEY.accessToken));
                                    dismiss();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    ToastController.toastErrorGeneral(activity);
                                }
                            } else {
                                // The server's message is shown through toastJSONMessage, while
                                // signUp shows its failure text with toastShort and
                                // JSONUtils.getMessage.
                                ToastController.toastJSONMessage(activity, jsonObject);
                            }
                        } else {
                            ToastController.toastCannotConnectToServer(activity);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Posts email, password and name the same way signIn does. On a success status it calls
     * signIn, which reads the same fields again and starts a second request, so the new user is
     * logged in without another tap.
     */
    private void signUp() {
        pullToRefreshView.setRefreshing(true);
        new Thread(new Runnable() {
            public void run() {
                String data = KEY.userEmail + "=" + Uri.encode(etEmail.getText().toString());
                data += "&" + KEY.userPassword + "=" + Uri.encode(etPassword.getText().toString());
                data += "&" + KEY.userName + "=" + Uri.encode(etName.getText().toString());
                final JSONObject jsonObject = APIConnector.post(activity, API.userSignUp, data);
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        pullToRefreshView.setRefreshing(false);
                        if (jsonObject != null) {
                            if (JSONUtils.isStatusSuccess(jsonObject)) {
                                // The spinner was just stopped and signIn restarts it at once.
                                signIn();
                            } else {
                                ToastController.toastShort(activity, JSONUtils.getMessage(jsonObject));
                            }
                        } else {
                            ToastController.toastCannotConnectToServer(activity);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * The visibility of rlName encodes the mode. With the name row hidden, a first Sign Up tap
     * only reveals it and a second tap submits. With the row shown, a Sign In tap only hides it
     * and a further tap submits. Both submits require a network connection as reported by
     * NetworkUtils.
     */
    public void onClick(View v) {
        AnimationController.vAnimationClick(v);
        if (v.getId() == R.id.btSignIn) {
            if (rlName.getVisibility() == View.VISIBLE) {
                // The password background is swapped together with the name row's visibility, so
                // each mode has its own styling.
                etPassword.setBackgroundResource(R.drawable.bg_edittext_white);
                AnimationController.vStartAnimation(activity, rlName, R.anim.zoom_exit);
                rlName.setVisibility(View.GONE);
            } else {
                // Submits only when TextUtils.isStringNull is false for both fields. Otherwise
                // each offending field shakes, so two empty fields both shake.
                if (!TextUtils.isStringNull(etEmail) && !TextUtils.isStringNull(etPassword)) {
                    if (NetworkUtils.isInternetConnected(activity)) {
                        signIn();
                    } else {
                        ToastController.toastNoInternet(activity);
                    }
                } else {
                    if (TextUtils.isStringNull(etEmail))
                        AnimationController.vStartAnimation(activity, etEmail, R.anim.shake);
                    if (TextUtils.isStringNull(etPassword))
                        AnimationController.vStartAnimation(activity, etPassword, R.anim.shake);
                }
            }
        } else if (v.getId() == R.id.btSignUp) {
            if (rlName.getVisibility() == View.GONE) {
                etPassword.setBackgroundResource(R.drawable.bg_edittext_normal);
                rlName.setVisibility(View.VISIBLE);
                AnimationController.vStartAnimation(activity, rlName, R.anim.zoom_enter);
            } else {
                // Sign-up also requires the name field. Each field that fails the check shakes on
                // its own.
                if (!TextUtils.isStringNull(etEmail) && !TextUtils.isStringNull(etPassword) && !TextUtils.isStringNull(etName)) {
                    if (NetworkUtils.isInternetConnected(activity)) {
                        signUp();
                    } else {
                        ToastController.toastNoInternet(activity);
                    }
                } else {
                    if (TextUtils.isStringNull(etEmail))
                        AnimationController.vStartAnimation(activity, etEmail, R.anim.shake);
                    if (TextUtils.isStringNull(etPassword))
                        AnimationController.vStartAnimation(activity, etPassword, R.anim.shake);
                    if (TextUtils.isStringNull(etName))
                        AnimationController.vStartAnimation(activity, etName, R.anim.shake);
                }
            }
        } else if (v.getId() == R.id.ivEmail) {
            requestAccountPermission(REQUEST_ACCOUNT_EMAIL);
        } else if (v.getId() == R.id.ivPassword) {
            // An input type of exactly TYPE_CLASS_TEXT means the password is shown. Tapping masks
            // it with the password variation and grays the icon. Any other type, including the
            // layout's starting one unless it is plain text, is replaced by plain text and the
            // icon gets the accent tint.
            if (etPassword.getInputType() == InputType.TYPE_CLASS_TEXT) {
                etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                ColorController.vSetTintColorGray(activity, ivPassword);
            } else {
                etPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                ColorController.vSetTintColor(activity, ivPassword);
            }
        } else if (v.getId() == R.id.ivName) {
            requestAccountPermission(REQUEST_ACCOUNT_NICKNAME);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only one permission is requested, so only the first result is checked. An empty array
        // from an interrupted request leaves the fields unchanged.
        if (requestCode == REQUEST_ACCOUNT_EMAIL) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                etEmail.setText(TextUtils.getEmail(activity));
            }
        } else if (requestCode == REQUEST_ACCOUNT_NICKNAME) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                etName.setText(TextUtils.getDeviceOwner(activity));
            }
        }
        // Permissions are requested through this fragment, so the support library hands the result
        // here from any host activity that calls super.onRequestPermissionsResult. The static
        // setEmail and setNickname give the host another way to fill the fields.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Runtime permission checks exist only from Android M (API 23). On older versions the
     * permission is granted at install, so the field is filled directly.
     */
    private void requestAccountPermission(int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {
                if (requestCode == REQUEST_ACCOUNT_EMAIL) {
                    etEmail.setText(TextUtils.getEmail(activity));
                } else {
                    etName.setText(TextUtils.getDeviceOwner(activity));
                }
            } else {
                // Calls the fragment's requestPermissions rather than the activity's, so the
                // result returns to this fragment's onRequestPermissionsResult with the same
                // request code.
                requestPermissions(PERMISSIONS_ACCOUNT, requestCode);
            }
        } else {
            if (requestCode == REQUEST_ACCOUNT_EMAIL) {
                etEmail.setText(TextUtils.getEmail(activity));
            } else {
                etName.setText(TextUtils.getDeviceOwner(activity));
            }
        }
    }

    /**
     * Does nothing until a dialog has run initUI and set the static field. Afterwards it writes
     * into the most recent dialog's email field.
     */
    public static void setEmail(Activity activity) {
        if (etEmail != null) {
            etEmail.setText(TextUtils.getEmail(activity));
        }
    }

    /**
     * Same as setEmail, but for the name field, which is filled from TextUtils.getDeviceOwner.
     */
    public static void setNickname(Activity activity) {
        if (etName != null) {
            etName.setText(TextUtils.getDeviceOwner(activity));
        }
    }

    /**
     * getDialog() is non-null here because onResume runs after onCreateDialog. The ad view is made
     * visible only once an ad has actually loaded.
     */
    private void initAdmob() {
        adView = (AdView) getDialog().findViewById(R.id.adView);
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
        // Runs on every resume, so each return to the screen looks the view up again, replaces its
        // listener and requests a new ad. The null checks here and in onPause and onDestroy matter
        // only before the first resume.
        initAdmob();
        if (adView != null) adView.resume();
        super.onResume();
    }

    @Override
    public void onPause() {
        if (adView != null) adView.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Releases the ad view together with the fragment. It is null only if the fragment never
        // resumed.
        if (adView != null) adView.destroy();
        super.onDestroy();
    }

    /**
     * Reports only success, with the access token. Failures are shown as toasts inside the dialog
     * and never reach the listener.
     */
    public interface OnLoginListener {
        public void onLoginSuccessfull(String token);
    }

}
