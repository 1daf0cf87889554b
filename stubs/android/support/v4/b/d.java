/*
 * Adapter: the support library's CursorLoader under the short name that CardListActivity creates.
 */
package android.support.v4.b;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

public class d extends e<Cursor> {

    public d(Context context, Uri uri, String[] projection, String selection,
             String[] selectionArgs, String sortOrder) {
        super(new CursorLoader(context, uri, projection, selection, selectionArgs, sortOrder));
    }
}
