/*
 * Shows the privacy layout and fills its banner and native ad containers through an appAdClasst
 * helper; the screen has no other behaviour.
 */
package com.lorsator.my11circle;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.lorsator.my11circle.appad_modelt.appAdClasst;

/**
 * The ad helper and both containers are kept in fields for as long as the activity lives.
 */
public class appPrivacyActivityt extends AppCompatActivity {

    appAdClasst AdClass;
    LinearLayout banner_footer;
    public FrameLayout ssg_NativeAds_holder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appactivity_privacyt);

        // Built after setContentView, so the root content view it receives already holds this
        // layout. The banner and native ad containers below are looked up from that same layout.
        AdClass=new appAdClasst(this,findViewById(android.R.id.content));
        banner_footer= findViewById(R.id.banner_footer);
        // The banner load starts only after its footer container has been found in the inflated
        // layout.
        AdClass.Load_Admob_BannerAds(banner_footer);
        ssg_NativeAds_holder=findViewById(R.id.native_container);
        // The native ad goes into native_container, which is found in the same layout as the
        // banner footer.
        AdClass.loadgnative(this,ssg_NativeAds_holder);
    }
}
