/*
 * Adapter: the support library's ActionBar under the short name that CardListActivity calls.
 */
package android.support.v7.app;

public class a {

    private final ActionBar actionBar;

    a(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /** Sets the icon. */
    public void a(int resId) {
        actionBar.setIcon(resId);
    }
}
