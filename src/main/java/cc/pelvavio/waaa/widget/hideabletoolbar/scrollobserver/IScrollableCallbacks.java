/*
 * Gets an event from an IScrollable each time it scrolls up or down.
 */
package cc.pelvavio.waaa.widget.hideabletoolbar.scrollobserver;

public interface IScrollableCallbacks {

    void onScrollUp();

    void onScrollDown();

}
