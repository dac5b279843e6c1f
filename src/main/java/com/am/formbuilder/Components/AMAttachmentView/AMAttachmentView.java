/*
 * Shows a titled horizontal strip of image attachments, with a button that opens a dialog offering
 * camera, cancel or gallery. Camera and gallery requests are started through the activity given to
 * setActivity. The owning activity must therefore forward its permission and activity results to
 * handlePermissions and handleIntentResults, which append the returned Bitmap or Uri to the strip.
 * Attachments live in the adapter's public list, which the add, set and get methods here read or
 * replace directly. Until setActivity is called, the camera and gallery buttons do nothing.
 */
package com.am.formbuilder.Components.AMAttachmentView;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.am.formbuilder.Components.AMTextView;
import com.am.formbuilder.R;

import java.util.ArrayList;
import java.util.Arrays;

public class AMAttachmentView extends ConstraintLayout {
    private RecyclerView mRvAttachments;
    private AttachmentAdapter mAdapter;
    private RecyclerView.SmoothScroller mScroller;
    /**
     * Permission requests and startActivityForResult go through this activity. It stays null until
     * setActivity is called, and while null the camera and gallery actions are skipped.
     */
    private Activity mActivity;
    private int mMaxItems;

    /**
     * Owner Activity must have the onRequestPermissionsResult & onActivityResult methods overriden
     * And handle the results  as follows
     * AMAttachmentView.handlePermissions
     * AMAttachmentView.handleIntentResults
     * */

    public final int CAMERA_PERMISSION_CODE = 1241;
    /**
     * These request codes tell a camera result from a gallery result in handleIntentResults. They
     * are instance fields, but they can serve as switch case labels because they are final and set
     * from constants.
     */
    public final int CAMERA_CODE = 1242;
    public final int GALLERY_CODE = 1243;

    public AMAttachmentView(Context context) {
        super(context); init(context, null);
    }

