package traveldestination.evonative.com.traveldestination.Constants;

public class Constants {

    // notificationType of a NotificationModel written when someone likes a post
    public static final int NOTIFICATION_TYPE_LIKE = 1;

    // Shown in a post's image pager when the image cannot be loaded
    public static final String HTML_ERROR_PAGE = "<html><body style=\"text-align:center;margin-top:40%\">"
            + "<p>The image could not be loaded.</p></body></html>";
}
