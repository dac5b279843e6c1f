/*
 * Text-input field that maps a type name (password, email or phone) to an Android InputType flag
 * set and checks the entered value against that type. The JSON constructor fills key, label and
 * value, then the mandatory flag, input type, country code and line count, in that order.
 * isTypeValid returns -1 when the value passes, or a string resource id naming the error. Phone
 * checks use libphonenumber with the stored region.
 */
package com.am.formbuilder.AMFormBuilder.Objects;

import android.text.InputType;
import android.util.Log;

import com.am.formbuilder.R;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class EditTextFormObject extends BaseFormObject {
    private String mTypeDescp;
    private String mCountryCode;
    private int mNbrLine;
    private int mMaxLines;
    private int mInputType;

    public EditTextFormObject() {

    }

    public EditTextFormObject(String key, String title) {
        super(key, title);
    }

    public EditTextFormObject(String key, String title, String value) {
        super(key, title, value);
    }

    public EditTextFormObject(String key, String title, String value, int nbrLine, int maxLines) {
        super(key, title, value);

        this.mNbrLine = nbrLine;
        this.mMaxLines = maxLines;
    }

    public EditTextFormObject(JSONObject jsonObject) throws Exception {
        // "key" and "label" are required; a missing value becomes an empty string.
        super(jsonObject.getString("key"), jsonObject.getString("label"), (jsonObject.has("value") ? jsonObject.getString("value") : ""));


        if (jsonObject.has("isMandatory"))
            this.setMandatory(jsonObject.getBoolean("isMandatory"));

        if (jsonObject.has("inputType"))
            this.setInputType(jsonObject.getString("inputType"));

        // This runs after the value is set, so when countryCode is present the JSON value is
        // replaced by the region's calling prefix.
        if (jsonObject.has("countryCode"))
            this.setCountryCode(jsonObject.getString("countryCode"));

        // The single "lines" number sets both the line count and the maximum line count to the
        // same figure.
        if (jsonObject.has("lines")) {
            this.setMaxLines(jsonObject.getInt("lines"));
            this.setNbrOfLine(jsonObject.getInt("lines"));
        }
    }

    /**
     * Looks up the calling code for the region and writes it as the value; for example, region
     * "FR" gives "+33", and a region libphonenumber does not know gives 0, so "+0". Locale.US
     * keeps the digits ASCII.
     */
    public void setCountryCode(String countryCode) throws Exception {
        this.mCountryCode = countryCode;
        this.setValue(String.format(Locale.US, "+%d", PhoneNumberUtil.getInstance().getCountryCodeForRegion(this.mCountryCode)));
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    public String getInputTypeDescp() {
        return mTypeDescp;
    }

    /*
     * values accepted:
     * password, email, phone
     * */
    public void setInputType(String typeDescp) {
        this.mTypeDescp = typeDescp;

        // A name other than the three cases leaves mInputType unchanged (0 if it was never set),
        // while mTypeDescp still records the name; a null name makes the String switch throw
        // NullPointerException.
        switch (typeDescp) {
            case "password":
                this.mInputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
                break;
            case "email":
                this.mInputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
                break;
            case "phone":
                this.mInputType = InputType.TYPE_CLASS_PHONE;
                break;
        }
    }

    /**
     * Returns -1 when the value passes or the type needs no check; password, unknown and unset
     * types always pass. Otherwise it returns an R.string id for the error message.
     */
    public int isTypeValid() {
        int result = -1;

        if (mTypeDescp != null) {
            switch (mTypeDescp) {
                case "email":
                    if (this.isEmailValid() == false)
                        result = R.string.emailError;
                    break;
                case "phone":

                    // Phone numbers are checked only when a region is set, because parsing needs a
                    // default region to read numbers written without a leading +.
                    if (mCountryCode != null && !mCountryCode.equals("")) {
                        if (this.isPhoneValid() == false)
                            result = R.string.invalidPhoneNumber;
                    }
                    break;
            }
        }

        return result;
    }

    private boolean isEmailValid() {
        // Accepts word characters, dots and hyphens before the @, then one or more dot-terminated
        // domain labels and a final label of at least two letters, ignoring case; an address with
        // no dot after the @ fails.
        Pattern VALID_EMAIL_ADDRESS_REGEX =
                Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$", Pattern.CASE_INSENSITIVE);

        Matcher matcher = VALID_EMAIL_ADDRESS_REGEX.matcher(this.getValue());
        return matcher.matches();
    }

    private boolean isPhoneValid() {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        PhoneNumber phoneNumber;
        boolean result = false;

        try {
            // The region is the default for numbers without a + prefix. Any parse exception is
            // caught and counts as invalid, and a number that parses must also belong to that
            // region, so a valid number from another country fails.
            phoneNumber = phoneUtil.parse(this.getValue(), this.mCountryCode);
            result = phoneUtil.isValidNumberForRegion(phoneNumber, this.mCountryCode);
            Log.wtf("test", "test");
        } catch (Exception e) {
            result = false;
        }

        return result;
    }

    public int getInputType() {
        return mInputType;
    }

    public void setNbrOfLine(int line) {
        mNbrLine = line;
    }

    public int getNbrOfLine() {
        return mNbrLine;
    }

    public void setMaxLines(int line) {
        mMaxLines = line;
    }

    public int getMaxLines() {
        return mMaxLines;
    }
}
