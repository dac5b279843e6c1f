/*
 * Binds a phone form object to a row that has a country picker and a number field. Each bind
 * builds a fresh single-selection object from a country list asset chosen by language. It then
 * shows the stored country and number and attaches a watcher that copies typed text into the
 * object. Picking a country calls onItemSelected, which looks up the dialling code for the
 * option's key and stores country, code and display text in the object bound last.
 */
package com.am.formbuilder.AMFormBuilder.ViewHolders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import com.am.formbuilder.AMFormBuilder.Objects.BaseFormObject;
import com.am.formbuilder.AMFormBuilder.Objects.PhoneFormObject;
import com.am.formbuilder.AMFormBuilder.Objects.SelectionField.SelectionFieldFormObject;
import com.am.formbuilder.AMFormBuilder.Objects.SelectionField.SelectionValue;
import com.am.formbuilder.ComponentConfig;
import com.am.formbuilder.Components.AMEditText;
import com.am.formbuilder.Components.AMSelectionField.AMSelectionField;
import com.am.formbuilder.Components.AMSelectionField.Interface.SelectionDialogInterface;
import com.am.formbuilder.Components.AMTextView;
import com.am.formbuilder.R;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhoneViewHolder extends RecyclerView.ViewHolder implements FormViewHolderInterface, SelectionDialogInterface {

    public AMEditText mEt;
    public AMSelectionField mSf;
    public AMTextView mTv;
    /**
     * Kept because onItemSelected gets no object argument and must update the object bound last.
     */
    private PhoneFormObject mObj;
    // The watcher of the current bind; a recycled row drops it before binding another object.
    private TextWatcher mTextWatcher;

    public PhoneViewHolder(View itemView) {
        super(itemView);
            mTv = (AMTextView) itemView.findViewById(R.id.frm_txt_element);
            mEt = (AMEditText) itemView.findViewById(R.id.frm_val_element);
            mSf = (AMSelectionField) itemView.findViewById(R.id.frm_loc_element);
            // Registered once here, so every country chosen in this row's dialog comes back
            // through onItemSelected.
            mSf.setSelectionDialogInterface(this);
            mSf.truncatAt(TextUtils.TruncateAt.MIDDLE);
    }

    @Override
    public void registerViewHolder(Context context, BaseFormObject formObject) {
        try {
            mObj = (PhoneFormObject) formObject;
            if (mTextWatcher != null)
                mEt.removeTextChangedListener(mTextWatcher);

            SelectionFieldFormObject sfo = new SelectionFieldFormObject(false);
            sfo.setLabel(context.getResources().getString(R.string.country));
            JSONArray jsonCountries;

            // A configured language of "ar" loads countries_ar.json, and any other value loads
            // countries.json. The asset is read again on every bind.
            if (ComponentConfig.getInstance().getLanguage().equals("ar"))
                jsonCountries= getCountries(context, "countries_ar.json");
            else
                jsonCountries = getCountries(context, "countries.json");

            List<SelectionValue> values = new ArrayList<SelectionValue>();

            for (int i = 0; i < jsonCountries.length(); i++) {
                JSONObject countryItem = jsonCountries.getJSONObject(i);

                // Entries with "hide" true are skipped, and those with it false or absent are
                // kept. Each kept entry needs "code" and "name", or the rest of the bind is
                // abandoned.
                if (countryItem.has("hide")){
                    if (!countryItem.getBoolean("hide"))
                        values.add(new SelectionValue(countryItem.getString("code"), countryItem.getString("name")));
                }else
                    values.add(new SelectionValue(countryItem.getString("code"), countryItem.getString("name")));
            }

            sfo.setSelectionValues(values);
            mSf.setFormObj(sfo);
            // Shows the country and dialling code: country "France" with code 33 gives "France
            // (+33)".
            if (mObj.getCountry() != null)
                mSf.setText(String.format("%s (+%d)", mObj.getCountry(), mObj.getPhoneCode()));

            if (formObject.getLabel() != null && !formObject.getLabel().equals(""))
                mTv.setText(formObject.getLabel());

            mEt.setText(formObject.getValue());

            mEt.setInputType(InputType.TYPE_CLASS_PHONE);

            mTextWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        formObject.setValue(s.toString());
                    }catch (Exception e){

                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            mEt.addTextChangedListener(mTextWatcher);


        }catch (Exception e){
            // Any failure in the bind is logged under PhoneControl and skips the remaining steps,
            // so the row may be left partly bound.
            Log.d("PhoneControl", e.getMessage());
        }

    }

    /**
     * Reads the whole asset as UTF-8 and parses it as a JSON array. Dropping line breaks is
     * harmless because JSON strings cannot hold raw line breaks. The method throws if the asset is
     * missing or is not an array.
     */
    private JSONArray getCountries(Context ctx, String file) throws Exception {
        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();

        InputStream stream = ctx.getAssets().open(file);
        reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));

        String line;
        while ((line = reader.readLine()) != null) {
            sb.append(line);
        }
        reader.close();
        return new JSONArray(sb.toString());
    }

    @Override
    public void onItemSelected(SelectionValue value) {
        try {
            if (value != null){
                PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
                // The option key is used as a region code, so key "FR" gives 33, and
                // libphonenumber returns 0 for an unknown region.
                int countryCode = phoneUtil.getCountryCodeForRegion(value.getKey());
                mObj.setPhoneCode(countryCode);
                mObj.setCountry(value.getValue());
                mObj.setCountryCode(value.getKey());
                mSf.setText(String.format("%s (+%d)", mObj.getCountry(),mObj.getPhoneCode()));
            }
        }catch (Exception ex){

        }
    }
}
