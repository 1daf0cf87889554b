/*
 * Adapter: ZXing's IntentIntegrator (the barcode scanner app's intents) under the short name
 * that CardListActivity calls.
 */
package com.a.a.a.a;

import android.app.Activity;
import android.content.Intent;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

public class a extends IntentIntegrator {

    public a(Activity activity) {
        super(activity);
    }

    /** Starts a scan in the barcode scanner app. */
    public void a() {
        initiateScan();
    }

    /** Asks the barcode scanner app to show contents as a barcode of the given format. */
    public void a(String contents, String format) {
        addExtra("ENCODE_FORMAT", format);
        shareText(contents);
    }

    /** Parses a scan's activity result; null when it is not one. */
    public static b a(int requestCode, int resultCode, Intent intent) {
        IntentResult result = parseActivityResult(requestCode, resultCode, intent);
        return result == null ? null : new b(result);
    }
}
