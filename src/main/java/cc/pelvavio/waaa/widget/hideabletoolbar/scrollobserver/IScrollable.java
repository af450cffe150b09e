/*
 * Scrollable content that leaves space clear at its top and reports scroll direction.
 */
package cc.pelvavio.waaa.widget.hideabletoolbar.scrollobserver;

public interface IScrollable {

    void setTopClearance(int height);

    void setScrollableCallbacks(IScrollableCallbacks callbacks);

}
