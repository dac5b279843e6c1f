/*
 * Phone field that stores the number as its value, together with a numeric calling code, a country
 * name and a region code, each set separately. isPhoneValid joins the calling code and the value
 * into an international string and asks libphonenumber whether it parses and belongs to the
 * region, so setPhoneCode and setCountryCode must be called before validation.
 */
package com.am.formbuilder.AMFormBuilder.Objects;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import org.json.JSONObject;

public class PhoneFormObject extends BaseFormObject {
    /**
     * 0 until setPhoneCode is called.
     */
    private int mPhoneCode;
    private String mCountry;
    private String mCountryCode;

    public PhoneFormObject() {
    }

    public PhoneFormObject(boolean mandatory) {
        this.setMandatory(mandatory);
    }

    public PhoneFormObject(String phoneNbr) throws Exception {
        this.setValue(phoneNbr);
    }

    public PhoneFormObject(String phoneNbr, boolean mandatory) throws Exception {
        this.setValue(phoneNbr);
        this.setMandatory(mandatory);
    }

    public PhoneFormObject(JSONObject jsonObject) throws Exception {
        // Only "key" is required; label and value default to empty strings, and the country,
        // region and calling code stay unset.
        super(jsonObject.getString("key"), (jsonObject.has("label") ? jsonObject.getString("label") : ""), (jsonObject.has("value") ? jsonObject.getString("value") : ""));

        if (jsonObject.has("isMandatory"))
            this.setMandatory(jsonObject.getBoolean("isMandatory"));
    }

    public void setCountry(String country) {
        this.mCountry = country;
    }

    public String getCountry() {
        return this.mCountry;
    }

    public void setCountryCode(String code) {
        this.mCountryCode = code;
    }

    public String getCountryCode() {
        return this.mCountryCode;
    }

    public void setPhoneCode(int phoneCode) {
        this.mPhoneCode = phoneCode;
    }

    public int getPhoneCode() {
        return this.mPhoneCode;
    }

    public boolean isPhoneValid() {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        PhoneNumber phoneNumber;
        boolean result = false;

        try {
            // For example, calling code 33 and value "123456789" become "+33123456789", and with
            // the + prefix the region matters only for the region check. An unset calling code
            // gives "+0…", whose parse failure is caught and returns false.
            phoneNumber = phoneUtil.parse(String.format("+%d%s", this.getPhoneCode(), this.getValue()), this.mCountryCode);
            result = phoneUtil.isValidNumberForRegion(phoneNumber, this.mCountryCode);
        }catch (Exception e) {
            result = false;
        }

        return result;
    }
}
