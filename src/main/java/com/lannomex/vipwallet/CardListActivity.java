/*
 * Lists stored cards and lets the user add, show and delete them; everything goes through
 * Provider.CONTENT_URI. A CursorLoader started in onCreate feeds cursors to cardAdapter through
 * the loader callbacks. The floating button starts a ZXing scan whose result returns to
 * onActivityResult, which asks for a name and inserts a row. Tapping a row asks the scanner app to
 * encode and display that row's barcode, and multi-choice mode deletes the checked rows. The
 * provider notifies the URI after insert and delete, and its query cursors watch that URI, so the
 * list reloads without explicit refresh calls.
 */
package com.lannomex.vipwallet;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.lannomex.vipwallet.db.Provider;
import com.lannomex.vipwallet.lite.R;

public class CardListActivity extends AppCompatActivity
        implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Created in onCreate with no cursor; it holds one only after onLoadFinished, so the loader
     * callbacks check it for null before swapping.
     */
    private SimpleCursorAdapter cardAdapter;
    private AlertDialog aboutDialog;
    /**
     * True from the moment the about dialog is shown until OK, dismiss or cancel clears it;
     * onSaveInstanceState stores it under "about" so onCreate can reopen the dialog after
     * recreation.
     */
    private boolean aboutShown;

    /**
     * Builds and shows the about dialog and keeps the reference in aboutDialog so onDestroy can
     * dismiss it; all three listeners reset aboutShown, whichever way the dialog closes.
     */
    private void showAboutDialog()
    {
        aboutDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.action_about) + " " + getString(R.string.app_name))
                .setMessage(getString(R.string.str_version, 2, "1.1")+"\n"+getString(R.string.str_author))
                .setIcon(R.mipmap.ic_launcher)
                .setPositiveButton(
                        android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                aboutShown = false;
                            }
                        })

                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        aboutShown = false;
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        aboutShown = false;
                    }
                })
                .setCancelable(true)
                .show();

        // Set after show(), so the flag is true only once the dialog has been shown.
        aboutShown = true;
    }

    // Creates the loader that reads all cards from the provider
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The _ID column must be in the projection because CursorAdapter reads row ids from it;
        // null selection and sort order load every row in the database's own order.
        return new CursorLoader(this, Provider.CONTENT_URI,
                new String[]{BaseColumns._ID,"name","barcode","format","color"},null,null,null);
    }

    // Loader reset: detach the cursor from the adapter
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (cardAdapter != null)
            cardAdapter.swapCursor(null);
    }

    // Loader finished: hand the new cursor to the adapter
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        if (cardAdapter != null)
            cardAdapter.swapCursor(data);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // parseActivityResult returns null for results that do not belong to the scan request, and
        // a cancelled or empty scan gives null or "" contents; both return without asking for a
        // name.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if(result==null||result.getContents()==null||result.getContents().equals(""))
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.enter_card_name))
                .setCancelable(true);
        // A plain single-line text field; its text becomes the card name when OK is pressed.
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        builder.setView(input);

        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ContentValues values = new ContentValues();
                // The name may be an empty string, which still satisfies the not-null column;
                // color is never set here, so it stays null.
                values.put("name", input.getText().toString());
                values.put("barcode", result.getContents());
                values.put("format", result.getFormatName());
                // Goes through Provider.insert, whose notifyChange makes the loader reload and the
                // new card appear in the list.
                CardListActivity.this.getContentResolver().insert(Provider.CONTENT_URI, values);
            }
        })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener(){

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_list);

        Toolbar toolbar = findViewById(R.id.toolbar);

        if (toolbar!=null)
        {
            setSupportActionBar(toolbar);
            toolbar.setTitle(R.string.app_name);
            // getSupportActionBar returns the toolbar just set, so it is non-null inside this
            // branch.
            getSupportActionBar().setIcon(R.mipmap.ic_launcher);
        }

        final ListView listView = findViewById(R.id.list);
        // Only the "name" column is shown, in text1 of each row; the content-observer flag also
        // makes the adapter watch the cursor it is given.
        cardAdapter = new SimpleCursorAdapter(
                this, R.layout.card_list_item,
                null,
                new String[]{"name"},
                new int[]{android.R.id.text1},
                CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
        listView.setAdapter(cardAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IntentIntegrator integrator = new IntentIntegrator(CardListActivity.this);
                // The list position equals the cursor row, because the adapter builds one row per
                // cursor row in the same order.
                Cursor cursor = cardAdapter.getCursor();
                cursor.moveToPosition(position);
                String format = cursor.getString(cursor.getColumnIndex("format"));
                // Passes the stored format name so the barcode app encodes the same symbology that
                // was scanned, rather than its default.
                integrator.addExtra("ENCODE_FORMAT", format);
                // Starts the scanner app's encode screen, which displays the stored barcode text
                // as a code.
                integrator.shareText(
                        cursor.getString(cursor.getColumnIndex("barcode")));
            }
        });

        listView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

                // Opens the confirm dialog only for the delete item and only with at least one row
                // checked; it returns true either way, so the click counts as handled.
                if (item.getItemId() == R.id.mnu_delete &&
                        listView.getCheckedItemCount()>0)
                    new AlertDialog.Builder(CardListActivity.this)
                            .setTitle(R.string.confirm_delete)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Builds one placeholder per checked id, so the ids are passed
                                    // as arguments and not put into the SQL text. Example: checked
                                    // ids 4 and 9 give args {"4","9"} and the clause "_id in
                                    // (?,?)".
                                    String deleteClause = BaseColumns._ID + " in (";
                                    String[] deleteArgs = new String[listView.getCheckedItemCount()];
                                    String[] deleteClauseArray = new String[listView.getCheckedItemCount()];

                                    int i=0;
                                    // getCheckedItemIds needs an adapter with stable ids, which
                                    // CursorAdapter reports; the ids are read when Yes is pressed,
                                    // not when the dialog opened.
                                    for(long id:listView.getCheckedItemIds())
                                    {
                                        deleteArgs[i] = String.valueOf(id);
                                        deleteClauseArray[i] = "?";
                                        i++;
                                    }

                                    deleteClause+= TextUtils.join(",",deleteClauseArray)+")";
                                    CardListActivity.this.getContentResolver().delete(Provider.CONTENT_URI, deleteClause, deleteArgs);
                                }
                            })
                            .setCancelable(true)
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                return true;
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Supplies the action-mode menu that holds the delete item handled above.
                getMenuInflater().inflate(R.menu.menu_action_mode, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // False tells the framework that the action-mode menu was not changed.
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Redraws the rows so checked highlighting clears when the action mode ends, and
                // rebuilds the options menu that was hidden during the mode.
                cardAdapter.notifyDataSetChanged();
                CardListActivity.this.invalidateOptionsMenu();
            }

            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {

            }
        });

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The scan result comes back through onActivityResult.
                new IntentIntegrator(CardListActivity.this).initiateScan();
            }
        });
        // Loader id 0 with this activity as callbacks; after recreation initLoader reconnects to
        // the existing loader instead of starting a new query.
        getSupportLoaderManager().initLoader(0, null, this);

        // Reopens the about dialog if it was showing when the previous instance saved its state.
        if (savedInstanceState!=null)
        {
            if (savedInstanceState.getBoolean("about",false))
                showAboutDialog();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_card_list, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog so its window does not outlive the activity. onSaveInstanceState
        // has already run by now, so the dismiss listener clearing aboutShown does not change the
        // saved value.
        if (aboutShown&&aboutDialog!=null) {
            aboutDialog.dismiss();
            aboutDialog = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id)
        {
            case R.id.action_about:
                showAboutDialog();
                break;
            default:
                break;
        }

        // The superclass is called for every item, including about, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("about", aboutShown);
        super.onSaveInstanceState(outState);
    }
}
