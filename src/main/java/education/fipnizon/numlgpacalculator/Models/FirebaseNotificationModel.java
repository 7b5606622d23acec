/*
 * Plain holder for one notification's title, body, date and time as strings, reachable directly or
 * through getters and setters that do no checks, so any of them may be null.
 */
package education.fipnizon.numlgpacalculator.Models;

public class FirebaseNotificationModel {

    public String title;
    public String body;
    public String date;
    public String time;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
