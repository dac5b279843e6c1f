/*
 * Robolectric tests of the form builder: a JSON form is parsed into form objects, shown through
 * FormAdapter in FormHost's RecyclerView, validated, filled by typing and tapping, and read back
 * as JSON. Other tests check that a reused view holder writes only to the object bound last, and
 * drive the number picker, selection field, date picker and attachment view on their own. Rows are
 * reached by adapter position, which equals the object's index in FORM, and the helpers select and
 * chooseInDialog work the dialogs these views open.
 */
package com.am.formbuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.am.formbuilder.AMFormBuilder.FormAdapter;
import com.am.formbuilder.AMFormBuilder.FormJsonBuilder;
import com.am.formbuilder.AMFormBuilder.Objects.BaseFormObject;
import com.am.formbuilder.AMFormBuilder.Objects.DatePickerFormObject;
import com.am.formbuilder.AMFormBuilder.Objects.EditTextFormObject;
import com.am.formbuilder.AMFormBuilder.Objects.FormValidObject;
import com.am.formbuilder.AMFormBuilder.Objects.SelectionField.SelectionFieldFormObject;
import com.am.formbuilder.AMFormBuilder.Objects.SelectionField.SelectionValue;
import com.am.formbuilder.AMFormBuilder.Objects.PhoneFormObject;
import com.am.formbuilder.AMFormBuilder.ViewHolders.EditTextViewHolder;
import com.am.formbuilder.AMFormBuilder.ViewHolders.PhoneViewHolder;
import com.am.formbuilder.Components.AMAttachmentView.AMAttachmentView;
import com.am.formbuilder.Components.AMDatePicker;
import com.am.formbuilder.Components.AMNumberPicker.AMNumberPicker;
import com.am.formbuilder.Components.AMSelectionField.AMSelectionField;
import com.qualelor.mehe.Screens;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FormBuilderTest {

    /** A screen that shows a form; "submit" is the method its button names. */
    public static class FormHost extends AppCompatActivity {
        public int submitted;
        public RecyclerView list;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate, so the AppCompat activity starts with an
            // AppCompat theme.
            setTheme(com.qualelor.mehe.R.style.AppTheme);
            super.onCreate(savedInstanceState);
            list = new RecyclerView(this);
            list.setLayoutManager(new LinearLayoutManager(this));
            setContentView(list);
        }

        /**
         * Public and without parameters, named by the button's onClick in FORM; each click adds
         * one.
         */
        public void submit() {
            submitted++;
        }
    }

    /**
     * org.json accepts the single quotes; the 11 entries are rows 0 to 10: splitter, name, email,
     * mobile, phone, birth, city, langs, news, button, end.
     */
    private static final String FORM = "["
            + "{'type':'AMSectionSplitter','label':'Person'},"
            + "{'type':'AMEditText','key':'name','label':'Name','isMandatory':true},"
            + "{'type':'AMEditText','key':'email','label':'Email','inputType':'email','isMandatory':true},"
            + "{'type':'AMEditText','key':'mobile','label':'Mobile','inputType':'phone','countryCode':'LB','isMandatory':true},"
            + "{'type':'AMPhone','key':'phone','label':'Phone'},"
            + "{'type':'AMDatePicker','key':'birth','label':'Birth','value':'01/02/2000'},"
            + "{'type':'AMSelectionField','key':'city','label':'City','multiSelection':false,"
            + "'selectionValues':[{'key':'b','value':'Beirut'},{'key':'s','value':'Saida'}]},"
            + "{'type':'AMSelectionField','key':'langs','label':'Languages','multiSelection':true,"
            + "'selectionValues':[{'key':'ar','value':'Arabic'},{'key':'en','value':'English'}]},"
            + "{'type':'AMSwitch','key':'news','label':'News','value':'off'},"
            + "{'type':'AMButton','label':'Send','onClick':'submit'},"
            + "{'type':'AMDatePicker','key':'end','label':'End','value':''}]";

    @After
    public void tearDown() throws Exception {
        Screens.reset();
    }

    /**
     * Looks up a view by id within the row at the given adapter position.
     */
    private static View field(RecyclerView list, int position, int id) throws Exception {
        return Screens.row(list, position).findViewById(id);
    }

    /** Taps a selection field and the rows of its dialog; a multiple choice is confirmed. */
    private static void select(View field, int... rows) throws Exception {
        Screens.release(field);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView choices = dialog.findViewById(R.id.rvChoices);
        // Measured and laid out by hand so the dialog's RecyclerView creates holders for its rows;
        // otherwise findViewHolderForAdapterPosition returns null.
        choices.measure(0, 0);
        choices.layout(0, 0, 1000, 1000);
        for (int row : rows) {
            View choice = choices.findViewHolderForAdapterPosition(row).itemView;
            CheckBox box = choice.findViewById(R.id.cbSelection);
            // A visible checkbox marks a multiple-choice row, which gets ticked; otherwise the row
            // itself is tapped.
            if (box.getVisibility() == View.VISIBLE)
                box.performClick();
            else
                choice.performClick();
        }
        // btnSelect is tapped only when visible, which confirms a multiple choice.
        if (dialog.findViewById(R.id.btnSelect).getVisibility() == View.VISIBLE)
            dialog.findViewById(R.id.btnSelect).performClick();
    }

    @Test
    public void aJsonFormShowsValidatesAndGivesItsValues() throws Exception {
        FormHost host = Robolectric.buildActivity(FormHost.class).setup().get();
        List<BaseFormObject> objects = FormJsonBuilder.createFormJsonArray(host, FORM);
        assertEquals(11, objects.size());
        EditTextFormObject email = (EditTextFormObject) objects.get(2);
        // The 'email' input type becomes text with the email address variation.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, email.getInputType());
        // the country code gives the mobile its dialling prefix
        assertEquals("+961", objects.get(3).getValue());

        FormAdapter adapter = new FormAdapter(host, objects, host.list.getLayoutManager());
        host.list.setAdapter(adapter);
        // the first empty mandatory field fails the form
        FormValidObject valid = adapter.isValid();
        // The error is null here, unlike the format errors below, so an empty mandatory field
        // fails without a message.
        assertFalse(valid.isValid);
        assertNull(valid.error);

        ((EditText) field(host.list, 1, R.id.frm_val_element)).setText("Rami");
        ((EditText) field(host.list, 2, R.id.frm_val_element)).setText("rami@");
        valid = adapter.isValid();
        // 'rami@' has no domain and fails with the emailError string.
        assertEquals(host.getString(R.string.emailError), valid.error);
        // a domain ending longer than four letters is an address too
        ((EditText) field(host.list, 2, R.id.frm_val_element)).setText("rami@school.education");
        ((EditText) field(host.list, 3, R.id.frm_val_element)).setText("+96112");
        // With name and email passing, the mobile is the first failure: '+96112' is rejected,
        // while '+96171123456' passes.
        assertEquals(host.getString(R.string.invalidPhoneNumber), adapter.isValid().error);
        ((EditText) field(host.list, 3, R.id.frm_val_element)).setText("+96171123456");
        assertTrue(adapter.isValid().isValid);

        // nothing picked yet: the splitter, the button and the single choice are left out
        JSONObject values = adapter.getValues();
        assertFalse(values.has("city"));
        assertEquals(0, values.getJSONArray("langs").length());
        // Birth keeps its JSON value '01/02/2000', and row 5 shows the same text.
        assertEquals("01/02/2000", values.getString("birth"));
        assertEquals("01/02/2000", ((TextView) field(host.list, 5, R.id.frm_val_element)).getText().toString());
        assertEquals("off", values.getString("news"));

        // Picks country row 0 for the phone, then types the digits; together they give the
        // '+96171123456' checked below.
        select(field(host.list, 4, R.id.frm_loc_element), 0);
        ((EditText) field(host.list, 4, R.id.frm_val_element)).setText("71123456");
        // City row 1 is Saida, so its key 's' is stored.
        select(field(host.list, 6, R.id.frm_val_element), 1);
        // Both languages are ticked in order, so the array holds 'ar' then 'en'.
        select(field(host.list, 7, R.id.frm_val_element), 0, 1);
        ((Switch) field(host.list, 8, R.id.frm_switch_button)).performClick();
        // Tapping the button row calls submit on the host through the name given in FORM.
        field(host.list, 9, R.id.frm_val_element).performClick();
        assertEquals(1, host.submitted);
        // each row spans the form
        assertEquals(host.list.getWidth(), Screens.row(host.list, 9).getWidth());

        values = adapter.getValues();
        assertEquals("+96171123456", values.getString("phone"));
        assertEquals("s", values.getString("city"));
        assertEquals("ar", values.getJSONArray("langs").getString(0));
        assertEquals("en", values.getJSONArray("langs").getString(1));
        // The switch click turned 'off' into 'on', and the name typed at the start is still held.
        assertEquals("on", values.getString("news"));
        assertEquals("Rami", values.getString("name"));
    }

    @Test
    public void aRecycledRowShowsAndWritesOnlyItsOwnObject() throws Exception {
        FormHost host = Robolectric.buildActivity(FormHost.class).setup().get();
        // One holder is bound to two objects in turn, as a RecyclerView does when it reuses a row.
        EditTextViewHolder holder = new EditTextViewHolder(LayoutInflater.from(host).inflate(R.layout.frm_edit_text_layout, null));
        EditTextFormObject first = new EditTextFormObject("a", "A"), second = new EditTextFormObject("b", "B");
        holder.registerViewHolder(host, first);
        holder.editText.setText("one");
        holder.registerViewHolder(host, second);
        // Binding the second object clears the text, and a later edit goes only to the second, so
        // the first keeps 'one'.
        assertEquals("", holder.editText.getText().toString());
        holder.editText.setText("two");
        assertEquals("one", first.getValue());
        assertEquals("two", second.getValue());

        PhoneViewHolder phone = new PhoneViewHolder(LayoutInflater.from(host).inflate(R.layout.frm_phone_layout, null));
        PhoneFormObject home = new PhoneFormObject(new JSONObject("{'key':'home'}"));
        // The phone holder follows the same rule: rebound to 'work', its field is empty and 'home'
        // keeps its number.
        phone.registerViewHolder(host, home);
        phone.mEt.setText("71123456");
        phone.registerViewHolder(host, new PhoneFormObject(new JSONObject("{'key':'work'}")));
        assertEquals("", phone.mEt.getText().toString());
        assertEquals("71123456", home.getValue());
    }

    @Test
    public void theComponentsWorkOnTheirOwn() throws Exception {
        FormHost host = Robolectric.buildActivity(FormHost.class).setup().get();
        // number picker: a range, then a list of pairs whose ids are not their positions
        AMNumberPicker numbers = new AMNumberPicker(host);
        // With a range of 1 to 5, picking 4 sets the value, tells the listener and shows '4'.
        numbers.setMinMax(1, 5);
        final int[] told = {-1};
        numbers.setNumberPickerDialogInterface(value -> told[0] = value);
        Screens.pick(numbers, 4);
        assertEquals(4, numbers.getValue());
        assertEquals(4, told[0]);
        assertEquals("4", numbers.getDisplayedValue());
        // With pairs, position 1 is (9, 'Nine'), so the value is the id 9 and the text 'Nine', not
        // the position.
        numbers.setValues(new ArrayList<>(Arrays.asList(new android.util.Pair<>(7, "Seven"), new android.util.Pair<>(9, "Nine"))));
        Screens.pick(numbers, 1);
        assertEquals(9, numbers.getValue());
        assertEquals("Nine", numbers.getText().toString());

        // selection field: the dialog's filter narrows the rows, a tap picks one
        AMSelectionField selection = new AMSelectionField(host);
        SelectionFieldFormObject cities = new SelectionFieldFormObject("city", "City",
                new ArrayList<>(Arrays.asList(new SelectionValue("b", "Beirut"), new SelectionValue("s", "Saida"), new SelectionValue("t", "Tyre"))), false);
        selection.setFormObj(cities);
        Screens.release(selection);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etFilter)).setText("S");
        RecyclerView choices = dialog.findViewById(R.id.rvChoices);
        // Of Beirut, Saida and Tyre only Saida passes the filter 'S', so one row is left.
        assertEquals(1, choices.getAdapter().getItemCount());
        choices.measure(0, 0);
        choices.layout(0, 0, 1000, 1000);
        // Filtered row 0 is Saida, so the field shows its value and the object stores key 's'.
        choices.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("Saida", selection.getText());
        assertEquals("s", cities.getSelectedValue().getKey());
        // the field shows the value of the object it is given, an empty one too
        selection.setFormObj(new SelectionFieldFormObject("town", "Town", false));
        assertEquals("", selection.getText());
        selection.setFormObj(cities);
        assertEquals("Saida", selection.getText());

        // date picker: the date picked in its dialog, in its format
        AMDatePicker date = new AMDatePicker(host, "yyyy-MM-dd");
        Screens.release(date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0, so 4 is May and the text reads '2020-05-17'.
        picker.updateDate(2020, 4, 17);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        Screens.idle(100);
        assertEquals("2020-05-17", date.getText().toString());
        // a date field given another format reads and writes in it
        DatePickerFormObject day = new DatePickerFormObject("day", "Day", "");
        // The value is read and written in the given format, so '2020-05-17' comes back unchanged.
        day.setDateFormat("yyyy-MM-dd", null);
        day.setValue("2020-05-17");
        assertEquals("2020-05-17", day.getValue());
    }

    @Test
    public void theAttachmentViewTakesPhotosAndRemovesThem() throws Exception {
        FormHost host = Robolectric.buildActivity(FormHost.class).setup().get();
        // inflated with a themed context, not the activity itself
        AMAttachmentView attachments = new AMAttachmentView(new android.view.ContextThemeWrapper(host, com.qualelor.mehe.R.style.AppTheme),
                Robolectric.buildAttributeSet().build());
        host.setContentView(attachments);
        attachments.setActivity(host);
        View attach = attachments.findViewById(R.id.ib_attachment);

        // the camera: asked for its permission first
        attach.performClick();
        // The positive button chooses the camera, which first asks for CAMERA.
        chooseInDialog(android.content.DialogInterface.BUTTON_POSITIVE);
        assertEquals(android.Manifest.permission.CAMERA, shadowOf(host).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(host.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        // The grant is passed on by hand, as the activity would do; the camera intent starts only
        // after it.
        attachments.handlePermissions(attachments.CAMERA_PERMISSION_CODE, new String[]{android.Manifest.permission.CAMERA},
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        Intent camera = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera answers with a Bitmap under the 'data' extra.
        attachments.handleIntentResults(attachments.CAMERA_CODE, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));

        attach.performClick();
        // The negative button opens the gallery through ACTION_GET_CONTENT.
        chooseInDialog(android.content.DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(host).getNextStartedActivityForResult().intent.getAction());
        // a gallery answers with a content Uri
        Uri picked = Uri.parse("content://media.test/images/1");
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The shadow resolver serves a 4 by 4 PNG for the picked Uri so it can be opened.
        shadowOf(host.getContentResolver()).registerInputStreamSupplier(picked, () -> new java.io.ByteArrayInputStream(png.toByteArray()));
        attachments.handleIntentResults(attachments.GALLERY_CODE, Activity.RESULT_OK, new Intent().setData(picked));
        // A cancelled result adds nothing, so the count stays 2: the camera Bitmap first, then the
        // Uri.
        attachments.handleIntentResults(attachments.GALLERY_CODE, Activity.RESULT_CANCELED, null);
        assertEquals(2, attachments.getAttachments().size());
        assertTrue(attachments.getAttachments().get(0) instanceof Bitmap);

        RecyclerView list = attachments.findViewById(R.id.frm_attachment_rv);
        android.widget.ImageView thumbnail = Screens.row(list, 1).findViewById(R.id.ivAttachment);
        // The test waits until the thumbnail of row 1 has a drawable before it removes anything.
        Screens.settle(() -> thumbnail.getDrawable() != null);
        // Removing row 0 drops the Bitmap and leaves the Uri.
        Screens.row(list, 0).findViewById(R.id.ibRemove).performClick();
        assertEquals(1, attachments.getAttachments().size());
        assertTrue(attachments.getAttachments().get(0) instanceof Uri);
        // attachments given anew replace the shown ones
        attachments.setAttachments(new ArrayList<>());
        // Waits until the RecyclerView has no rows left.
        Screens.settle(() -> list.getChildCount() == 0);
    }

    /**
     * Taps the given button of the latest AlertDialog, then calls Screens.idle(100) before the
     * next step.
     */
    private static void chooseInDialog(int button) throws Exception {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        Screens.idle(100);
    }
}
