/*
 * A row-style form field bound to a SelectionFieldFormObject, showing a one-line label at the
 * start and an arrow image at the end. Touching it opens a SelectionDialog in single or multi
 * mode, depending on the form object, and the dialog calls back into onItemSelected. If an outside
 * SelectionDialogInterface is set, the result is forwarded to it and the label is left alone.
 * Otherwise the field updates its own text from the choice or from the form object's value.
 * setFormObj must be called before the first touch, because the dialog is built from mObj without
 * a null check.
 */
package com.am.formbuilder.Components.AMSelectionField;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.am.formbuilder.AMFormBuilder.Objects.SelectionField.SelectionFieldFormObject;
import com.am.formbuilder.AMFormBuilder.Objects.SelectionField.SelectionValue;
import com.am.formbuilder.ComponentConfig;
import com.am.formbuilder.Components.AMSelectionField.Interface.SelectionDialogInterface;
import com.am.formbuilder.Components.AMTextView;
import com.am.formbuilder.R;

public class AMSelectionField extends RelativeLayout implements SelectionDialogInterface {

    private AMTextView mLabel;
    private ImageView mIv;
    private SelectionFieldFormObject mObj;
    private SelectionDialogInterface mSelectionDialogInterface;
    private final int DEFAULT_IMAGE_WIDTH = 20;
    private final int DEFAULT_IMAGE_HEIGHT = 20;
    /**
     * Scale type code read from XML: 0 maps to FIT_XY and 1 to CENTER_INSIDE.
     */
    private final int DEFAULT_SCALE_TYPE = 1;
    private final int IMAGE_RESOURCE_ID = R.drawable.right_arrow;

    public AMSelectionField(Context context) {
        super(context);
        init(context, null);
    }

    public AMSelectionField(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AMSelectionField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        ComponentConfig config = ComponentConfig.getInstance(context);

        String txt = "";
        float imWidth = DEFAULT_IMAGE_WIDTH;
        float imHeight = DEFAULT_IMAGE_HEIGHT;
        int imScale = DEFAULT_SCALE_TYPE;
        int imSrc = IMAGE_RESOURCE_ID;

        if(attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.AMSelectionField, 0, 0);
            txt = ta.getString(R.styleable.AMSelectionField_text);
            // getDimensionPixelSize returns the default unchanged, so a missing attribute gives 20
            // raw pixels, not 20 dp.
            imWidth = ta.getDimensionPixelSize(R.styleable.AMSelectionField_imWidth, DEFAULT_IMAGE_WIDTH);
            imHeight = ta.getDimensionPixelSize(R.styleable.AMSelectionField_imHeight, DEFAULT_IMAGE_HEIGHT);
            imScale = ta.getInt(R.styleable.AMSelectionField_scaleType, DEFAULT_SCALE_TYPE);
            imSrc = ta.getResourceId(R.styleable.AMSelectionField_image, IMAGE_RESOURCE_ID);
        }

        LayoutParams params = new LayoutParams((int)imWidth, (int)imHeight);
        mIv = new ImageView(context);
        mIv.setLayoutParams(params);

        Drawable d = ContextCompat.getDrawable(context, imSrc);
        mIv.setImageDrawable(d);
        // The id is needed so the label can be placed with START_OF relative to this image.
        mIv.setId(R.id.frm_selection_iv);

        // For Arabic the arrow is mirrored horizontally so it points the other way.
        if(config.getLanguage().equals("ar"))
            mIv.setScaleX(-1);


        // Any other scale code leaves the ImageView's own default scale type.
        switch (imScale){
            case 0:
                mIv.setScaleType(ImageView.ScaleType.FIT_XY);
                break;
            case 1:
                mIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                break;
        }

        // These rules are added to the same params object already set on the image, so they still
        // take effect when the image is added.
        params.addRule(ALIGN_PARENT_END, TRUE);
        params.addRule(CENTER_VERTICAL, TRUE);

        addView(mIv);

        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mLabel = new AMTextView(context);
        mLabel.setMaxLines(1);
        mLabel.setLayoutParams(params);
        mLabel.setText(txt);

        // The configured text size is used only when the XML gives no android:textSize attribute.
        if(attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textSize") == null)
            mLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getTextSize());

        mLabel.setEllipsize(TextUtils.TruncateAt.END);

        params.addRule(ALIGN_PARENT_START, TRUE);
        params.addRule(CENTER_VERTICAL, TRUE);
        // The label fills the width up to the image, and with one line and end ellipsis a long
        // text is cut short instead of running under the arrow.
        params.addRule(START_OF, R.id.frm_selection_iv);

        addView(mLabel);
    }

    public void setHint(String txt)
    {
        mLabel.setHint(txt);
    }

    public String getHint()
    {
        // Returns null, not the string "null", when no hint is set.
        return mLabel.getHint() != null ? mLabel.getHint().toString() : null;
    }

    public void setText(String txt)
    {
        mLabel.setText(txt);
    }

    public String getText()
    {
        return mLabel.getText().toString();
    }
    public void setImageDrawable(Drawable d)
    {
        mIv.setImageDrawable(d);
    }

    public void setFormObj(SelectionFieldFormObject obj)
    {
        mObj = obj;
        mLabel.setHint(obj.getLabel());
        setText(obj.getValue());
    }
    public void setSelectionDialogInterface(SelectionDialogInterface selectionDialogInterface)
    {
        mSelectionDialogInterface = selectionDialogInterface;
    }

    public void truncatAt(TextUtils.TruncateAt mode)
    {
        mLabel.setEllipsize(mode);
        mLabel.setMaxLines(1);
        mLabel.setSingleLine(true);
    }

   private void openSelectionDialog()
    {
        SelectionDialog selectionDialog;

        // Tablets get the default dialog theme; other devices use the AppTheme style.
        if(ComponentConfig.getInstance(getContext()).isTablet())
            selectionDialog = new SelectionDialog(getContext());
        else
            selectionDialog = new SelectionDialog(getContext(), R.style.AppTheme);

        selectionDialog.setSelectionObj(mObj);

        if(mObj.isMultiSelection())
            selectionDialog.setMode(SelectionDialog.SelectionMode.MULTI);
        else
            selectionDialog.setMode(SelectionDialog.SelectionMode.SINGLE);

        selectionDialog.setSelectionDialogInterface(this);

        selectionDialog.show();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if(event.getAction() == MotionEvent.ACTION_UP)
            openSelectionDialog();
        // Every event is consumed, which this view needs in order to keep receiving the gesture
        // through to ACTION_UP.
        return true;
    }

    @Override
    public void onItemSelected(SelectionValue value) {
        if(mSelectionDialogInterface == null)
        {
            // In multi mode the dialog passes null, so the text comes from the form object's
            // combined value; an empty value clears the text and shows the label as a hint.
            if(mObj.isMultiSelection())
            {
                if(mObj.getValue().equals(""))
                {
                    setText("");
                    setHint(mObj.getLabel());
                }
                else
                {
                    setText(mObj.getValue());
                }
            }
            else
            {
                setText(value.getValue());
            }
        }
        else
        {
            mSelectionDialogInterface.onItemSelected(value);
        }
    }
}
