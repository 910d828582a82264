/*
 * Fetches and places AppLovin MAX ads for a screen: banners into a LinearLayout, native ads into a
 * FrameLayout, and full-screen interstitials that can lead on to another activity. Every load
 * method first calls checkConnection and, when it returns false, shows a short snackbar on
 * rootLayout instead of loading. Ad unit ids come from appPreferenceSettingsAppst and are read at
 * each load, so a stored id takes effect from the next load on. The ad objects sit in fields that
 * each new load of the same kind replaces, and the interstitial flow ends in click, which starts
 * the given intent from the constructor's activity.
 */
package com.lorsator.my11circle.appad_modelt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.material.snackbar.Snackbar;
import com.lorsator.my11circle.R;

/**
 * One instance serves one activity; its fields hold the most recent ad of each kind so that
 * callbacks and later loads can reach it.
 */
public class appAdClasst {

    /**
     * Used as the context for ad views and loaders and as the activity that starts intents in
     * click.
     */
    Activity activity;

    /**
     * Parent view for every no-connection snackbar; Snackbar.make searches up from it for a
     * suitable parent, so it should sit inside the shown layout.
     */
    View rootLayout;

    /**
     * Supplies the ad unit ids for every load method.
     */
    appPreferenceSettingsAppst RPreferenceSettings;




    /**
     * Holds the interstitial from the latest of the three showinter methods.
     */
    MaxInterstitialAd applovin_Int;
    /**
     * Holds only the banner from the latest Load_Admob_BannerAds or Load_Admob_BannerAds1 call;
     * earlier banners stay in their layouts and keep auto-refreshing.
     */
    MaxAdView adView;
    /**
     * Last native ad shown by either native loader, kept so it can be destroyed when the next one
     * arrives.
     */
    private MaxAd nativeAd;
    /**
     * Replaced by each loadgnative or loadgnative1 call; the callbacks read this field at the time
     * they fire, not the loader that made their ad.
     */
    private MaxNativeAdLoader nativeAdLoader;


    public appAdClasst(Activity activity, View rootLayout) {
        this.activity = activity;
        this.rootLayout = rootLayout;
        // The application context keeps the preferences helper from holding on to the activity.
        RPreferenceSettings = new appPreferenceSettingsAppst(activity.getApplicationContext());

    }

