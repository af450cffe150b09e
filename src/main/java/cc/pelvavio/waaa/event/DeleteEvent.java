/*
 * Event object that carries one vuuid string, which its constructor sets.
 */
package cc.pelvavio.waaa.event;

public class DeleteEvent {
    public String vuuid;

    public DeleteEvent(String vuuid) {
        this.vuuid = vuuid;
    }

    public String getVuuid() {
        return vuuid;
    }
}
