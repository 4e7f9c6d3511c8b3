/*
 * Holds one stored message as it is read back, where read tells whether the message has been
 * opened; all fields are public and can be changed.
 */
package app.notification;

/**
 * One stored push message, as a row of the NOTIFICATIONS table.
 */
public class NotificationItem {

    public String id;
    public String title;
    public String body;
    public String url;
    public String imageUrl;
    public boolean read;

    public NotificationItem(String id, String title, String body, String url, String imageUrl, boolean read) {
        this.id = id;
        this.title = title;
        this.body = body;
        this.url = url;
        this.imageUrl = imageUrl;
        this.read = read;
    }
}
