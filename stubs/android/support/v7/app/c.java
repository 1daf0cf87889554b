/*
 * Adapter: the support library's AppCompatActivity under the short name that CardListActivity
 * extends, with short names for the calls it makes.
 */
package android.support.v7.app;

import android.support.v7.widget.Toolbar;

public class c extends AppCompatActivity {

    /** Sets the toolbar as this activity's action bar. */
    public void a(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    /** The action bar. */
    public a h() {
        return new a(getSupportActionBar());
    }
}
