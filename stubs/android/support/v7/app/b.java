/*
 * Adapter: the support library's AlertDialog and its builder under the short names that
 * CardListActivity calls.
 */
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class b {

    private final AlertDialog dialog;

    b(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class a extends AlertDialog.Builder {

        public a(Context context) {
            super(context);
        }

        /** Title. */
        public a a(CharSequence title) {
            setTitle(title);
            return this;
        }

        /** Title. */
        public a a(int titleId) {
            setTitle(titleId);
            return this;
        }

        /** Message. */
        public a b(CharSequence message) {
            setMessage(message);
            return this;
        }

        /** Icon. */
        public a b(int iconId) {
            setIcon(iconId);
            return this;
        }

        /** View. */
        public a b(View view) {
            setView(view);
            return this;
        }

        /** Positive button. */
        public a a(int textId, DialogInterface.OnClickListener listener) {
            setPositiveButton(textId, listener);
            return this;
        }

        /** Negative button. */
        public a b(int textId, DialogInterface.OnClickListener listener) {
            setNegativeButton(textId, listener);
            return this;
        }

        public a a(DialogInterface.OnDismissListener listener) {
            setOnDismissListener(listener);
            return this;
        }

        public a a(DialogInterface.OnCancelListener listener) {
            setOnCancelListener(listener);
            return this;
        }

        /** Cancelable. */
        public a a(boolean cancelable) {
            setCancelable(cancelable);
            return this;
        }

        /** Shows the dialog. */
        public b c() {
            return new b(show());
        }
    }
}
