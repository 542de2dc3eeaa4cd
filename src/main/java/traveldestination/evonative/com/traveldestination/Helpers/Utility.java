package traveldestination.evonative.com.traveldestination.Helpers;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import traveldestination.evonative.com.traveldestination.R;

/**
 * Static helpers shared by the screens and adapters.
 */
public class Utility {

    /**
     * Turns a creation time stored as UTC milliseconds into the device's local date and time.
     */
    public static String getUTCtoLocal(long createdAt) throws ParseException {
        SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = utcFormat.parse(utcFormat.format(new Date(createdAt)));
        SimpleDateFormat localFormat = new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault());
        localFormat.setTimeZone(TimeZone.getDefault());
        return localFormat.format(date);
    }

    /**
     * Offline the status line says so, online it is hidden.
     */
    public static void showConnectivityStatus(boolean isConnected, TextView tvConnectionStatus) {
        if (isConnected) {
            tvConnectionStatus.setVisibility(View.GONE);
        } else {
            tvConnectionStatus.setText(R.string.no_internet_connection);
            tvConnectionStatus.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Draws the view into a bitmap, saves it as a PNG in the app's cache and offers it to the apps
     * that take a shared image.
     */
    public static void sharePost(Context context, View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(context.getCacheDir(), "shared_post.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.share_post));
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    public static int convertDpToPixel(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
