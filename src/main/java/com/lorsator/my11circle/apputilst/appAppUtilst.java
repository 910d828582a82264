/*
 * Builds the feed addresses, reads network and screen state, converts between date text and epoch
 * milliseconds, and builds the intents for sharing and for opening a push. Every method is static
 * and keeps no state beyond the constants, so calls may come in any order. Dates are parsed and
 * written with Locale.US patterns in the device's default time zone. The parsing methods return
 * milliseconds as a String, or null when the text does not match.
 */
package com.lorsator.my11circle.apputilst;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.DisplayMetrics;

import com.lorsator.my11circle.appDetailActivityt;
import com.lorsator.my11circle.appPageViewActivityt;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers shared by the screens: feed addresses, network state, times and dates, sharing,
 * and the screen a push opens.
 */
public class appAppUtilst {

    /**
     * The blog whose JSON feed the app reads; here the stand-in server on this machine (stubs/).
     */
    public static final String BLOG_URL = "https://localhost:18443";
    /**
     * Prefix of the store page; the package name is appended to it, both in the share text and in
     * getIntent.
     */
    public static final String STORE_URL = "https://play.google.com/store/apps/details?id=";

    /**
     * A deadline is written in a post title as, for example, "25-12-2030 19:30".
     */
    private static final Pattern TITLE_TIME = Pattern.compile("\\d{2}-\\d{2}-\\d{4} \\d{2}:\\d{2}");

    public static String getAllUrl() {
        return BLOG_URL + "/feeds/posts/default?alt=json";
    }

    public static String getLevelUrl(String level) {
        // Uri.encode percent-encodes the label, so "Asia Cup" goes into the path as "Asia%20Cup".
        return BLOG_URL + "/feeds/posts/default/-/" + Uri.encode(level) + "?alt=json";
    }

    public static boolean isNetConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // The active network is null when nothing is connected, and that counts as offline.
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * The height in pixels of a smart banner: 32dp on short screens, 50dp, or 90dp on tall ones.
     */
    public static int getSmartBannerHeightDp(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float heightDp = metrics.heightPixels / metrics.density;
        // Example: 1920 pixels at density 3 is 640dp, which falls in the middle band, so 50dp is
        // returned as 150 pixels.
        int dp = heightDp <= 400 ? 32 : heightDp <= 720 ? 50 : 90;
        return Math.round(dp * metrics.density);
    }

    public static String httpsUrl(String url) {
        // Only a leading "http:" is changed; "https:" does not match, because its fifth character
        // is "s", so it is returned unchanged.
        return url.replaceFirst("^http:", "https:");
    }

    /**
     * Now plus the given number of minutes, in epoch milliseconds.
     */
    public static long getDelayTimeMilliseconds(int minutes) {
        // The 60_000L literal makes the product long, so large minute counts cannot overflow int;
        // 5 minutes adds 300000.
        return System.currentTimeMillis() + minutes * 60_000L;
    }

    /**
     * The deadline written in a title as epoch milliseconds, or null when the title has none.
     */
    public static String getTitleTimeLine(String title) {
        Matcher m = TITLE_TIME.matcher(title);
        // find takes the first match anywhere in the title, so "IND vs AUS | 1st T20 | 25-12-2030
        // 19:30" yields "25-12-2030 19:30".
        if (!m.find()) {
            return null;
        }
        return parse("dd-MM-yyyy HH:mm", m.group());
    }

    /**
     * The start of a "yyyy-MM-dd" day as epoch milliseconds.
     */
    public static String getMilliesForPostTime(String date) {
        return parse("yyyy-MM-dd", date);
    }

    private static String parse(String pattern, String text) {
        try {
            // parse reads only as far as the pattern needs, so text after the date is ignored;
            // text that cannot be parsed gives null.
            return String.valueOf(new SimpleDateFormat(pattern, Locale.US).parse(text).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getMilliesToStr2(long millis) {
        // Example output: "25 Dec 2030, 07:30 PM", where hh is the 12-hour clock and a is the
        // AM/PM marker.
        return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.US).format(new Date(millis));
    }

    /**
     * A "yyyy-MM-dd" day as readable text, such as "05 Dec 2026"; the text itself if it is not one.
     */
    public static String getDate(String date) {
        try {
            // Because parse stops at the end of the pattern, a full timestamp such as
            // "2026-12-10T09:00:00.000+05:30" still gives "10 Dec 2026".
            return new SimpleDateFormat("dd MMM yyyy", Locale.US).format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    public static void shareIt(Activity activity, String text) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        sendIntent.setType("text/plain");
        activity.startActivity(Intent.createChooser(sendIntent, "Share via"));
    }

    public static void shareIt(Activity activity) {
        shareIt(activity, "Download the app for fastest cricket updates : " + STORE_URL + activity.getPackageName());
    }

    /**
     * The screen a push opens: the store page for the update and rate ids, the page view for a
     * "/p/" page, the detail page for a post of the feed, else the link itself.
     */
    public static Intent getIntent(Context context, String linkId, String postUrl, String level) {
        Intent intent;
        // Checked first, so these two link ids open the store page whatever postUrl holds; case is
        // ignored.
        if (linkId.equalsIgnoreCase("AppUpdate/posts/0000011100000011")
                || linkId.equalsIgnoreCase("RateUs/posts/0000011100000010")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_URL + context.getPackageName()));
        } else if (postUrl.contains("/p/")) {
            intent = new Intent(context, appPageViewActivityt.class);
            intent.putExtra("url", postUrl);
            intent.putExtra("title", level);
        } else if (postUrl.contains("/feeds/")) {
            intent = new Intent(context, appDetailActivityt.class);
            intent.putExtra("url", postUrl);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(postUrl));
        }
        // Android needs a new task when an activity is started from a context that is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
