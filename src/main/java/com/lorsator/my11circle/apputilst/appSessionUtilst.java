/*
 * Stores app settings in one private SharedPreferences file. These settings are per-version push
 * flags with a mute deadline, per-version push priority, an ad time, a time-limited dev password
 * and unlock state, per-tab first-run flags, a one-shot first-read flag, the chosen tab, a
 * language-seen flag and a set of levels. Callers get the shared instance through getInstance and
 * then use matching set/get pairs. Every method reopens the file by name, so the sharedPref and
 * editor fields only hold the last handle used. Writes use apply(), so later reads see them at
 * once while the disk write runs in the background.
 */
package com.lorsator.my11circle.apputilst;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class appSessionUtilst {
    private Context mContext;
    private SharedPreferences sharedPref;
    /**
     * Created lazily on the first getInstance call and reused afterwards.
     */
    private static appSessionUtilst appInstance = null;
    private static final String PUSH_PREFERENCES = "PushPreferences";
    private static final String IS_PUSH = "is_push";
    private static final String AD_TIME = "ad_time";
    private static final String PUSH_PRIORITY = "push_priority";
    private static final String MUTE_TIME = "mute_time";

    private static final String DEV_PASS = "dev_pass";
    private static final String DEV_ID = "dev_id";
    private static final String IS_DEV = "is_dev";
    private static final String DEV_DEADLINE = "dev_deadline";
    private static final String IS_WRONG_ATTEMPT = "wrong_attempt";
    private static final String FIRST_RUN = "first_run";

    private static final String FIRST_READ = "first_read";
    private static final String TAB_VALUE = "tab_value";
    private static final String LEVEL_VALUE = "level_value";
    private static final String LNG_VALUE = "lng_value";

    /**
     * Static and overwritten by every write; each writing method takes a fresh edit() before
     * putting values.
     */
    private static SharedPreferences.Editor editor;


    private appSessionUtilst(Context context) {
        mContext = context;
    }

    /**
     * Only the first call's context is kept; contexts passed to later calls are ignored.
     */
    public static appSessionUtilst getInstance(Context context) {
        if (appInstance == null) {
            appInstance = new appSessionUtilst(context);
        }
        return appInstance;
    }

    /**
     * Keys are suffixed with version, so version "3" writes "is_push3" and "mute_time3". Enabling
     * resets the mute time to 0, while disabling stores time, which getPushStatus reads as a
     * wall-clock millisecond deadline.
     */
    public void setPushStatus(boolean status, long time, String version) {
        sharedPref = mContext.getSharedPreferences(PUSH_PREFERENCES, Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        editor.putBoolean(IS_PUSH + version, status);

        if (status) {
            editor.putLong(MUTE_TIME + version,  0);
        } else {
            editor.putLong(MUTE_TIME + version,  time);
        }

        editor.apply();
    }


    /**
     * Returns true when nothing was stored for this version.
     */
    public boolean getPushStatus(String version) {
        sharedPref = mContext.getSharedPreferences(PUSH_PREFERENCES, Context.MODE_PRIVATE);

        boolean pushFlag = sharedPref.getBoolean(IS_PUSH + version, true);
        if (pushFlag) {
            return true;
        } else {
            // Push stays muted while the stored deadline is in the future. For example, disabling
            // with time = now + 60000 gives false for one minute. The first call after that still
            // returns false but resets both keys, so the next call returns true.
            long muteTime = sharedPref.getLong(MUTE_TIME + version,0);
            if (muteTime > System.currentTimeMillis()) {
                return false;
            } else {
                // Mute period has expired: re-enable push for next time
                editor = sharedPref.edit();

                editor.putBoolean(IS_PUSH + version, true);
                editor.putLong(MUTE_TIME + version,  0);

                editor.apply();
                return false;
            }
        }
    }

    /**
     * time is a millisecond deadline; getAdStatus reports true once the clock reaches it.
     */
    public void setAdStatus(long time) {
        sharedPref = mContext.getSharedPreferences(PUSH_PREFERENCES, Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        editor.putLong(AD_TIME, time);
        editor.apply();
    }

    public boolean getAdStatus() {
        sharedPref = mContext.getSharedPreferences(PUSH_PREFERENCES, Context.MODE_PRIVATE);

        // The default of 0 means an unset ad time yields true.
        long adFlag = sharedPref.getLong(AD_TIME, 0);
        return (adFlag <= System.currentTimeMillis());
    }

    public void setPriority(int priority, String version) {
        sharedPref = mContext.getSharedPreferences(PUSH_PREFERENCES, Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        editor.putInt(PUSH_PRIORITY + version, priority);
        editor.apply();
    }

    /**
     * Returns 4 when no priority was stored for this version, and also when the read throws.
     */
    public int getPriority(String version) {
        int intPriority = 4;
        try {
            sharedPref = mContext.getSharedPreferences(PUSH_PREFERENCES, Context.MODE_PRIVATE);
            intPriority = sharedPref.getInt(PUSH_PRIORITY + version, 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intPriority;
    }

    /**
     * Resets the dev state by saving the new password and clearing the unlocked flag, the stored
     * id and the wrong-attempt flag. It also stores a deadline from
     * appAppUtilst.getDelayTimeMilliseconds(10), which isAllowDev compares with the current time
     * in milliseconds.
     */
    public void setDev(String strPass) {
        sharedPref = mContext.getSharedPreferences(PUSH_PREFERENCES, Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        editor.putString(DEV_PASS, strPass);
        editor.putBoolean(IS_DEV, false);
        editor.putString(DEV_ID, "");
        long deadline = appAppUtilst.getDelayTimeMilliseconds(10);
        editor.putLong(DEV_DEADLINE, deadline);
        editor.putBoolean(IS_WRONG_ATTEMPT, false);
        editor.apply();
    }

    public boolean isAllowDev() {
        sharedPref = mContext.getSharedPreferences(PUSH_PREFERENCES, Context.MODE_PRIVATE);
        String pass = sharedPref.getString(DEV_PASS, "").trim();

        // With no stored deadline the default equals the current time, so the strict comparison
        // below fails and access is refused.
        long deadline = sharedPref.getLong(DEV_DEADLINE, System.currentTimeMillis());

        // Requires both an unexpired deadline and a password that is non-empty after trimming.
        if((System.currentTimeMillis() < deadline) && (pass.length()>0)) {
            return  true;
        } else {
            return  false;
        }
    }

    /**
     * False until setLanguageSeen(true) has been stored.
     */
    public boolean isLanguageSeen() {
        sharedPref = mContext.getSharedPreferences(PUSH_PREFERENCES, Context.MODE_PRIVATE);

        return sharedPref.getBoolean(LNG_VALUE, false);
    }

    public void setLanguageSeen(boolean flag) {
        try {
            sharedPref = mContext.getSharedPreferences(PUSH_PREFERENCES, Context.MODE_PRIVATE);
            editor = sharedPref.edit();
            editor.putBoolean(LNG_VALUE, flag);
            editor.apply();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the unlocked flag written by isDev(String, String), which setDev resets to false.
     */
    public boolean isDev() {
        sharedPref = mContext.getSharedPreferences(PUSH_PREFERENCES, Context.MODE_PRIVATE);

        return sharedPref.getBoolean(IS_DEV, false);
    }

    public String getDevId() {
        sharedPref = mContext.getSharedPreferences(PUSH_PREFERENCES, Context.MODE_PRIVATE);

        return sharedPref.getString(DEV_ID, "");
    }

    /**
     * Checks strPass against the stored password and records the outcome. An exact, untrimmed
     * match stores strId as the dev id and sets the unlocked flag. A mismatch only sets the
     * wrong-attempt flag, which stays set until setDev runs.
     */
    public boolean isDev(String strId, String strPass) {
        sharedPref = mContext.getSharedPreferences(PUSH_PREFERENCES, Context.MODE_PRIVATE);

        String strValue = sharedPref.getString(DEV_PASS, "");

        if(strPass.equals(strValue)) {
            editor = sharedPref.edit();

            editor.putString(DEV_ID, strId);
            editor.putBoolean(IS_DEV, true);
            editor.apply();
            return true;
        } else {
            editor = sharedPref.edit();
            editor.putBoolean(IS_WRONG_ATTEMPT, true);
            editor.apply();
        }

        return false;
    }

    public boolean isWrongAttempt() {
        sharedPref = mContext.getSharedPreferences(PUSH_PREFERENCES, Context.MODE_PRIVATE);

        return sharedPref.getBoolean(IS_WRONG_ATTEMPT, false);
    }

    /**
     * Each tab has its own key, so tabNo 2 reads "first_run_2". An unset tab counts as a first
     * run, but a failed read returns false.
     */
    public boolean isFirstRun(int tabNo) {
        boolean flag = false;
        try {
            sharedPref = mContext.getSharedPreferences(PUSH_PREFERENCES, Context.MODE_PRIVATE);

            flag = sharedPref.getBoolean(FIRST_RUN + "_" + tabNo, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    public void setFirstRun(boolean flag, int tabNo) {
        try {
            sharedPref = mContext.getSharedPreferences(PUSH_PREFERENCES, Context.MODE_PRIVATE);
            editor = sharedPref.edit();
            editor.putBoolean(FIRST_RUN + "_" +  tabNo, flag);
            editor.apply();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * One-shot check: the first call returns true and stores false, so later calls return false
     * until setFirstRead(true) re-arms it. A failed read returns false.
     */
    public boolean isFirstRead() {
        boolean flag = false;
        try {
            sharedPref = mContext.getSharedPreferences(PUSH_PREFERENCES, Context.MODE_PRIVATE);

            flag = sharedPref.getBoolean(FIRST_READ, true);
            if(flag) {
                editor = sharedPref.edit();

                editor.putBoolean(FIRST_READ, false);
                editor.apply();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    public void setFirstRead(boolean flag) {
        try {
            sharedPref = mContext.getSharedPreferences(PUSH_PREFERENCES, Context.MODE_PRIVATE);
            editor = sharedPref.edit();
            editor.putBoolean(FIRST_READ, flag);
            editor.apply();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "All" when no tab was stored or the read fails.
     */
    public String getTabValue() {
        String strTab = "All";
        try {
            sharedPref = mContext.getSharedPreferences(PUSH_PREFERENCES, Context.MODE_PRIVATE);
            strTab = sharedPref.getString(TAB_VALUE, "All");
        }catch (Exception e) {
            e.printStackTrace();
        }
        return strTab;
    }

    public void setTabValue(String strTabValue) {
        try {
            sharedPref = mContext.getSharedPreferences(PUSH_PREFERENCES, Context.MODE_PRIVATE);
            editor = sharedPref.edit();
            editor.putString(TAB_VALUE, strTabValue);
            editor.apply();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copying into a HashSet drops duplicates and list order, so [A, B, A] is saved as {A, B}.
     */
    public void setLevel(List<String> listLevel) {
        try {
            Set<String> levelSet = new HashSet<>(listLevel);
            sharedPref = mContext.getSharedPreferences(PUSH_PREFERENCES, Context.MODE_PRIVATE);
            editor = sharedPref.edit();
            editor.putStringSet(LEVEL_VALUE, levelSet);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns a new list in set iteration order, not the order given to setLevel. The list is
     * empty when nothing was stored or the read fails.
     */
    public List<String> getLevel() {
        List<String> list = new ArrayList<>();
        try {
            sharedPref = mContext.getSharedPreferences(PUSH_PREFERENCES, Context.MODE_PRIVATE);
            Set<String> levelSet = sharedPref.getStringSet(LEVEL_VALUE, new HashSet<String>());

            if((levelSet != null) && (levelSet.size()>0)) {
                list.addAll(levelSet);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return  list;
    }

}
