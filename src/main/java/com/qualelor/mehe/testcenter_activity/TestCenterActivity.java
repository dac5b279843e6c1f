/*
 * Scans codes with a ZXingScannerView and opens navigation to the scanned location. The camera
 * starts in onResume once the camera permission is held, or in onRequestPermissionsResult after it
 * is granted, and it stops in onPause. Both run through CameraTask off the main thread. Each scan
 * reaches handleResult, which splits the text on commas and, for exactly three parts, hands them
 * to Google Maps. If Maps is disabled it prompts the user, and if Maps is missing it opens its
 * store page. Scanning then resumes unless a dialog is left to decide.
 */
package com.qualelor.mehe.testcenter_activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.widget.Toast;

import com.am.application.AppConfig;
import com.am.baseapp.Base.BaseActivity;
import com.am.baseapp.Helpers.Logger.Logger;
import com.am.baseapp.Helpers.Permission.PermissionHelper;
import com.qualelor.mehe.R;
import com.qualelor.mehe.helpers.AnimationHelper;
import com.qualelor.mehe.helpers.MEHEHelper;
import com.qualelor.mehe.helpers.TypefaceSpan;
import com.google.zxing.Result;

import es.dmoral.toasty.Toasty;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class TestCenterActivity extends BaseActivity implements ZXingScannerView.ResultHandler {

    /**
     * Components
     */
    private ZXingScannerView mSv;

    /**
     * Variables
     */
    private final int CAMERA_PERMISSION = 100;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Action Bar
        if(getSupportActionBar() != null)
        {
            // The span covers every character of the title so the whole title draws in the app
            // font from MEHEHelper.
            SpannableString s = new SpannableString(getString(R.string.test_center));
            s.setSpan(new TypefaceSpan(this,MEHEHelper.getFontInfo().getLocation()), 0, s.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            getSupportActionBar().setTitle(s);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase)
    {
        // The language wrap is applied first and the Calligraphy font wrapper goes outside it, so
        // both apply to every resource this activity loads.
        super.attachBaseContext(
                CalligraphyContextWrapper.wrap(MEHEHelper.wrap(newBase, AppConfig.getInstance().getLanguage())));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The handler is registered before the camera starts so the first scan already reaches
        // handleResult; mSv must have been set by initViewResources before this runs.
        mSv.setResultHandler(this);

        if(!PermissionHelper.checkForPermission(this, Manifest.permission.CAMERA))
        {
            // The camera is not started on this path; onRequestPermissionsResult starts it once
            // the user answers.
            PermissionHelper.askForPermissions(this,CAMERA_PERMISSION, Manifest.permission.CAMERA);
        }
        else
        {
            CameraTaskObj obj = new CameraTaskObj(mSv,true);
            new CameraTask().execute(obj);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // The stop request is sent on every pause, whether or not the camera was started.
        CameraTaskObj obj = new CameraTaskObj(mSv,false);
        new CameraTask().execute(obj);
    }

    @Override
    protected void initViewResources()
    {
        mSv = (ZXingScannerView) findViewById(R.id.sv);
    }


    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        AnimationHelper.slideOutActivity(this);
    }

    @Override
    public void handleResult(Result result) {

        // The scanner delivers one result and then waits for resumeCameraPreview, so this flag
        // decides whether the method calls it at the end.
        boolean is_resume = true;

        try
        {
            String stringResult = result.toString();

            // For example "geo:1.5,2.5,X" splits into "geo:1.5", "2.5" and "X".
            final String [] data = stringResult.split(",");

            // Any other number of parts shows the error toast; the third part is not used below.
            if(data.length == 3)
            {
                try
                {
                    // Throws NameNotFoundException when Maps is not installed, which the catch
                    // below turns into a store page.
                    PackageInfo packageInfo =
                            getPackageManager().getPackageInfo("com.google.android.apps.maps", 0);

                    boolean mapEnabled = packageInfo.applicationInfo.enabled;
                    // open google map to track position
                    if(mapEnabled)
                    {
                        // Continuing the example, "geo:" becomes "q=", giving
                        // "google.navigation:q=1.5,2.5".
                        Uri gmmIntentUri = Uri.parse("google.navigation:"
                                +data[0].replaceAll("geo:", "q=")+","+data[1]);
                        startActivity(new Intent(Intent.ACTION_VIEW, gmmIntentUri));
                    }
                    else
                    {
                        // the dialog decides whether the preview resumes
                        is_resume = false;

                        new android.app.AlertDialog.Builder(this)
                                .setMessage(R.string.enable_google_maps)
                                .setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        // Opens the system application settings so the user can
                                        // enable Maps; this path does not resume the preview.
                                        startActivityForResult(new Intent(android.provider.Settings.ACTION_APPLICATION_SETTINGS),105);
                                    }
                                })
                                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        // Cancel resumes scanning, which the end of handleResult
                                        // skipped because is_resume was false.
                                        mSv.resumeCameraPreview(TestCenterActivity.this);
                                    }
                                })
                                .show();
                    }

                }
                catch (Exception e)
                {
                    // Only a missing Maps package is acted on; other exceptions here are dropped
                    // and scanning resumes below. If the store intent itself throws, the outer
                    // catch logs it.
                    if(e instanceof PackageManager.NameNotFoundException)
                    {
                        final String appPackageName = "com.google.android.apps.maps";
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + appPackageName)));
                    }
                }
            }
            else
            {
                Toasty.error(this,getString(R.string.not_valid), Toast.LENGTH_SHORT).show();
            }

        }
        catch (Exception e){

            // is_resume stays true here, so scanning still resumes after a logged error.
            Logger.getInstance().postMessage(getClass(),e.getMessage(),"errors");
        }

        if(is_resume)
        {
            mSv.resumeCameraPreview(this);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // The Up arrow goes through onBackPressed so it also gets the slide-out animation.
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_test_center;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults)
    {
        if(requestCode ==  CAMERA_PERMISSION)
        {
            // An empty result array, which comes from an interrupted request, counts as a denial;
            // the screen closes because it cannot scan without the camera.
            if( grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)
            {
                finish();
            }
            else
            {
                CameraTaskObj obj = new CameraTaskObj(mSv,true);
                new CameraTask().execute(obj);
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
