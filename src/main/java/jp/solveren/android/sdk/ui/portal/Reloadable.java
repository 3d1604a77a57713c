/*
 * Lets a portal view be told to load its content again.
 */
package jp.solveren.android.sdk.ui.portal;

public interface Reloadable {
    void reload();
}
