/*
 * Event that pairs a uuid with an integer follow state. The field default of 1 is always
 * overwritten by the constructor's argument.
 */
package cc.pelvavio.waaa.event;

public class UpdateFollowEvent {
    public String uuid;
    public int followState = 1;

    public UpdateFollowEvent(String uuid, int followState) {
        this.uuid = uuid;
        this.followState = followState;
    }

    public String getUuid() {
        return uuid;
    }

    public int getFollowState() {
        return followState;
    }
}