    /**
     * The result is true if mobile or Wi-Fi is connected or still connecting. Every other
     * combination of states returns false.
     */
    public boolean checkConnection(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A device without one of the two radios (a Wi-Fi-only tablet) has no info for that type.
        NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE),
                wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A missing radio gives a null state, which matches none of the checks below and so counts
        // as not connected.
        NetworkInfo.State mobileState = mobile == null ? null : mobile.getState();
        NetworkInfo.State wifiState = wifi == null ? null : wifi.getState();
        //we are connected to a network
        if (mobileState == NetworkInfo.State.CONNECTED ||
                mobileState == NetworkInfo.State.CONNECTING ||
                wifiState == NetworkInfo.State.CONNECTING ||
                wifiState == NetworkInfo.State.CONNECTED) {

            return true;
        } else if (mobileState == NetworkInfo.State.DISCONNECTED ||
                wifiState == NetworkInfo.State.DISCONNECTED) {


            // Reached when neither radio is up or connecting, for example Wi-Fi DISCONNECTED with
            // no mobile info; mobile DISCONNECTED with Wi-Fi CONNECTED never gets here because the
            // first test already returned true.
            return false;
        }
        return false;
    }


    /**
     * Static, so any caller can show a short message on a view; used here for the no-connection
     * notice.
     */
    public static void setSnackBar(View rootCoordinatorLayout, String snackTitle) {
        Snackbar.make(rootCoordinatorLayout, snackTitle, Snackbar.LENGTH_SHORT).show();
    }


    /**
     * Each call makes a fresh banner and appends it to linearLayout, so calling twice on one
     * layout stacks two banners.
     */
    public void Load_Admob_BannerAds(final LinearLayout linearLayout) {

        if (checkConnection(activity)) {
            Log.i("gbanner==>",RPreferenceSettings.getapl_banner()+"--");
            // The id is read at this moment, so a value stored later only affects later calls.
            adView = new MaxAdView(RPreferenceSettings.getapl_banner(), activity);
            // Height in pixels from the banner_height dimension, giving the banner that fixed
            // height at full width.
            int heightPx = activity.getResources().getDimensionPixelSize(R.dimen.banner_height);

            adView.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, heightPx));


            linearLayout.addView(adView);
            // loadAd fetches the first creative; startAutoRefresh then lets the SDK replace it on
            // its own schedule while the view lives.
            adView.loadAd();

            adView.startAutoRefresh();


        } else {

            setSnackBar(rootLayout, "Please Check Your Internet Connection!!");


        }
    }

    /**
     * Same flow as Load_Admob_BannerAds but with the id from getapl_banner1, so a screen can show
     * a second banner unit.
     */
    public void Load_Admob_BannerAds1(final LinearLayout linearLayout) {

        if (checkConnection(activity)) {
            Log.i("gbanner==>",RPreferenceSettings.getapl_banner1()+"--");
            adView = new MaxAdView(RPreferenceSettings.getapl_banner1(), activity);
            int heightPx = activity.getResources().getDimensionPixelSize(R.dimen.banner_height);

            adView.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, heightPx));


            linearLayout.addView(adView);
            adView.loadAd();

            adView.startAutoRefresh();


        } else {

            setSnackBar(rootLayout, "Please Check Your Internet Connection!!");


        }
    }

    /**
     * Loads one native ad into nativeAdContainer; activity1 serves both for the connection check
     * and as the loader's context, while the no-connection snackbar still goes to rootLayout.
     */
    public void loadgnative(Activity activity1, FrameLayout nativeAdContainer) {
        if (checkConnection(activity1)) {

            // Turns on verbose logging for the whole AppLovinSdk instance, not only this loader,
            // on every call.
            AppLovinSdk.getInstance( activity1 ).getSettings().setVerboseLogging( true );
            Log.i("gnative==>",RPreferenceSettings.getapl_Native()+"--");
            nativeAdLoader = new MaxNativeAdLoader(RPreferenceSettings.getapl_Native(), activity1);

            nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
                @Override
                public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                    // Clean up any pre-existing native ad to prevent memory leaks.
                    Log.d("poo==>", "onNativeAdLoaded: " + ad);
                    // Because nativeAd is shared with loadgnative1, the old ad is destroyed
                    // through whichever loader the nativeAdLoader field holds now.
                    if (nativeAd != null) {
                        nativeAdLoader.destroy(nativeAd);
                    }

                    // Save ad for cleanup.
                    nativeAd = ad;

                    // Add ad view to view.
                    nativeAdContainer.removeAllViews();
                    // Clearing the container first keeps only one native view in it, even after
                    // repeated loads.
                    nativeAdContainer.addView(nativeAdView);
                }

                @Override
                public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
                    // No retry: on failure the container keeps whatever it showed before, or stays
                    // empty.
                    Log.d("poo==>", "onNativeAdLoadFailed: " + error);
                    // AppLovin SDK failed to load a native ad
                }

                @Override
                public void onNativeAdClicked(final MaxAd ad) {
                    Log.d("poo==>", "onNativeAdClicked: " + ad);
                    // Optional click callback
                }
            });

            // The view arrives later in onNativeAdLoaded; this call does not wait for it.
            nativeAdLoader.loadAd();


        } else {

            setSnackBar(rootLayout, "Please Check Your Internet Connection!!");


        }
    }

    /**
     * Same flow as loadgnative with the getapl_Native1 unit, sharing the nativeAd and
     * nativeAdLoader fields with it.
     */
    public void loadgnative1(Activity activity1, FrameLayout nativeAdContainer) {
        if (checkConnection(activity1)) {

            AppLovinSdk.getInstance( activity1 ).getSettings().setVerboseLogging( true );
            Log.i("gnative==>",RPreferenceSettings.getapl_Native1()+"--");
            nativeAdLoader = new MaxNativeAdLoader(RPreferenceSettings.getapl_Native1(), activity1);

            nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
                @Override
                public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                    // Clean up any pre-existing native ad to prevent memory leaks.
                    Log.d("poo==>", "onNativeAdLoaded: " + ad);
                    if (nativeAd != null) {
                        nativeAdLoader.destroy(nativeAd);
                    }

                    // Save ad for cleanup.
                    nativeAd = ad;

                    // Add ad view to view.
                    nativeAdContainer.removeAllViews();
                    nativeAdContainer.addView(nativeAdView);
                }

                @Override
                public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
                    Log.d("poo==>", "onNativeAdLoadFailed: " + error);
                    // AppLovin SDK failed to load a native ad
                }

                @Override
                public void onNativeAdClicked(final MaxAd ad) {
                    Log.d("poo==>", "onNativeAdClicked: " + ad);
                    // Optional click callback
                }
            });

            nativeAdLoader.loadAd();


        } else {

            setSnackBar(rootLayout, "Please Check Your Internet Connection!!");


        }
    }

    /**
     * Shows an interstitial as soon as it loads, then starts intent. The intent is started when the ad
     * is closed or fails to load or to show, so the user moves on either way.
     */
    public void showinter(Intent intent) {


        // Logged before the connection check, so the id shows in the log even when offline.
        Log.i("gfull==>",RPreferenceSettings.getapl_Ful()+"--");
        if (checkConnection(activity)) {

            // A new interstitial per call; it is shown as soon as it loads rather than kept for a
            // later moment.
            applovin_Int = new MaxInterstitialAd(RPreferenceSettings.getapl_Ful(), activity);



            applovin_Int.setListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(final MaxAd ad) {
                    // Interstitial ad is ready to be shown. interstitialAd.isReady() will now return 'true'
                    Log.d("poo==>", "onAdLoaded: " + ad);
                    // Goes through the applovin_Int field, so it shows whichever interstitial the
                    // latest showinter call created.
                    applovin_Int.showAd();

                }

                @Override
                public void onAdDisplayed(final MaxAd ad) {
                    Log.d("poo==>", "onAdDisplayed: " + ad);

                }

                @Override
                public void onAdHidden(final MaxAd ad) {
                    Log.d("poo==>", "onAdHidden: " + ad);
                    // Closing the ad is the normal route on to the next screen.
                    click(intent);
                }

                @Override
                public void onAdClicked(final MaxAd ad) {
                    Log.d("poo==>", "onAdClicked: " + ad);

                }

                @Override
                public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                    Log.d("poo==>", "onAdLoadFailed: " + error);

                    click(intent);
                }

                @Override
                public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                    Log.d("poo==>", "onAdDisplayFailed: " + error);
                    // Interstitial ad failed to display, so the user goes on without it.
                    click(intent);
                }
            });

            // Nothing is shown until onAdLoaded fires, so the wait before the next screen is the
            // ad's load time plus the time it stays open.
            applovin_Int.loadAd();


        } else {
            // Offline, the intent is started at once with no ad, and only if it is non-null; the
            // snackbar is shown after starting it.
            if (intent != null) {

                click(intent);


            }

            setSnackBar(rootLayout, "Please Check Your Internet Connection!!");


        }


    }

    /**
     * Same flow as showinter(Intent) with the getapl_Ful1 unit.
     */
    public void showinter1(Intent intent) {


        Log.i("gfull==>",RPreferenceSettings.getapl_Ful1()+"--");
        if (checkConnection(activity)) {

            applovin_Int = new MaxInterstitialAd(RPreferenceSettings.getapl_Ful1(), activity);


            applovin_Int.setListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(final MaxAd ad) {
                    // Interstitial ad is ready to be shown. interstitialAd.isReady() will now return 'true'
                    Log.d("poo==>", "onAdLoaded: " + ad);
                    applovin_Int.showAd();

                }

                @Override
                public void onAdDisplayed(final MaxAd ad) {
                    Log.d("poo==>", "onAdDisplayed: " + ad);

                }

                @Override
                public void onAdHidden(final MaxAd ad) {
                    Log.d("poo==>", "onAdHidden: " + ad);
                    click(intent);
                }

                @Override
                public void onAdClicked(final MaxAd ad) {
                    Log.d("poo==>", "onAdClicked: " + ad);

                }

                @Override
                public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                    Log.d("poo==>", "onAdLoadFailed: " + error);

                    click(intent);
                }

                @Override
                public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                    Log.d("poo==>", "onAdDisplayFailed: " + error);
                    // Interstitial ad failed to display, so the user goes on without it.
                    click(intent);
                }
            });

            applovin_Int.loadAd();


        } else {
            if (intent != null) {

                click(intent);


            }

            setSnackBar(rootLayout, "Please Check Your Internet Connection!!");


        }


    }

    /**
     * Shows an interstitial from the getapl_Ful1 unit with no follow-up: every callback only logs,
     * so the user stays on the current screen after closing the ad or if it fails.
     */
    public void showinter() {


        if (checkConnection(activity)) {

            applovin_Int = new MaxInterstitialAd(RPreferenceSettings.getapl_Ful1(), activity);


            applovin_Int.setListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(final MaxAd ad) {
                    // Interstitial ad is ready to be shown. interstitialAd.isReady() will now return 'true'
                    Log.d("poo==>", "onAdLoaded: " + ad);
                    applovin_Int.showAd();

                }

                @Override
                public void onAdDisplayed(final MaxAd ad) {
                    Log.d("poo==>", "onAdDisplayed: " + ad);

                }

                @Override
                public void onAdHidden(final MaxAd ad) {
                    Log.d("poo==>", "onAdHidden: " + ad);

                }

                @Override
                public void onAdClicked(final MaxAd ad) {
                    Log.d("poo==>", "onAdClicked: " + ad);

                }

                @Override
                public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                    Log.d("poo==>", "onAdLoadFailed: " + error);

                }

                @Override
                public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                    Log.d("poo==>", "onAdDisplayFailed: " + error);
                    // Interstitial ad failed to display.

                }
            });

            applovin_Int.loadAd();


        } else {


            setSnackBar(rootLayout, "Please Check Your Internet Connection!!");


        }


    }


    /**
     * Starts intent from the constructor's activity; called from the interstitial callbacks and
     * from the offline path of both intent variants.
     */
    public void click(final Intent intent) {

        activity.startActivity(intent);


    }


}
