/*
 * Stores and reads, in one private SharedPreferences file, the six ad unit ids that appAdClasst
 * loads: a main and a second set of interstitial, native and banner ids.
 */
package com.lorsator.my11circle.appad_modelt;

import android.content.Context;
import android.content.SharedPreferences;

public class appPreferenceSettingsAppst {


    /**
     * Used only as the SharedPreferences file name; changing it would point every getter at a
     * different file.
     */
    private String TAG = "Random Chat";

    /**
     * One editor made in the constructor serves every setter and clearSession.
     */
    private SharedPreferences.Editor editor;

    private String apl_Full = "apl_FullKey";
    private String apl_Native = "apl_NativeKey";
    private String apl_banner = "apl_BannerKey";

    private String apl_Full1 = "apl_FullKey1";
    private String apl_Native1 = "apl_NativeKey1";
    private String apl_banner1 = "apl_BannerKey1";


    private SharedPreferences sp;


    /**
     * Returned by each getter when its key has never been stored.
     */
    private String adid = "";


    public appPreferenceSettingsAppst(Context p_context) {

        sp = p_context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        editor = sp.edit();

    }

    public String getapl_Ful() {
        return sp.getString(apl_Full, adid);
    }

    public void setapl_Full(String val) {
        // commit writes to disk synchronously on the calling thread; its boolean result is
        // ignored.
        editor.putString(apl_Full, val).commit();

    }
    public String getapl_Native() {
        return sp.getString(apl_Native, adid);
    }

    public void setapl_Native(String val) {
        editor.putString(apl_Native, val).commit();

    }
    public String getapl_banner() {
        return sp.getString(apl_banner, adid);
    }

    public void setapl_banner(String val) {
        editor.putString(apl_banner, val).commit();

    }



    public String getapl_Ful1() {
        return sp.getString(apl_Full1, adid);
    }

    public void setapl_Full1(String val) {
        editor.putString(apl_Full1, val).commit();

    }
    public String getapl_Native1() {
        return sp.getString(apl_Native1, adid);
    }

    public void setapl_Native1(String val) {
        editor.putString(apl_Native1, val).commit();

    }
    public String getapl_banner1() {
        return sp.getString(apl_banner1, adid);
    }

    public void setapl_banner1(String val) {
        editor.putString(apl_banner1, val).commit();

    }



    /**
     * Removes every value in this preferences file, so all getters fall back to adid until the ids
     * are set again.
     */
    public void clearSession() {


        editor.clear();
        editor.commit();
    }


}
