/*
 * Adapter: the support library's Loader under the short name that CardListActivity uses.
 */
package android.support.v4.b;

import android.support.v4.content.Loader;

public class e<D> {

    private final Loader<D> loader;

    public e(Loader<D> loader) {
        this.loader = loader;
    }

    public Loader<D> loader() {
        return loader;
    }
}
