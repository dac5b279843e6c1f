/*
 * Feeds a RecyclerView with one row per form element, mapping each element's class to a view-type
 * number and building the matching view holder. A custom layout-and-holder entry can replace the
 * built-in holder for a given number. Binding hands each element to its holder, which must
 * implement FormViewHolderInterface and edits the element directly. The adapter later reads that
 * same list back: isValid looks for the first mandatory element that is empty or badly formatted
 * and shakes its row, and getValues turns the keyed elements into a JSON object. The list is held
 * by reference, so changes made to it outside the adapter show up here.
 */
package com.am.formbuilder.AMFormBuilder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.am.formbuilder.AMFormBuilder.Objects.BaseFormObject;
import com.am.formbuilder.AMFormBuilder.Objects.ButtonFormObject;
import com.am.formbuilder.AMFormBuilder.Objects.DatePickerFormObject;
import com.am.formbuilder.AMFormBuilder.Objects.EditTextFormObject;
import com.am.formbuilder.AMFormBuilder.Objects.FormValidObject;
import com.am.formbuilder.AMFormBuilder.Objects.PhoneFormObject;
import com.am.formbuilder.AMFormBuilder.Objects.SectionSplitterFormObject;
import com.am.formbuilder.AMFormBuilder.Objects.SelectionField.SelectionFieldFormObject;
import com.am.formbuilder.AMFormBuilder.Objects.SelectionField.SelectionValue;
import com.am.formbuilder.AMFormBuilder.Objects.SwitchButtonFormObject;
import com.am.formbuilder.AMFormBuilder.ViewHolders.ButtonViewHolder;
import com.am.formbuilder.AMFormBuilder.ViewHolders.DatePickerViewHolder;
import com.am.formbuilder.AMFormBuilder.ViewHolders.EditTextViewHolder;
import com.am.formbuilder.AMFormBuilder.ViewHolders.FormViewHolderInterface;
import com.am.formbuilder.AMFormBuilder.ViewHolders.PhoneViewHolder;
import com.am.formbuilder.AMFormBuilder.ViewHolders.SectionSplitterViewHolder;
import com.am.formbuilder.AMFormBuilder.ViewHolders.SelectionView.SelectionFieldViewHolder;
import com.am.formbuilder.AMFormBuilder.ViewHolders.SwitchButtonViewHolder;
import com.am.formbuilder.FormBuilderConfig.CustomFormBuilder;
import com.am.formbuilder.FormBuilderConfig.FormElementInfo;
import com.am.formbuilder.R;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adapter that creates all kinds of views.
 */