    public AMAttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs); init(context, attrs);
    }

    public AMAttachmentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr); init(context, attrs);
    }

    /**
     * The layout is inflated into this view first, because every findViewById below depends on it.
     * Styling and the button's click listener are set up only when XML attributes are present, so
     * a view built from code gets no dialog on its button. The scroller and adapter are created in
     * both cases.
     */
    private void init(Context context, AttributeSet attrs){
        LayoutInflater.from(context).inflate(R.layout.frm_attachment_view, this, true);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AMAttachmentView);
            String title = a.getString(R.styleable.AMAttachmentView_av_text);
            // -1 marks a dimension that was not given, so the checks below keep the layout's own
            // size for each missing value.
            int textSize = a.getDimensionPixelSize(R.styleable.AMAttachmentView_av_textsize, -1);
            int ib_width = a.getDimensionPixelSize(R.styleable.AMAttachmentView_av_ib_width, -1);
            int ib_height = a.getDimensionPixelSize(R.styleable.AMAttachmentView_av_ib_height, -1);
            Drawable ib_src = a.getDrawable(R.styleable.AMAttachmentView_av_ib_src);
            final String dialogTitle = a.getString(R.styleable.AMAttachmentView_av_dialog_title);
            final String cameraText = a.getString(R.styleable.AMAttachmentView_av_camera_text);
            final String galleryText = a.getString(R.styleable.AMAttachmentView_av_gallery_text);
            // Only the values already read are needed after this point. The strings captured as
            // finals stay usable inside the click listener.
            a.recycle();

            AMTextView tvTitle = (AMTextView)findViewById(R.id.frm_txt_element);
            ImageButton ibAttach = (ImageButton)findViewById(R.id.ib_attachment);

            if(title != null)
                tvTitle.setText(title);

            if( textSize != -1) {
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }

            if (ib_width != -1) {
                ibAttach.getLayoutParams().width = ib_width;
            }

            if( ib_height != -1) {
                ibAttach.getLayoutParams().height = ib_height;
            }

            if( ib_src != null)
                ibAttach.setImageDrawable(ib_src);

            // A fresh dialog is built on each click. Each button label falls back to a string
            // resource when its attribute was absent.
            ibAttach.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    new AlertDialog.Builder(getContext())
                        .setMessage(dialogTitle != null ?
                                    dialogTitle :
                                    getContext().getString(R.string.av_dialog_title) )
                        .setPositiveButton(
                            cameraText != null ?
                            cameraText :
                            getContext().getString(R.string.av_camera),
                            new DialogInterface.OnClickListener() {
                          public void onClick(DialogInterface dialog, int which) {
                              try {
                                  // Without camera permission, it is requested only if setActivity
                                  // was called, and the request goes through that activity. The
                                  // result must reach handlePermissions, which opens the camera
                                  // once it is granted. Any exception is logged.
                                  if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                      if (mActivity != null) {
                                          ActivityCompat.requestPermissions(mActivity,
                                                  new String[]{Manifest.permission.CAMERA},
                                                  CAMERA_PERMISSION_CODE);
                                      }
                                  } else
                                      openCamera();
                              }catch(Exception e){
                                  Log.e("ERROR", "-------- NO CAMERA PERMISSION HAVE BEEN GRANTED --------");
                              }
                          }
                        })
                        .setNeutralButton(R.string.av_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Action seems not to be needed
                            }
                        })
                        .setNegativeButton(
                             galleryText != null ?
                                 galleryText:
                                 getContext().getString(R.string.av_gallery),
                             new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Does nothing unless setActivity was called. The chosen image
                                    // comes back through handleIntentResults with GALLERY_CODE.
                                    openGallery();
                                }
                             }
                        )
                        .create().show();
                }
            });
        }

        // Snaps the target item to the start edge while scrolling. addAttachment reuses this one
        // scroller for every new item.
        mScroller =  new LinearSmoothScroller(getContext()) {
            @Override
            protected int getHorizontalSnapPreference() { return LinearSmoothScroller.SNAP_TO_START; }
        };

        // Starts with an empty mutable list that addAttachment and addAttachments change in place.
        mAdapter = new AttachmentAdapter(getContext(), new ArrayList<Object>());
        mRvAttachments = (RecyclerView)findViewById(R.id.frm_attachment_rv);
        mRvAttachments.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayout.HORIZONTAL, false));
        mRvAttachments.setAdapter(mAdapter);
    }

    /**
     * Starts the system image-capture intent. The photo comes back as a Bitmap under the "data"
     * extra, which handleIntentResults reads.
     */
    private void openCamera(){
        if ( mActivity != null ) {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            mActivity.startActivityForResult(cameraIntent, CAMERA_CODE);
        }
    }

    private void openGallery(){
        if ( mActivity != null ) {
            Intent intent = new Intent();
            // Limits the picker to image MIME types. The result comes back as a content Uri rather
            // than a Bitmap.
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            mActivity.startActivityForResult( intent,  GALLERY_CODE);
        }
    }

    /**
     * Must be called before the user taps the camera or gallery option. The same activity must
     * also forward its results to the two handle methods.
     */
    public void setActivity(Activity activity){
        mActivity = activity;
    }

    /**
     * Call this from the activity's onRequestPermissionsResult. Only CAMERA_PERMISSION_CODE is
     * acted on, and the camera opens when the first result is granted. Other codes and empty or
     * denied results are ignored.
     */
    public void handlePermissions(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults){
        switch (requestCode){
            case CAMERA_PERMISSION_CODE :
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    openCamera();
                break;
        }
    }

    /**
     * Call this from the activity's onActivityResult. A cancelled result, null data or an unknown
     * request code adds nothing. A camera result adds a Bitmap and a gallery result adds a Uri.
     */
    public void handleIntentResults(int requestCode, int resultCode, Intent data){

        switch (requestCode){
            case CAMERA_CODE :
                if ( resultCode == Activity.RESULT_OK && data != null ) {
                    // Reads the image from the "data" extra, and the cast expects a Bitmap to be
                    // stored there.
                    Bitmap photo = (Bitmap) data.getExtras().get("data");
                    addAttachment(photo);
                }
                break;

            case GALLERY_CODE:
                if ( resultCode == Activity.RESULT_OK && data != null && data.getData() != null)
                    addAttachment(data.getData());
                break;
        }

    }

    /* *********************************************************************************************
     *--------------------------------------------------------------------------------------------*
     *---------------------------------- PUBLIC METHODS FOR EXTENSION ----------------------------*
     *--------------------------------------------------------------------------------------------*
     **********************************************************************************************/

    public void setMaxItems(int maxItems){
        mMaxItems = maxItems;
    }

    public int getMaxItems(){
        return mMaxItems;
    }

    /**
     * Sets the attachments based on an array of objects; instead of the ones initially loaded
     * @param attachments array to be loaded
     *
     * NOTE : Only Uri and Bitmap objects are displayed
     */
    public void setAttachments( ArrayList<Object> attachments ){
        // The caller's list object itself becomes the backing list, so adds here and removals from
        // the strip change that same list. Items other than Uri or Bitmap show an empty image.
        mAdapter.attachments = attachments;
        mAdapter.notifyDataSetChanged();
    }

    public void addAttachment( Object attach){

        // Items are appended at the end, so the inserted position is size - 1 after the add. For
        // example, with 2 items the new one lands at index 2, and the strip scrolls there.
        mAdapter.attachments.add(attach);
        mAdapter.notifyItemInserted(mAdapter.attachments.size() - 1);

        // Scrolls to the item added so its always seen
        mScroller.setTargetPosition(mAdapter.attachments.size() - 1);
        mRvAttachments.getLayoutManager().startSmoothScroll(mScroller);
    }

    public void addAttachments( Object ... attachments){
        // The old size is taken first so the range notification starts at the first new index.
        // With 3 items and 2 added, positions 3 and 4 are reported. Unlike addAttachment, no
        // scroll follows.
        int size = mAdapter.attachments.size();

        mAdapter.attachments.addAll(Arrays.asList(attachments));
        mAdapter.notifyItemRangeInserted(size, attachments.length);
    }

    public ArrayList<Object> getAttachments(){
        // Returns the live backing list, so removals made with the strip's remove buttons show up
        // in it.
        return mAdapter.attachments;
    }
}
