package education.fipnizon.numlgpacalculator.Models;

/**
 * Posted on the EventBus by the main screen's dialogs: 2 exit, 3 sign out, 4 privacy policy.
 */
public class MessageEvent {

    public final int code;

    public MessageEvent(int code) {
        this.code = code;
    }
}
