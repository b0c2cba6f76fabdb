/*
 * Static helpers shared by the activities: the common font, resource colours, a custom-styled
 * short toast, and Base64 decoding of fixed text literals.
 */
package com.just.get.ten.game10.puzzle.game;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class ViewUtils {
    /**
     * A new Typeface is created from the asset on every call, so callers that style many views
     * load it once and reuse it.
     */
    public static Typeface getTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Medium.ttf");
    }

    /**
     * ContextCompat resolves the colour resource id to an ARGB int, including on older platform
     * levels.
     */
    public static int getColor(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }

    /**
     * Inflates the toast layout with no parent and puts the message in its tv view with the shared
     * font. The toast runs for the short duration.
     */
    public static void showToast(Context context, String message) {
        Toast toast = new Toast(context);
        Typeface typeface = getTypeface(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.toast, null);
        TextView tv = (TextView) view.findViewById(R.id.tv);
        tv.setText(message);
        tv.setTypeface(typeface);

        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

    /**
     * Returns the decoded text of its fixed literal through decodeBase64. The next two methods do
     * the same with their own literals.
     */
    public static String decodeFirstPart() {
        String key = "";
        key = key + "TUlJQklqQU5CZ2txaGtpRzl3MEJBUUVGQUFPQ0FROEFNSUlCQ2dLQ0FRRUFobzRkNEFxZ3FncVRUMDkrVU43UDh6dnA5VW5VOW5SNW5HdFR5N1VLc2JyTXJ2NVlkS3dMZkFseFAzcW4waUJRWHJZdDAycEVCWlFMQTBOZmJGRExrMEg=";
        return decodeBase64(key);
    }

    public static String decodeSecondPart() {
        String key = "";
        key = key + "WXYyNFJqaGx6VVdrTTNRQllJM2lqeXM0NlkwQkRkRnE1UmxNWjhkMmJYYWQwWVZYamY3MW5Qa3FyTmozckxkUkdMUHIrdUVLSS8wOXhkdm9rQU15ZGZCbkE0Snp4U0dycVpmbU5JSTRNbk9zU21tMGJFenlaS3lxZmg5U2tWQ1lablY=";
        return decodeBase64(key);
    }

    public static String decodeThirdPart() {
        String key = "";
        key = key + "bVovTVo4cmNnYWhCVVQrQzh5Y0pKWHd0QW5PTzhUcHhzK090eFJqV1R6aGNYZTR6aEdhazVzWUc2ZFNhVk1TSnlrZUdyb3JybDBIcE5tcjhZV2ljck1PblMrTm5SajFTTldwOGQydkxjWXluNkNFM3VzZnplcS9FMlBMd0lEQVFBQg==";
        return decodeBase64(key);
    }

    /**
     * Decodes with NO_WRAP and turns the bytes into a String with the platform default charset.
     * Any exception leaves the result as "Error" instead of propagating.
     */
    public static String decodeBase64(String base64) {
        String output = "Error";

        try {
            output = new String(Base64.decode(base64.getBytes(), Base64.NO_WRAP));
        } catch (Exception ex) {
        }

        return output;
    }
}