public class FormAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //Context reference for inflating
    private Context mContext;

    // Form elements
    private List<BaseFormObject> mFormObjects;

    // LayoutManager reference
    private RecyclerView.LayoutManager mLayoutManager;

    // Reference for add a custom element.
    private CustomFormBuilder mCustomFormBuilder;

    /**
     * Without a layout manager or custom builder, validation cannot shake the invalid row and only
     * built-in element types get views.
     */
    public FormAdapter(Context context, List<BaseFormObject> formObjects) {
        this.mContext = context;
        this.mFormObjects = formObjects;
    }

    /**
     * The layout manager lets isValid find the first invalid row and animate it, but only if that
     * row is on screen.
     */
    public FormAdapter(Context context, List<BaseFormObject> formObjects, RecyclerView.LayoutManager layoutManager) {
        this.mContext = context;
        this.mFormObjects = formObjects;
        this.mLayoutManager = layoutManager;
    }

    /**
     * The custom builder's entries are checked before the built-in views and are keyed by the same
     * view-type numbers.
     */
    public FormAdapter(Context context, List<BaseFormObject> formObjects, RecyclerView.LayoutManager layoutManager, CustomFormBuilder customFormBuilder) {
        this.mContext = context;
        this.mFormObjects = formObjects;
        this.mLayoutManager = layoutManager;
        this.mCustomFormBuilder = customFormBuilder;
    }


    /**
     * Identify the kinds of cells that the adapter can contain
     */
    public class ViewType{
        /**
         * These numbers are returned by getItemViewType and are also the keys looked up in the
         * custom builder's element map, so a custom entry under one of them replaces that built-in
         * view.
         */
        public static final int EDITTEXT = 0;
        public static final int BUTTON = 1;
        public static final int SELECTIONFIELD = 2;
        public static final int DATEPICKER = 3;
        public static final int PHONE = 4;
        public static final int SECTIONSPLITTER = 5;
        public static final int SWITCH = 6;
    }

    @Override
    public int getItemViewType(int position) {
        BaseFormObject formObject = mFormObjects.get(position);
        // The first matching instanceof check wins, so an element whose class extends an
        // earlier-listed type gets that earlier number; a class matching none of them yields -1.
        return (formObject instanceof EditTextFormObject) ? ViewType.EDITTEXT :
               (formObject instanceof DatePickerFormObject) ? ViewType.DATEPICKER :
               (formObject instanceof ButtonFormObject) ? ViewType.BUTTON :
               (formObject instanceof SelectionFieldFormObject) ? ViewType.SELECTIONFIELD :
               (formObject instanceof PhoneFormObject) ? ViewType.PHONE :
               (formObject instanceof SectionSplitterFormObject) ? ViewType.SECTIONSPLITTER :
               (formObject instanceof SwitchButtonFormObject) ? ViewType.SWITCH : -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View itemView = null;

        // Check customFormBuilder
        if ( mCustomFormBuilder != null )
        {
            // A view type that is absent from the map gives null here, and the built-in views
            // below are used instead.
            FormElementInfo formElementInfo = mCustomFormBuilder.getFormElementMap().get(viewType);
            if ( formElementInfo != null ) {
                // A failure to inflate the layout, or to find and call a constructor that takes a
                // single View, is swallowed and leaves viewHolder null, so the built-in switch
                // below still runs.
                try{
                    // attachToRoot is false because RecyclerView attaches the row itself; parent
                    // still supplies the layout params.
                    itemView = LayoutInflater.from(mContext).inflate(formElementInfo.getLayoutResId(), parent, false);
                    viewHolder = formElementInfo.getViewHolderClass().getDeclaredConstructor(View.class).newInstance(itemView);
                } catch (Exception e){

                }
            }
        }

        // Check inner elements
        if ( viewHolder == null ) {
            // Reached when no custom builder is set, when it has no entry for this type, or when
            // its holder could not be built.
            switch (viewType) {
                case ViewType.EDITTEXT:
                    itemView = LayoutInflater.from(mContext).inflate(R.layout.frm_edit_text_layout, parent, false);
                    viewHolder = new EditTextViewHolder(itemView);
                    break;

                case ViewType.BUTTON:
                    itemView = LayoutInflater.from(mContext).inflate(R.layout.frm_button_layout, parent, false);
                    viewHolder = new ButtonViewHolder(itemView);
                    break;

                case ViewType.SELECTIONFIELD:
                    itemView = LayoutInflater.from(mContext).inflate(R.layout.frm_selection_field_layout, parent, false);
                    viewHolder = new SelectionFieldViewHolder(itemView);
                    break;

                case ViewType.DATEPICKER:
                    itemView = LayoutInflater.from(mContext).inflate(R.layout.frm_date_picker_layout, parent, false);
                    viewHolder = new DatePickerViewHolder(itemView);
                    break;

                case ViewType.PHONE:
                    itemView = LayoutInflater.from(mContext).inflate(R.layout.frm_phone_layout, parent, false);
                    viewHolder = new PhoneViewHolder(itemView);
                    break;

                case ViewType.SECTIONSPLITTER:
                    itemView = LayoutInflater.from(mContext).inflate(R.layout.frm_section_splitter_layout, parent, false);
                    viewHolder = new SectionSplitterViewHolder(itemView);
                    break;

                case ViewType.SWITCH:
                    itemView = LayoutInflater.from(mContext).inflate(R.layout.frm_switch_layout, parent, false);
                    viewHolder = new SwitchButtonViewHolder(itemView);
                    break;

            }
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Every holder, built-in or custom, must implement FormViewHolderInterface or this cast
        // throws ClassCastException. A recycled holder is registered again with whichever element
        // now sits at this position.
        FormViewHolderInterface formViewHolderInterface = (FormViewHolderInterface) viewHolder;
        formViewHolderInterface.registerViewHolder(mContext, mFormObjects.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as an empty form.
        return (mFormObjects != null ) ? mFormObjects.size() : 0;
    }

    /**
     * Check if everything is okey with the form information.
     * @return a formValudObject object to show.
     */
    public FormValidObject isValid(){
        // Validation starts as valid and stops at the first failing element, so at most one
        // element is reported and shaken. Non-mandatory elements are never checked, so an optional
        // field with malformed text passes.
        FormValidObject validObject = new FormValidObject();
        validObject.isValid = true;
        BaseFormObject formObject = null;

        //go through all elements
        for(BaseFormObject obj : mFormObjects ) {
            // check is the object is mandatory
            if ( obj.isMandatory() ) {
                //check if it has a proper value
                if ( obj.getValue() == null || obj.getValue().equals("") ) {
                    // if there is a null or empty display error
                    validObject.isValid = false;
                    // An empty mandatory value sets no error text here; only the format checks
                    // below fill in a message.
                    formObject = obj;
                    break;
                } else if ((obj instanceof EditTextFormObject) || (obj instanceof PhoneFormObject)) {
                    // check if is a editText
                    int valid = -1;

                    if (obj instanceof EditTextFormObject){
                        // check is the text has the correct format
                        EditTextFormObject editTextFormObject = (EditTextFormObject) obj;
                        // isTypeValid returns -1 when the text fits its type, and otherwise a
                        // string resource id for the message.
                        valid = editTextFormObject.isTypeValid();
                    } else {
                        // check if the phone is valid
                        PhoneFormObject phoneFormObject = (PhoneFormObject) obj;
                        // Maps the boolean onto the same convention: -1 when valid, otherwise the
                        // invalid-phone string resource.
                        valid = phoneFormObject.isPhoneValid() ? -1 : R.string.invalidPhoneNumber;
                    }

                    // For example, a bad phone number yields R.string.invalidPhoneNumber, and its
                    // localized text becomes the error shown to the user.
                    if ( valid != -1 ) {
                        validObject.error = mContext.getResources().getString(valid);
                        validObject.isValid = false;
                        formObject = obj;
                        break;
                    }
                }
            }
        }

        // Check is I have to run an animation with the invalid field.
        if ( formObject != null && mLayoutManager != null ) {
            // indexOf returns the first element equal to the failing one, which is that element's
            // own position unless an earlier element compares equal to it.
            int position = mFormObjects.indexOf(formObject);
            // Start animation when the field is currently laid out
            View invalidView = mLayoutManager.findViewByPosition(position);
            // findViewByPosition returns null for rows that are scrolled off screen or not yet
            // laid out, so those rows fail validation without any animation.
            if ( invalidView != null ) {
                invalidView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.shake));
            }
        }

        // Reutrn information about the validation
        return validObject;
    }

    /**
     * Crate a jsonObject from the data retrieve from the form.
     * @return jsonOBject.
     * @throws Exception
     */
    public JSONObject getValues() throws Exception{
        // Keys map to element values whether or not the element is mandatory, and a later element
        // with the same key overwrites an earlier one.
        JSONObject jsonObject = new JSONObject();
        for(BaseFormObject object : mFormObjects )
        {
            // Elements without a key, such as a section splitter or a button, hold no value and
            // are left out.
            if (object.getKey() == null)
                continue;
            // Selection fields export the keys of the chosen SelectionValue objects rather than
            // getValue().
            if (object instanceof SelectionFieldFormObject){
                SelectionFieldFormObject selectionFormObject = (SelectionFieldFormObject) object;
                if (selectionFormObject.isMultiSelection()) {
                    List<SelectionValue> values = selectionFormObject.getSelectedValues();
                    JSONArray jsonArray = new JSONArray();
                    // A multi-selection is stored as an array of the selected keys, in list order;
                    // nothing picked gives an empty array.
                    if (values != null)
                        for(SelectionValue value : values) {jsonArray.put(value.getKey());}
                    jsonObject.put(object.getKey(), jsonArray);
                } else {
                    SelectionValue value = selectionFormObject.getSelectedValue();
                    // Nothing picked leaves the key out, as for other fields without a value.
                    jsonObject.put(object.getKey(), value != null ? value.getKey() : null);
                }
            } else if (object instanceof PhoneFormObject){
                // Locale.US keeps the country code in ASCII digits; for example, code 34 and value
                // "600111222" give "+34600111222".
                jsonObject.put(object.getKey(), String.format(Locale.US, "+%d%s", ((PhoneFormObject) object).getPhoneCode(),object.getValue()));
            } else {
                jsonObject.put(object.getKey(), object.getValue());
            }
        }
        return jsonObject;
    }
}
