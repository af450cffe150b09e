/*
 * Empty marker event class whose type alone is the message.
 */
package cc.pelvavio.waaa.event;

public class RefreshLinkedVideoEvent {
}
