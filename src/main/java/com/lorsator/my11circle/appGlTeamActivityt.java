/*
 * Sets up this screen's layout, starts a banner ad and a native ad through appAdClasst, then fills
 * the title and team image from the post passed as the "item" extra. The ads are set up before the
 * post is read.
 */
package com.lorsator.my11circle;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorsator.my11circle.appad_modelt.appAdClasst;
import com.lorsator.my11circle.appmodelt.appPostBeant;
import com.squareup.picasso.Picasso;

/**
 * The unlocked Grand League team of the "item" post: its title and its team picture, the second
 * image of the post.
 */
public class appGlTeamActivityt extends AppCompatActivity {

    appAdClasst AdClass;
    LinearLayout banner_footer;
    public FrameLayout ssg_NativeAds_holder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appactivity_gl_teamt);

        // The helper is built after setContentView, so the content root it receives already holds
        // this screen's layout.
        AdClass = new appAdClasst(this, findViewById(android.R.id.content));
        banner_footer = findViewById(R.id.banner_footer);
        AdClass.Load_Admob_BannerAds(banner_footer);
        ssg_NativeAds_holder = findViewById(R.id.native_container);
        AdClass.loadgnative(this, ssg_NativeAds_holder);

        // The post comes in as a Parcelable. The picture line below reads index 1 of getImgUrl(),
        // so the post must carry at least two image addresses or get(1) throws
        // IndexOutOfBoundsException.
        appPostBeant item = getIntent().getParcelableExtra("item");
        ((TextView) findViewById(R.id.tv_title)).setText(item.getTitle());
        Picasso.get().load(item.getImgUrl().get(1)).into((ImageView) findViewById(R.id.iv_team));
    }
}
