/*
 * Exercises the card content provider through the application's ContentResolver. It checks stored
 * data with name-sorted queries and counts change notifications through the resolver's shadow. The
 * tests cover insert, update and delete, the rules for required columns, and URIs with an extra
 * path segment that match nothing.
 */
package com.lannomex.vipwallet.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProviderTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();
    /**
     * This is the collection URI; the same URI with an id appended is not matched, as
     * otherUriMatchesNothing shows.
     */
    private final Uri cards = Uri.parse("content://com.lannomex.vipwallet.lite.provider/cards");

    private static ContentValues card(String name, String barcode) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("barcode", barcode);
        return values;
    }

    private String names() {
        StringBuilder names = new StringBuilder();
        // Names come back sorted, each followed by ';', so an empty table gives "" and one card
        // with an empty name gives ";".
        try (Cursor c = resolver.query(cards, new String[]{"name"}, null, null, "name")) {
            while (c.moveToNext())
                names.append(c.getString(0)).append(';');
        }
        return names.toString();
    }

    @Test
    public void insertQueryUpdateDeleteThroughResolver() {
        resolver.insert(cards, card("Bakery", "111"));
        Uri books = resolver.insert(cards, card("Books", "222"));
        // The first insert creates the database file VipWallet.db.
        assertTrue(context.getDatabasePath("VipWallet.db").exists());
        assertEquals("Bakery;Books;", names());
        // Each insert adds one notification, giving 2.
        assertEquals(2, shadowOf(resolver).getNotifiedUris().size());

        assertEquals(1, resolver.update(cards, card("Cafe", "333"), "_id=?",
                new String[]{books.getLastPathSegment()}));
        assertEquals("Bakery;Cafe;", names());
        // The count stays at 2 after the update, while the delete below raises it to 3.
        assertEquals(2, shadowOf(resolver).getNotifiedUris().size());

        assertEquals(1, resolver.delete(cards, "name=?", new String[]{"Bakery"}));
        assertEquals("Cafe;", names());
        assertEquals(3, shadowOf(resolver).getNotifiedUris().size());
    }

    @Test
    public void nameAndBarcodeAreRequired() {
        // A missing barcode or name returns a URI ending in "-1" instead of throwing, and no row
        // is stored.
        assertEquals("-1", resolver.insert(cards, card("Bakery", null)).getLastPathSegment());
        assertEquals("-1", resolver.insert(cards, card(null, "111")).getLastPathSegment());
        // An empty name is accepted; only null counts as missing.
        resolver.insert(cards, card("", "111"));
        assertEquals(";", names());
    }

    @Test
    public void otherUriMatchesNothing() {
        Uri other = Uri.withAppendedPath(cards, "1");
        resolver.insert(cards, card("Bakery", "111"));
        // For an unmatched URI, query and insert return null, update and delete return 0, and the
        // existing row is left unchanged.
        assertNull(resolver.query(other, null, null, null, null));
        assertNull(resolver.insert(other, card("Books", "222")));
        assertEquals(0, resolver.update(other, card("Books", "222"), null, null));
        assertEquals(0, resolver.delete(other, null, null));
        assertEquals("Bakery;", names());
    }
}
