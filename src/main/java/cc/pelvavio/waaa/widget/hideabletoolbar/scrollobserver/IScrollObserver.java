/*
 * Implemented by hosts that attach to scrollable content for scroll-direction events.
 */
package cc.pelvavio.waaa.widget.hideabletoolbar.scrollobserver;

public interface IScrollObserver {

    void observeScrollable(IScrollable scrollable);

}
