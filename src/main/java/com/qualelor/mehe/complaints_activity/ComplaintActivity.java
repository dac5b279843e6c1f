/*
 * Presents a complaint form with five text fields and an optional photo attachment.
 * initViewResources binds the widgets, onCreate wires them to click and focus listeners, and
 * onClick routes the send button and the attachment image to their handlers. The attachment dialog
 * leads to the gallery or to the camera, which may first need a runtime permission request. Both
 * come back through onActivityResult, keyed by the request codes below, which sets the image and
 * hides the upload icon.
 */
package com.qualelor.mehe.complaints_activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.am.application.AppConfig;
import com.am.baseapp.Base.BaseActivity;
import com.am.baseapp.Helpers.Permission.PermissionHelper;
import com.am.formbuilder.Components.AMButton;
import com.am.formbuilder.Components.AMEditText;
import com.bumptech.glide.Glide;
import com.qualelor.mehe.R;
import com.qualelor.mehe.helpers.AnimationHelper;
import com.qualelor.mehe.helpers.MEHEHelper;
import com.qualelor.mehe.helpers.TypefaceSpan;

import es.dmoral.toasty.Toasty;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ComplaintActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes: the permission code is matched in onRequestPermissionsResult and the two
     * photo codes in onActivityResult, so each set must stay distinct within its callback.
     */
    private final int CAMERA_PERMISSION = 100;
    private final int CAMERA_PHOTO_TAKEN = 10;
    private final int GALLERY_PHOTO_SELECTED = 20;

    // Widgets.
    private ImageView mIvAttachment;
    private AMEditText mEtName;
    private AMEditText mEtFather;
    private AMEditText mEtFamily;
    private AMEditText mEtEmail;
    private AMEditText mEtContent;
    private AMButton mBtnSend;
    /**
     * Upload hint icon, hidden while mIvAttachment shows a photo and shown again when the photo is
     * cleared.
     */
    private ImageView mIvUpload;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_complaint;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The widget fields are used right after this call and nothing else in this class assigns
        // them, so initViewResources must have bound them by this point.
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null){
            SpannableString s = new SpannableString(getString(R.string.comp_title));
            // The span runs from 0 to the title's length, so every character of the title uses the
            // configured app font.
            s.setSpan(new TypefaceSpan(this, MEHEHelper.getFontInfo().getLocation()), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            getSupportActionBar().setTitle(s);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        mBtnSend.setOnClickListener(this);
        mIvAttachment.setOnClickListener(this);

        // Validation runs only when the field loses focus and is non-empty; an empty email is left
        // to the required-field check in btnSendClicked.
        mEtEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Check if email valid.
                if (!b && mEtEmail.getText().toString().length() > 0) {
                    if (!MEHEHelper.isEmailValid(mEtEmail.getText().toString().trim())){
                        mEtEmail.setError(getString(R.string.emailError));
                    }
                }
            }
        });
    }

    @Override
    protected void initViewResources() {
        // Find views.
        mIvAttachment = (ImageView) findViewById(R.id.ivAttachment);
        mEtName = (AMEditText) findViewById(R.id.etName);
        mEtFather = (AMEditText) findViewById(R.id.etFather);
        mEtFamily = (AMEditText) findViewById(R.id.etFamily);
        mEtEmail = (AMEditText) findViewById(R.id.etEmail);
        mEtContent = (AMEditText) findViewById(R.id.etContent);
        mBtnSend = (AMButton) findViewById(R.id.btnSend);
        mIvUpload = (ImageView) findViewById(R.id.ivUpload);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The language wrapper is applied first and Calligraphy's font wrapper goes around it,
        // before the base class receives the context.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(MEHEHelper.wrap(newBase, AppConfig.getInstance().getLanguage())));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow behaves like Back, so it gets the same exit animation; the call still falls
        // through to super afterwards.
        if (item.getItemId() == android.R.id.home){
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed, which has already started finishing this activity.
        AnimationHelper.slideOutActivity(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnSend:
                btnSendClicked();
                break;

            case R.id.ivAttachment:
                ivAttachmentClicked();
                break;
        }
    }

    /**
     * Offers three choices: the positive button opens the camera, the neutral one clears the
     * attachment and the negative one opens the gallery.
     */
    private void ivAttachmentClicked(){
        // Present upload photo.
        AlertDialog dialog = new AlertDialog.Builder(this).setMessage(R.string.comp_upload_attachment)
                .setPositiveButton(R.string.comp_camera, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Open camera to take photo.
                        if (!PermissionHelper.checkForPermission(getApplicationContext(), Manifest.permission.CAMERA)){
                            PermissionHelper.askForPermissions(ComplaintActivity.this, CAMERA_PERMISSION, Manifest.permission.CAMERA);
                        }
                        else {
                            openCamera();
                        }
                    }
                })
                .setNeutralButton(R.string.comp_clear_photo, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Clear photo.
                        mIvAttachment.setImageBitmap(null);
                        mIvUpload.setVisibility(View.VISIBLE);
                    }
                })
                .setNegativeButton(R.string.comp_gallery, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Open gallery
                        openGallery();
                    }
                })
                .create();

        dialog.show();
    }

    /**
     * Each field is trimmed first, so a field holding only spaces counts as empty; if any of the
     * five is empty, an error toast is shown centered on screen.
     */
    private void btnSendClicked(){
        // Check all fields are filled.
        String name = mEtName.getText().toString().trim();
        String father = mEtFather.getText().toString().trim();
        String family = mEtFamily.getText().toString().trim();
        String email = mEtEmail.getText().toString().trim();
        String content = mEtContent.getText().toString().trim();

        if (name.length() <= 0 || father.length() <= 0 || family.length() <= 0 || email.length() <= 0 || content.length() <= 0){
            // All fields are required.
            Toast t = Toasty.error(this, getString(R.string.all_fields_required), Toast.LENGTH_SHORT);
            t.setGravity(Gravity.CENTER, 0, 0);
            t.show();
        }
    }

    private void openCamera(){
        // No output URI is supplied, so the camera app returns only a small Bitmap in the result's
        // "data" extra, which onActivityResult reads.
        Intent iTakePhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        startActivityForResult(iTakePhoto, CAMERA_PHOTO_TAKEN);
    }

    private void openGallery(){
        Intent iPhotoGallery = new Intent();
        iPhotoGallery.setType("image/*");
        iPhotoGallery.setAction(Intent.ACTION_GET_CONTENT);

        startActivityForResult(iPhotoGallery, GALLERY_PHOTO_SELECTED);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the camera request is handled, and the first grant result matches the single
        // permission that was asked for.
        if (requestCode == CAMERA_PERMISSION){
            // The results are empty when the request was interrupted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                // Open camera to take photo.
                openCamera();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode){
            case CAMERA_PHOTO_TAKEN:{
                if (resultCode == RESULT_OK && data != null){
                    // An image was captured with camera.
                    Bitmap photo = (Bitmap) data.getExtras().get("data");
                    mIvAttachment.setImageBitmap(photo);

                    mIvUpload.setVisibility(View.GONE);
                }
            }
            break;

            case GALLERY_PHOTO_SELECTED:{
                if (resultCode == RESULT_OK && data != null && data.getData() != null){
                    // An image was selected from the gallery.
                    try {
                        // Glide loads the URI asynchronously, so the upload icon is hidden before
                        // the image actually appears; any exception thrown while starting the load
                        // is only printed.
                        Glide.with(this).load(data.getData()).into(mIvAttachment);
                        mIvUpload.setVisibility(View.GONE);

                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
            break;
        }
    }
}
