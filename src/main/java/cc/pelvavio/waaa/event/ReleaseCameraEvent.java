/*
 * Empty marker event, posted by ElementChooserSingleActivity before it leaves its current tab.
 */
package cc.pelvavio.waaa.event;

public class ReleaseCameraEvent {
}
