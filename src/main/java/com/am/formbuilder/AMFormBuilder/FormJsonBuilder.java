/*
 * Turns a JSON array of element descriptions, given as a string or read from an app asset, into
 * the list of form objects that FormAdapter displays. The "type" string of each entry picks the
 * element class, and that class's constructor reads the rest of the entry. Button entries may also
 * name a method on the context that runs when the button is tapped. Entries keep their order from
 * the array, which becomes the row order of the form.
 */
package com.am.formbuilder.AMFormBuilder;

import android.content.Context;
import android.view.View;

import com.am.formbuilder.AMFormBuilder.Objects.BaseFormObject;
import com.am.formbuilder.AMFormBuilder.Objects.ButtonFormObject;
import com.am.formbuilder.AMFormBuilder.Objects.DatePickerFormObject;
import com.am.formbuilder.AMFormBuilder.Objects.EditTextFormObject;
import com.am.formbuilder.AMFormBuilder.Objects.PhoneFormObject;
import com.am.formbuilder.AMFormBuilder.Objects.SectionSplitterFormObject;
import com.am.formbuilder.AMFormBuilder.Objects.SelectionField.SelectionFieldFormObject;
import com.am.formbuilder.AMFormBuilder.Objects.SwitchButtonFormObject;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static class for creating form from json elemts.
 */
public class FormJsonBuilder {

    /**
     * Malformed JSON, an entry that is not an object, or an entry without "type" throws out of
     * this method and discards the partial list; an unrecognised type is skipped without error.
     */
    public static ArrayList<BaseFormObject> createFormJsonArray(final Context context, String jsonArray) throws Exception {
        ArrayList<BaseFormObject> objects = new ArrayList<>();
        JSONArray jsonObjects = new JSONArray(jsonArray);
        for(int i = 0; i < jsonObjects.length(); i++){
            JSONObject jsonObject = jsonObjects.getJSONObject(i);
            switch (jsonObject.getString("type")) {
                case "AMEditText":
                    objects.add(new EditTextFormObject(jsonObject));
                    break;
                case "AMButton":
                    View.OnClickListener onClickListener = null;
                    if (jsonObject.has("onClick")){
                        // getMethod finds only public no-argument methods, inherited ones
                        // included, on the context's runtime class. A missing name therefore
                        // throws here, while the form is built, rather than when the button is
                        // tapped.
                        final Method method = context.getClass().getMethod(jsonObject.getString("onClick"));
                        onClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    // The method is called with no arguments on the context
                                    // captured at build time; any exception it throws is
                                    // swallowed, so the tap then has no visible effect.
                                    method.invoke(context);
                                } catch (Exception e){

                                }
                            }
                        };
                    }
                    // onClickListener stays null when the entry has no "onClick" key.
                    objects.add(new ButtonFormObject(jsonObject, onClickListener));
                    break;
                case "AMSelectionField":
                    objects.add(new SelectionFieldFormObject(jsonObject));
                    break;
                case "AMDatePicker":
                    objects.add(new DatePickerFormObject(jsonObject));
                    break;
                case "AMPhone":
                    objects.add(new PhoneFormObject(jsonObject));
                    break;
                case "AMSectionSplitter":
                    objects.add(new SectionSplitterFormObject(jsonObject));
                    break;
                case "AMSwitch":
                    objects.add(new SwitchButtonFormObject(jsonObject));
                    break;
            }
        }
        return objects;
    }

    /**
     * The same context opens the asset and also receives any button callbacks named in the file.
     */
    public static ArrayList<BaseFormObject> createFormJsonAssets(Context context, String jsonFileNameAssets) throws Exception{
        String json = getAssetFileStringContent(context, jsonFileNameAssets);
        return createFormJsonArray(context, json);
    }

    private static String getAssetFileStringContent(Context context, String fileNameAssets) throws Exception{
        StringBuilder buf =new StringBuilder();
        InputStream json = context.getAssets().open(fileNameAssets);
        BufferedReader in =
                new BufferedReader(new InputStreamReader(json, "UTF-8"));
        String str;

        // readLine strips line terminators, so the lines are joined without them; JSON treats line
        // breaks between tokens as whitespace, so parsing is unaffected.
        while ((str=in.readLine()) != null) {
            buf.append(str);
        }

        // Closing the reader also closes the asset stream beneath it.
        in.close();

        return buf.toString();
    }
}
