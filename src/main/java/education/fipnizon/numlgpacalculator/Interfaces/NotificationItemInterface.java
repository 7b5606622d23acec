package education.fipnizon.numlgpacalculator.Interfaces;

/**
 * Told by NotificationsAdapter when a notification's view button is clicked, with its full body.
 */
public interface NotificationItemInterface {
    void onNotificationItemClickListener(String body);
}
