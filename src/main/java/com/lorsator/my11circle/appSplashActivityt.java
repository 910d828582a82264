/*
 * Shows a full-screen splash without a title bar, then opens the home activity. If the device
 * reports a connected network, it reads one Firebase Realtime Database node once and copies six
 * string values from it into the preference wrapper. Offline, or when the read is cancelled, it
 * skips that copy. Every path ends in NextScreen, which waits three seconds before the hand-off.
 */
package com.lorsator.my11circle;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.lorsator.my11circle.appad_modelt.appPreferenceSettingsAppst;

public class appSplashActivityt extends AppCompatActivity {
    /**
     * Preference wrapper built in onCreate from the application context; the database listener
     * writes the ad keys into it.
     */
    appPreferenceSettingsAppst RPreferenceSettings;
    DatabaseReference databaseReference;
    FirebaseDatabase firebaseDatabase;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_FULLSCREEN is passed as both value and mask so only that flag changes.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.appactivity_splasht);
        RPreferenceSettings = new appPreferenceSettingsAppst(getApplicationContext());

        firebaseDatabase = FirebaseDatabase.getInstance();
        // Fixed node path; every value read below is a direct child of this node.
        databaseReference = firebaseDatabase.getReference("MyTeam11_2_commy11cercalmy11circle");
        // isOnline only checks for a connected network, not that Firebase answers; a failed read
        // still reaches the home screen through onCancelled.
        if (isOnline()) {
            getdata();
        } else {
            NextScreen();
        }
    }

    public void startHomeActivity() {
        startActivity(new Intent(this, appHomeActivityt.class));
        // finish() drops the splash from the back stack, so Back on the home screen does not
        // return here.
        finish();
    }

    // Loads the ad unit keys into preferences, then moves on to the home screen
    private void getdata() {
        // A single-value listener fires once with the node's current contents and then detaches,
        // so the copy below runs once per onCreate.
        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // A missing child makes getValue return null, and that null is handed to the
                // setter as is.
                RPreferenceSettings.setapl_Full(snapshot.child("apl_FullKey").getValue(String.class));
                RPreferenceSettings.setapl_Native(snapshot.child("apl_NativeKey").getValue(String.class));
                RPreferenceSettings.setapl_banner(snapshot.child("apl_BannerKey").getValue(String.class));

                RPreferenceSettings.setapl_Full1(snapshot.child("apl_FullKey1").getValue(String.class));
                RPreferenceSettings.setapl_Native1(snapshot.child("apl_NativeKey1").getValue(String.class));
                RPreferenceSettings.setapl_banner1(snapshot.child("apl_BannerKey1").getValue(String.class));
                // Called only after all six setters, so the stored keys are in place before the
                // delay starts.
                NextScreen();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(appSplashActivityt.this, "Fail to get data.", Toast.LENGTH_SHORT).show();
                // The stored ad keys keep their earlier values, as on an offline start.
                NextScreen();
            }
        });
    }

    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active; the null check counts that
        // as offline.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isConnected());
    }

    private void NextScreen() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startHomeActivity();
            }
        }, 3000);
    }
}
