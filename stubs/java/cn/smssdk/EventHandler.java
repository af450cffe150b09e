// Stand-in for Mob SMSSDK's EventHandler: receives the result of an SMSSDK call (see SMSSDK for the
// stand-in's verification code rule).
package cn.smssdk;

public class EventHandler {

    public void afterEvent(int event, int result, Object data) {
    }
}
