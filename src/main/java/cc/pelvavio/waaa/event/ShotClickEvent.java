/*
 * Empty marker event that is posted each time the shot button is clicked.
 */
package cc.pelvavio.waaa.event;

public class ShotClickEvent {
}
