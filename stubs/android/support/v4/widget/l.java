/*
 * Adapter: the support library's SimpleCursorAdapter under the short name that CardListActivity
 * uses.
 */
package android.support.v4.widget;

import android.content.Context;
import android.database.Cursor;

public class l extends SimpleCursorAdapter {

    public l(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
    }

    /** The current cursor. */
    public Cursor a() {
        return getCursor();
    }

    /** Swaps in a new cursor. */
    public void b(Cursor cursor) {
        swapCursor(cursor);
    }
}
