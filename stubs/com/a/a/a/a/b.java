/*
 * Adapter: ZXing's IntentResult under the short name that CardListActivity reads.
 */
package com.a.a.a.a;

import com.google.zxing.integration.android.IntentResult;

public class b {

    private final IntentResult result;

    b(IntentResult result) {
        this.result = result;
    }

    /** The barcode's contents. */
    public String a() {
        return result.getContents();
    }

    /** The barcode's format name. */
    public String b() {
        return result.getFormatName();
    }
}
