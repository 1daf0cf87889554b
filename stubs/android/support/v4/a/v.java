/*
 * Adapter: the support library's LoaderManager and its callbacks under the short names that
 * CardListActivity calls and implements.
 */
package android.support.v4.a;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.b.e;
import android.support.v4.content.Loader;

public class v {

    /** The loader callbacks: create, finished, reset. */
    public interface a<D> {
        e<D> a(int id, Bundle args);

        void a(e<D> loader, D data);

        void a(e<D> loader);
    }

    private final LoaderManager loaderManager;

    public v(LoaderManager loaderManager) {
        this.loaderManager = loaderManager;
    }

    /** Starts the loader with this id, or reconnects to the running one. */
    public <D> void a(int id, Bundle args, final a<D> callbacks) {
        loaderManager.initLoader(id, args, new LoaderManager.LoaderCallbacks<D>() {
            @Override
            public Loader<D> onCreateLoader(int id, Bundle args) {
                return callbacks.a(id, args).loader();
            }

            @Override
            public void onLoadFinished(Loader<D> loader, D data) {
                callbacks.a(new e<>(loader), data);
            }

            @Override
            public void onLoaderReset(Loader<D> loader) {
                callbacks.a(new e<>(loader));
            }
        });
    }
}
