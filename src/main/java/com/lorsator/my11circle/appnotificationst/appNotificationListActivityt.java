/*
 * Shows the push notifications stored in the local database as a vertical list, and reloads the
 * list on resume, on swipe and on each local broadcast with action "fantasy_cricket_team_push"
 * that arrives while the activity is started. A tap, made only while the network is connected,
 * stores the tapped item and starts the activity that the utility class builds from its link id,
 * post URL and level. For some items it first marks the stored row as seen. In dev mode a long
 * press opens a dialog that posts a "push_reset" message for one link id or for "all" through the
 * API helper, and the result comes back by toast through the listener callbacks. Banner and native
 * ads are loaded when the activity is created.
 */
package com.lorsator.my11circle.appnotificationst;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.lorsator.my11circle.R;
import com.lorsator.my11circle.appad_modelt.appAdClasst;
import com.lorsator.my11circle.appmodelt.appPushBeant;
import com.lorsator.my11circle.appnetworkutilst.appApiHelpert;
import com.lorsator.my11circle.appnetworkutilst.appApiListenert;
import com.lorsator.my11circle.apputilst.appAppUtilst;
import com.lorsator.my11circle.apputilst.appDatabaseHelpert;
import com.lorsator.my11circle.apputilst.appSessionUtilst;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class appNotificationListActivityt extends AppCompatActivity implements appApiListenert {
    appDatabaseHelpert dbHelper;
    appSessionUtilst sessionUtils;
    appApiHelpert apiHelper;
    TextView tv_empty;
    ImageView iv_back;
    RecyclerView recycler_view;
    appNotificationViewAdaptert viewAdapter;
    appPushBeant clickedPushBean;
    LinearLayoutManager mLayoutManager;
    public SwipeRefreshLayout swiperefresh;
    /**
     * Each broadcast rebuilds the list from the database. The receiver is registered in onStart
     * and removed in onStop, so it only fires between those two calls.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateAdapter();
        }
    };
    Button tv_share;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appactivity_notification_listt);
        // The ad helper gets the root content view, and its banner and native loaders each get the
        // container they fill.
        AdClass = new appAdClasst(appNotificationListActivityt.this, findViewById(android.R.id.content));
        banner_footer = findViewById(R.id.banner_footer);
        AdClass.Load_Admob_BannerAds1(banner_footer);
        ssg_NativeAds_holder = findViewById(R.id.native_container);
        AdClass.loadgnative1(this, ssg_NativeAds_holder);
        dbHelper = appDatabaseHelpert.getInstance(this);
        sessionUtils = appSessionUtilst.getInstance(this);
        apiHelper = new appApiHelpert(this, this);
        initView();
        initListener();
        // initAd runs only outside dev mode, and only when the database already holds at least one
        // notification.
        if (!sessionUtils.isDev()){
            List<appPushBeant> pushBeanList = dbHelper.getAppPushData();
            if (pushBeanList != null && pushBeanList.size() > 0){
                initAd();
            }
        }
        tv_share = findViewById(R.id.tv_share);
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appAppUtilst.shareIt(appNotificationListActivityt.this);
            }
        });
    }
    appAdClasst AdClass;
    public FrameLayout ssg_NativeAds_holder;
    LinearLayout banner_footer;
    public void initAd() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.END_OF);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Reloading here means that a row marked seen while the user was on the opened page shows
        // its new background on return.
        updateAdapter();
    }
    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, appAppUtilst.getSmartBannerHeightDp(this));
        bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bannerParams.addRule(RelativeLayout.END_OF);
        tv_empty = findViewById(R.id.tv_empty);
        tv_empty.setVisibility(View.GONE);
        swiperefresh = findViewById(R.id.swiperefresh);
        recycler_view = findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once because updateAdapter reads the database
                // synchronously and has nothing to wait for.
                swiperefresh.setRefreshing(false);
                updateAdapter();
            }
        });
    }

    private void initListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Each call builds a new adapter instead of updating the old one. A null or empty result is
     * replaced by an empty list, so getItemCount never reads null, and tv_empty is shown. The
     * click listener must be set again after each rebuild because a new adapter starts without
     * one.
     */
    public void updateAdapter() {
        List<appPushBeant> pushBeanList = dbHelper.getAppPushData();
        if (pushBeanList != null && pushBeanList.size() > 0) {
            tv_empty.setVisibility(View.GONE);
        }else{
            tv_empty.setVisibility(View.VISIBLE);
            pushBeanList = new ArrayList<>();
        }
        viewAdapter = new appNotificationViewAdaptert(appNotificationListActivityt.this, pushBeanList);
        recycler_view.setAdapter(viewAdapter);
        viewAdapter.setOnItemClickListener(new appNotificationViewAdaptert.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, appPushBeant pushBean, boolean isLongClick) {
                // Without a network connection, taps and long presses are both dropped without any
                // message.
                if (!appAppUtilst.isNetConnected(appNotificationListActivityt.this)) {
                    return;
                }
                // Outside dev mode a long press falls through to the else branch and navigates the
                // same way a tap does.
                if (isLongClick && sessionUtils.isDev()) {
                    removeNotificationData(pushBean).show();
                } else {
                    // The tapped item is kept in a field because navigatePage reads it from there
                    // rather than from a parameter.
                    clickedPushBean = pushBean;
                    checkNavigation();
                }
            }
        });
    }
    /**
     * Any exception from navigation, such as a null getter result or a failed startActivity, is
     * printed and the screen stays as it is.
     */
    public void checkNavigation(){
        try {
            navigatePage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void navigatePage() {
        if (clickedPushBean != null) {
            // Only posts whose URL contains "/p/", or whose link id matches one of the three fixed
            // ids, are marked seen, and only when the database has a row for that id. Other items
            // open without being marked.
            if (clickedPushBean.getPostUrl().contains("/p/") ||
                    clickedPushBean.getLinkId().equalsIgnoreCase("AppUpdate/posts/0000011100000011") ||
                    clickedPushBean.getLinkId().equalsIgnoreCase("Promotional/posts/0000011100000066") ||
                    clickedPushBean.getLinkId().equalsIgnoreCase("RateUs/posts/0000011100000010")) {
                try {
                    if (dbHelper.checkIfExist(clickedPushBean.getLinkId())) {
                        dbHelper.pushSeen(clickedPushBean.getLinkId());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The page is opened whether or not the seen update above succeeded, because that
            // update has its own catch.
            startActivity(appAppUtilst.getIntent(getApplicationContext(),
                    clickedPushBean.getLinkId(),
                    clickedPushBean.getPostUrl(),
                    clickedPushBean.getLevel()));
            // This extra long toast appears only for this one fixed link id, after the page has
            // been started.
            if (clickedPushBean.getLinkId().equalsIgnoreCase("RateUs/posts/0000011100000010")){
                Toast.makeText(getApplicationContext(), "👇 Scroll Down to Rate Us ⭐", Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * The dialog is built but not shown here, so the caller must call show(). The rb_this button
     * sends the item's link id and rb_all sends "all". If no radio button is checked, OK sends
     * nothing.
     */
    public AlertDialog removeNotificationData(final appPushBeant pushBean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(appNotificationListActivityt.this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.appdialog_delete_notificationst, null);
        final RadioGroup radioGroup = dialogView.findViewById(R.id.rg_delete);
        TextView tv_title = dialogView.findViewById(R.id.tv_title);
        tv_title.setText(pushBean.getTitle());
        builder.setView(dialogView)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog2, int id) {
                        int checkedId = radioGroup.getCheckedRadioButtonId();
                        if (checkedId == R.id.rb_this){
                            sentPushData(pushBean.getLinkId());
                        }else if (checkedId == R.id.rb_all){
                            sentPushData("all");
                        }
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Dialog dissmiss automatically
                    }
                });
        return builder.create();
    }
    /**
     * Posts {"to": "/topics/" + subscribe_to, "priority": "high", "data": {"key": "push_reset",
     * "linkId": linkId}} to fcm_send_url as request type 1. For example, choosing rb_all gives
     * data.linkId "all". The value from getDevId is passed as the key, and when it is null or 20
     * characters or shorter, nothing is sent and no toast appears. A JSON or resource failure
     * shows the error toast.
     */
    public void sentPushData(String linkId) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("key", "push_reset");
            obj.put("linkId", linkId);

            JSONObject objData = new JSONObject();
            objData.put("to", "/topics/" + getResources().getString(R.string.subscribe_to));
            objData.put("priority", "high");
            objData.put("data", obj);

            String url = getResources().getString(R.string.fcm_send_url);
            String serverKey = appSessionUtilst.getInstance(getApplicationContext()).getDevId();
            if (serverKey != null && serverKey.length() > 20) {
                apiHelper.requestJsonPostData(url, 1, objData, serverKey, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(appNotificationListActivityt.this, "Something went wrong please contact to admin", Toast.LENGTH_LONG).show();
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        registerReceiver();
    }

    @Override
    public void onStop() {
        // The receiver is unregistered before super.onStop so that it cannot fire into a stopped
        // activity.
        unregisterReceiver();
        super.onStop();
    }
    private void registerReceiver(){
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("fantasy_cricket_team_push"));
    }
    private void unregisterReceiver(){
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }
    /**
     * Every successful response gets the same toast, whatever its request type, because REQType is
     * not checked.
     */
    @Override
    public void onResponse(String response, int REQType) {
        toast("Notification sent Successfully..");
    }

    @Override
    public void onResponseError(VolleyError error, int REQType) {
        toast("Something went wrong..");
    }
    private void toast(String msg) {
        Toast.makeText(appNotificationListActivityt.this, msg, Toast.LENGTH_SHORT).show();
    }
}
