/*
 * Callback a fragment uses to have its host collapse an action view.
 */
package app.callback;

public interface CollapseListener {
    public void collapseActionView();
}
