/*
 * Drives the card list screen under Robolectric, with a scanner activity registered so that the
 * add button and list taps resolve to real intents. Each test starts the activity and seeds cards
 * either through the content provider or through a simulated scan result. It then idles the main
 * looper and polls until the list adapter shows the expected rows, because the list only catches
 * up with provider changes after background work. Dialog buttons are clicked on the latest shown
 * dialog, and stored rows are read back through the resolver in `_id` order to check what each
 * confirmation did.
 */
package com.lannomex.vipwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lannomex.vipwallet.db.Provider;
import com.lannomex.vipwallet.lite.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CardListActivityTest {

    /**
     * Intent actions the scanner activity answers; the activity's own intents must use these same
     * actions to resolve.
     */
    private static final String SCAN = "com.google.zxing.client.android.SCAN";
    private static final String ENCODE = "com.google.zxing.client.android.ENCODE";

    private ActivityController<CardListActivity> controller;
    private CardListActivity activity;

    /** The barcode scanner app stand-in: an activity that answers ZXing's intents. */
    @Before
    public void installScannerApp() {
        // Implicit intents started with startActivity get CATEGORY_DEFAULT added, so each filter
        // must declare that category or nothing would match.
        ComponentName scanner = new ComponentName("com.google.zxing.client.android", "Scanner");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(scanner);
        for (String action : new String[]{SCAN, ENCODE}) {
            IntentFilter filter = new IntentFilter(action);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            pm.addIntentFilterForActivity(scanner, filter);
        }
    }

    private void start() {
        // setup() runs create through resume and makes the activity visible, so the toolbar, list
        // and fab exist when tests look them up.
        controller = Robolectric.buildActivity(CardListActivity.class).setup();
        activity = controller.get();
    }

    private ListView list() {
        return activity.findViewById(R.id.list);
    }

    /**
     * Checks the condition before the deadline, so a condition that already holds returns at once.
     * Each failed pass drains queued main-looper tasks, then sleeps 10 ms so background loads can
     * post back. After 10 seconds it fails with "timed out".
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Turns an interrupt into a test failure instead of letting the test go on
                // mid-wait.
                throw new AssertionError(e);
            }
        }
    }

    private void waitForRows(int rows) {
        waitFor(() -> list().getAdapter().getCount() == rows);
    }

    /**
     * Builds each row's view fresh, with no recycled view, and reads its text, which relies on
     * every row view being a TextView holding the card name.
     */
    private List<String> listedNames() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list().getAdapter().getCount(); i++)
            names.add(((TextView) list().getAdapter().getView(i, null, list())).getText().toString());
        return names;
    }

    /**
     * Returns rows in insertion order as "name|barcode|format", for example
     * "Grocer|4006381333931|EAN_13"; try-with-resources closes the cursor.
     */
    private List<String> storedRows() {
        List<String> rows = new ArrayList<>();
        try (Cursor c = activity.getContentResolver().query(Provider.CONTENT_URI,
                new String[]{"name", "barcode", "format"}, null, null, "_id")) {
            while (c.moveToNext())
                rows.add(c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2));
        }
        return rows;
    }

    private void insert(String name, String barcode) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("barcode", barcode);
        // The format is fixed to QR_CODE, which is why the tap test expects ENCODE_FORMAT
        // "QR_CODE".
        values.put("format", "QR_CODE");
        activity.getContentResolver().insert(Provider.CONTENT_URI, values);
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling after the click lets dismissal and any handler work finish before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the add button and answers the scan; returns the intent that the button started. */
    private Intent scan(int resultCode, String barcode) {
        activity.findViewById(R.id.fab).performClick();
        // Consumes the intent the fab started for a result; receiveResult needs that exact request
        // to route the answer back.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent result = new Intent();
        result.putExtra("SCAN_RESULT", barcode);
        // Every simulated result carries EAN_13, which is why a stored scanned card ends in
        // "|EAN_13".
        result.putExtra("SCAN_RESULT_FORMAT", "EAN_13");
        shadowOf(activity).receiveResult(request, resultCode, result);
        shadowOf(Looper.getMainLooper()).idle();
        return request;
    }

    @Test
    public void startShowsToolbarListAndAddButton() {
        start();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.app_name), toolbar.getTitle().toString());
        assertNotNull(toolbar.getLogo());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fab).getVisibility());
        // Waiting for the adapter's cursor means the first load has finished, so a count of zero
        // shows an empty table rather than a list that has not loaded yet.
        waitFor(() -> ((android.support.v4.widget.CursorAdapter) list().getAdapter()).getCursor() != null);
        assertEquals(0, list().getAdapter().getCount());
    }

    @Test
    public void listShowsInsertedCardsByItself() {
        start();
        // Rows go straight into the provider with no action on the activity, so the list must pick
        // them up on its own.
        insert("Bakery", "111");
        insert("Books", "222");
        waitForRows(2);
        assertEquals(List.of("Bakery", "Books"), listedNames());
    }

    @Test
    public void addStoresScannedCardOnlyOnOk() {
        start();
        // A cancelled scan still carries extras, so the absence of a dialog here shows the result
        // code is honoured.
        assertEquals(SCAN, scan(Activity.RESULT_CANCELED, null).getAction());
        assertNull(ShadowDialog.getLatestDialog());
        // An OK result whose barcode is empty also opens no naming dialog.
        scan(Activity.RESULT_OK, "");
        assertNull(ShadowDialog.getLatestDialog());

        scan(Activity.RESULT_OK, "4006381333931");
        // Answering no to the naming dialog stores nothing.
        click(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(List.of(), storedRows());

        scan(Activity.RESULT_OK, "4006381333931");
        // The dialog's custom view container is expected to hold the name EditText as its first
        // child.
        ViewGroup custom = latestDialog().findViewById(R.id.custom);
        ((EditText) custom.getChildAt(0)).setText("Grocer");
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        // The stored row combines the typed name, the scanned barcode and the scanner's format.
        assertEquals(List.of("Grocer|4006381333931|EAN_13"), storedRows());
        waitForRows(1);
        assertEquals(List.of("Grocer"), listedNames());
    }

    @Test
    public void tapAsksScannerToShowBarcode() {
        start();
        insert("Bakery", "111");
        insert("Books", "222");
        waitForRows(2);
        // Position 1 is Books, so the encode request must carry its barcode "222".
        shadowOf(list()).performItemClick(1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ENCODE, intent.getAction());
        assertEquals("222", intent.getStringExtra("ENCODE_DATA"));
        assertEquals("QR_CODE", intent.getStringExtra("ENCODE_FORMAT"));
    }

    /**
     * Finds the menu inside the contextual action bar, triggers its delete item, then answers the
     * confirmation with the given button. An action mode must already be active, which checking
     * list items starts.
     */
    private void deleteChecked(int button) {
        ViewGroup bar = activity.findViewById(R.id.action_mode_bar);
        for (int i = 0; i < bar.getChildCount(); i++)
            if (bar.getChildAt(i) instanceof ActionMenuView)
                ((ActionMenuView) bar.getChildAt(i)).getMenu().performIdentifierAction(R.id.mnu_delete, 0);
        click(latestDialog(), button);
    }

    @Test
    public void deleteRemovesCheckedCardsAfterYes() {
        start();
        insert("A", "1");
        insert("B", "2");
        insert("C", "3");
        waitForRows(3);
        list().setItemChecked(0, true);
        list().setItemChecked(2, true);
        // Lets the action mode start and its bar be laid out before deleteChecked looks for it.
        shadowOf(Looper.getMainLooper()).idle();

        // Answering no keeps all three rows and leaves A and C checked, so the second attempt
        // deletes the same pair.
        deleteChecked(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(3, storedRows().size());

        deleteChecked(DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("B|2|QR_CODE"), storedRows());
        waitForRows(1);
        assertEquals(List.of("B"), listedNames());
    }

    @Test
    public void aboutDialogSurvivesRecreationUntilClosed() {
        start();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_about, 0);
        AlertDialog about = latestDialog();
        assertTrue(about.isShowing());
        TextView message = about.findViewById(android.R.id.message);
        assertEquals("Version 1.1 (2)\nBy Lannomex", message.getText().toString());

        // Recreation builds a new activity; a different dialog instance that is showing proves the
        // activity restores the about dialog itself.
        controller.recreate();
        AlertDialog again = latestDialog();
        assertTrue(again != about && again.isShowing());

        // After the dialog is closed, a further recreation must not bring it back.
        click(again, DialogInterface.BUTTON_POSITIVE);
        controller.recreate();
        assertFalse(latestDialog().isShowing());
    }
}
