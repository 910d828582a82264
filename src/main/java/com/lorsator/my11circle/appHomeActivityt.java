/*
 * Runs the home screen: it requests a JSON feed for the selected category tab, turns its entries
 * into posts with upcoming deadlines first, and shows them in a vertical list with ad placeholder
 * rows under a horizontal tab strip. Data flows from checkTab through apiHit to the network
 * helper, which calls back onResponse or onResponseError; onResponse builds the tab names and
 * posts and hands both to setAdapter. The chosen tab is kept in the session store, so tab taps,
 * pull-to-refresh, the retry text and local push broadcasts all reload by calling checkTab again.
 * A navigation drawer, a notification badge read from the database, ad-wrapped navigation and an
 * exit dialog on back complete the screen.
 */
package com.lorsator.my11circle;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorsator.my11circle.appad_modelt.appAdClasst;
import com.lorsator.my11circle.appmodelst.appBloggerDatat;
import com.lorsator.my11circle.appmodelst.appCategoryt;
import com.lorsator.my11circle.appmodelst.appEntryt;
import com.lorsator.my11circle.appmodelst.appFeedt;
import com.lorsator.my11circle.appmodelt.appPostBeant;
import com.lorsator.my11circle.appmodelt.appPushBeant;
import com.lorsator.my11circle.appnetworkutilst.appApiHelpert;
import com.lorsator.my11circle.appnetworkutilst.appApiListenert;
import com.lorsator.my11circle.appnotificationst.appMyNotificationActivityt;
import com.lorsator.my11circle.appnotificationst.appNotificationListActivityt;
import com.lorsator.my11circle.appsettingst.appSettingsActivityt;
import com.lorsator.my11circle.apputilst.appAppUtilst;
import com.lorsator.my11circle.apputilst.appDatabaseHelpert;
import com.lorsator.my11circle.apputilst.appSessionUtilst;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class appHomeActivityt extends AppCompatActivity implements View.OnClickListener, 
                                                       SwipeRefreshLayout.OnRefreshListener, appApiListenert{

    ImageView iv_bg, iv_back;
    RecyclerView recycler_view, recycler_tab;
    TextView tv_refresh, badge_count;
    private SwipeRefreshLayout swiperefresh;
    LinearLayoutManager mLayoutManager, mLayoutTabManager;
    appListViewAdaptert listViewAdapter;
    appTabViewAdaptert tabViewAdapter;

    appAdClasst AdClass;
    LinearLayout banner_footer;
    private DrawerLayout dl;
    private ActionBarDrawerToggle toggle;
    private NavigationView nv;

    /**
     * Last list position opened by a normal tap; it is still 0 when onCreate reaches initAddInst.
     */
    int clickedPosition = 0;
    boolean doubleBackToExitPressedOnce = false;

    /**
     * Posts as shown, including the ad placeholder entries setAdapter inserts, so positions
     * reported by the list adapter index this list directly.
     */
    List<appPostBeant> postsList;
    /**
     * Tab names, with "All" always first when built by getLevelList or the empty-feed path.
     */
    List<String> levelList;

    appApiHelpert apiHelper;
    appSessionUtilst sessionUtils;
    appDatabaseHelpert dbHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apptik_tokt);

        // One ad helper serves the footer banner, the interstitials wrapped around navigation and
        // the native ad in the exit dialog.
        AdClass = new appAdClasst(this, findViewById(android.R.id.content));
        banner_footer = findViewById(R.id.banner_footer);
        AdClass.Load_Admob_BannerAds(banner_footer);

        dl = findViewById(R.id.activity_main);
        toggle = new ActionBarDrawerToggle(this, dl,R.string.Open, R.string.Close);

        dl.addDrawerListener(toggle);
        // syncState matches the toolbar indicator to the drawer's current open state;
        // onOptionsItemSelected then passes indicator taps to the toggle.
        toggle.syncState();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        nv = findViewById(R.id.nv);
        nv.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            public boolean onNavigationItemSelected(MenuItem item) {
                switch(item.getItemId()) {

                    case R.id.rl_bell:
                        AdClass.showinter1(new Intent(appHomeActivityt.this, appNotificationListActivityt.class));
                        break;

                    case R.id.iv_settings:
                        AdClass.showinter(new Intent(appHomeActivityt.this, appSettingsActivityt.class));
                        break;

                    case R.id.privacy:
                        AdClass.showinter(new Intent(appHomeActivityt.this, appPrivacyActivityt.class));
                        break;

                    case R.id.rate:
                        // Opens this package's Play Store web page; no fallback is tried here,
                        // unlike the exit dialog's rate button.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                        break;

                    case R.id.share:
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT,"Download the app for fastest cricket updates : https://play.google.com/store/apps/details?id=com.lorsator.my11circle");
                        sendIntent.setType("text/plain");
                        startActivity(Intent.createChooser(sendIntent,"Share via"));
                        break;

                }
                // Returning true marks any drawer item as handled and selected, including ids not
                // matched above.
                return true;
            }
        });
        // The session store, network helper and database must exist before checkTab runs, because
        // apiHit, onResponse and setupBadge use them.
        sessionUtils = appSessionUtilst.getInstance(this);
        apiHelper = new appApiHelpert(this, this);
        dbHelper = appDatabaseHelpert.getInstance(appHomeActivityt.this);
        // Subscribes this device to the Firebase Cloud Messaging topic named in string resources.
        FirebaseMessaging.getInstance().subscribeToTopic(getResources().getString(R.string.subscribe_to));
        initView();
        initListener();
        checkTab();
        // In dev mode the ad setup and the automatic detail opening are both skipped.
        if(!sessionUtils.isDev()) {
            initAd();
            initAddInst();
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if(toggle.onOptionsItemSelected(item))
            return true;
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the Google Play services advertising id, or null below KitKat or when the lookup
     * throws one of the three caught exceptions. The lookup blocks on Play services, so this must
     * not run on the main thread; the class lock serialises concurrent callers.
     */
    public static synchronized String getAdId(Context context) {
        synchronized (appHomeActivityt.class) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                AdvertisingIdClient.Info adInfo = null;
                try {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (adInfo != null) {
                    String id= adInfo.getId();
                    Log.i("ADID", "" + id);
                    return id;
                }
            }
        }
        return null;
    }

    /**
     * When the stored ad status is set, goes straight to the detail page for clickedPosition
     * through detailsView, which catches any failure itself.
     */
    private void initAddInst() {
        if(sessionUtils.getAdStatus()) {
            initH2D();
        }
    }

    private void initH2D() {
        detailsView(clickedPosition);
    }

    public void initAd() {
        RelativeLayout.LayoutParams adParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adParams.addRule(RelativeLayout.END_OF);
    }

    private void initView() {
        iv_bg = findViewById(R.id.iv_bg);
        tv_refresh = findViewById(R.id.tv_refresh);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setImageResource(R.drawable.switch_language);
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, appAppUtilst.getSmartBannerHeightDp(this));
        rlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rlParams.addRule(RelativeLayout.END_OF);
        iv_back.setVisibility(View.GONE);

        badge_count = findViewById(R.id.badge_count);
        swiperefresh = findViewById(R.id.swiperefresh);

        recycler_view = findViewById(R.id.recycler_view);
        // Vertical list used until posts arrive; setAdapter then swaps in a one-column grid.
        mLayoutManager=new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());

        recycler_tab = findViewById(R.id.recycler_tab);
        mLayoutTabManager=new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false);
        recycler_tab.setLayoutManager(mLayoutTabManager);
        recycler_tab.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the badge each time the screen comes to the front, so the count matches the
        // database.
        setupBadge();
    }

    private void initListener() {
        swiperefresh.setOnRefreshListener(this);
        iv_back.setOnClickListener(this);
        tv_refresh.setOnClickListener(this);
        findViewById(R.id.rl_bell).setOnClickListener(this);
    }

    /**
     * Reads the stored tab, saving "All" when it is empty, then loads either the all-posts URL or
     * the URL for that category. Any case of "all" counts as the all tab.
     */
    public void checkTab() {
        String level = sessionUtils.getTabValue();
        if(level == ""){
            sessionUtils.setTabValue("All");
            level = "All";
        }
        if(level.equalsIgnoreCase("All")){
            apiHit(appAppUtilst.getAllUrl());
        } else {
            apiHit(appAppUtilst.getLevelUrl(level));
        }
    }

    /**
     * When offline, the retry text is shown only if nothing is displayed yet, so posts already on
     * screen stay visible. Responses come back with tag 1234.
     */
    private void apiHit(String url) {
        if (appAppUtilst.isNetConnected(this)) {
            tv_refresh.setVisibility(View.GONE);
            apiHelper.requestGetStringApi(url, 1234, true);
        }
        else{
            if(postsList == null || postsList.size() <= 0){
                tv_refresh.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Binds the tab strip and the post list. The badge is refreshed first so it matches the newest
     * data.
     */
    private void setAdapter(List<appPostBeant> postLists, List<String> levels) {
        setupBadge();

        // With an existing tab adapter and a non-empty list, the contents are replaced in place so
        // the adapter keeps the same list object; otherwise a new adapter is built over the given
        // list.
        if(tabViewAdapter != null && levelList.size() > 0){
            levelList.clear();
            levelList.addAll(levels);
            tabViewAdapter.notifyDataSetChanged();
            mLayoutTabManager.scrollToPosition(levelList.indexOf(sessionUtils.getTabValue()));
        } else {
            levelList = levels;
            tabViewAdapter = new appTabViewAdaptert(this, levelList);
            recycler_tab.setAdapter(tabViewAdapter);
            tabViewAdapter.setOnItemClickListener(new appTabViewAdaptert.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Guards against a stale position after the tab list was replaced.
                    if (levelList != null && levelList.size() > position) {
                        sessionUtils.setTabValue(levelList.get(position));
                        tabViewAdapter.notifyDataSetChanged();
                        checkTab();
                    }
                }
            });
            mLayoutTabManager.scrollToPosition(levelList.indexOf(sessionUtils.getTabValue()));
        }

        postsList = postLists;
        listViewAdapter = new appListViewAdaptert(this, this, postsList);

        // Example: with 10 posts, i reaches 4 and a placeholder is inserted (11 items, pos becomes
        // 9), then at i 9 another (12 items, pos 14), and the loop ends at 12. Placeholders sit at
        // 4 and 9, and each insert lengthens the list the loop is walking.
        if(postsList.size() > 0){
            // insert an ad placeholder item at every fifth position
            int pos = 4;
            for(int i=0;i<postsList.size();i++){
                if (i == pos) {
                    appPostBeant model = new appPostBeant();
                    model.setType(appListViewAdaptert.TYPE_AD);
                    postsList.add(i, model);
                    pos += 5;
                }
            }

            // With one span and every row returning span 1, the grid lays out one post per row
            // like a vertical list.
            GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 1);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    postsList.get(position).getType();
                    return 1;
                }
            });
            recycler_view.setLayoutManager(layoutManager);
        }
        // Attached even when empty, so a reload with no entries clears the posts shown before.
        recycler_view.setAdapter(listViewAdapter);

        // Hands the adapter the list with placeholders already inserted.
        listViewAdapter.addAll(postsList);
        listViewAdapter.setOnItemClickListener(new appListViewAdaptert.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, boolean isLong) {
                // Taps are ignored while offline, since the detail and push screens need the
                // network.
                if (!appAppUtilst.isNetConnected(appHomeActivityt.this))
                    return;

                // In dev mode a long press builds a push preview instead of opening the post;
                // clickedPosition only tracks normal taps.
                if (isLong && sessionUtils.isDev()) {
                    sendPushData(position);
                } else {
                    navigateToDetailPage(position);
                    clickedPosition = position;
                }
            }
        });
    }

    /**
     * Copies a post's fields into a push bean, using the first extracted image URL as the banner,
     * or an empty string when the post has none, and opens the notification screen through an ad
     * interstitial.
     */
    public void sendPushData(int position) {
        appPostBeant model = postsList.get(position);
        appPushBeant _bean = new appPushBeant();
        _bean.setLinkId(model.getLinkId());

        if(model.getImgUrl().size()>0)
            _bean.setBanner(model.getImgUrl().get(0));
        else
            _bean.setBanner("");

        _bean.setLevel(model.getLevel());
        _bean.setTitle(model.getTitle());
        _bean.setDeadLine(model.getDeadLine());
        _bean.setPostUrl(model.getUrl());
        _bean.setPostTime(model.getPostTime());

        Intent in = new Intent(appHomeActivityt.this, appMyNotificationActivityt.class);
        in.putExtra("bean", _bean);
        AdClass.showinter1(in);
    }

    /**
     * When getAdStatus() is true, this tap first stores the next ad time from
     * getDelayTimeMilliseconds(1). The detail page opens either way.
     */
    public void navigateToDetailPage(int newsListPosition) {
        try {
            if (appSessionUtilst.getInstance(this).getAdStatus()) {
                appSessionUtilst.getInstance(this).setAdStatus(appAppUtilst.getDelayTimeMilliseconds(1));
            }
            detailsView(newsListPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the whole post to the detail screen under "item". Any exception, such as postsList
     * still being null or a position out of range, is caught and printed, so nothing opens.
     */
    public void detailsView(int newsListPosition) {
        try {
            Intent in = new Intent(appHomeActivityt.this, appDetailActivityt.class);
            in.putExtra("item", postsList.get(newsListPosition));
            AdClass.showinter(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The bell here opens the notification list directly, while the drawer's bell item goes
        // through an interstitial.
        switch (v.getId()) {

            case R.id.tv_refresh:
                checkTab();
                break;

            case R.id.rl_bell:
                Intent i = new Intent(appHomeActivityt.this, appNotificationListActivityt.class);
                startActivity(i);
                break;
        }
    }

    @Override
    public void onRefresh() {
        checkTab();
        swiperefresh.setRefreshing(false);
    }

    /**
     * Parses the feed with Gson; the tag is not checked. A malformed body, a missing feed or a
     * non-numeric deadline throws and is only printed, leaving the screen as it was.
     */
    @Override
    public void onResponse(String response, int tag) {
        if (response != null) {
            try {
                GsonBuilder builder = new GsonBuilder();
                builder.serializeNulls();
                Gson gson = builder.create();
                appBloggerDatat data = gson.fromJson(response, appBloggerDatat.class);
                // Only a non-empty entry list rebuilds tabs from the feed's categories and stores
                // them in the session. An empty or missing one shows a toast and binds empty posts
                // with just the "All" tab.
                if(data.getFeed().getEntry() != null && data.getFeed().getEntry().size() > 0){
                    List<String> levels = getLevelList(data.getFeed().getCategory());
                    sessionUtils.setLevel(levels);
                    setAdapter(getList(data.getFeed()), levels);
                } else {
                    Toast.makeText(appHomeActivityt.this, "No Data available", Toast.LENGTH_LONG).show();
                    postsList = new ArrayList<>();
                    List<String> levels = new ArrayList<>();
                    levels.add("All");
                    setAdapter(new ArrayList<>(), levels);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Example: category terms A and B give ["All", "A", "B"]; terms are kept in feed order and
     * duplicates are not removed.
     */
    private List<String> getLevelList(List<appCategoryt> category) {
        List<String> levels = new ArrayList<>();
        levels.add("All");
        for(appCategoryt cat : category){
            levels.add(cat.getTerm());
        }
        return levels;
    }

    @Override
    public void onResponseError(VolleyError error, int tag) {
        // As in apiHit, the retry text appears only when no posts are shown, so a failed refresh
        // keeps the old list.
        if(postsList == null || postsList.size() <= 0){
            tv_refresh.setVisibility(View.VISIBLE);
        }
        Toast.makeText(appHomeActivityt.this, "Server not responding", Toast.LENGTH_SHORT).show();
    }

    /**
     * Splits posts into those whose deadline is later than now and those already past. Upcoming
     * ones are sorted by the post type's natural order, past ones by the reverse of it, and the
     * past list is appended after the upcoming one.
     */
    private List<appPostBeant> getList(appFeedt feed) {
        List<appPostBeant> newList = new ArrayList<>();
        List<appPostBeant> oldList = new ArrayList<>();
        // An entry that getPostData could not read, or whose date did not parse, has no deadline
        // and is skipped.
        for(appEntryt entry : feed.getEntry()){
            appPostBeant data = getPostData(entry);
            if(data.getDeadLine() == null)
                continue;
            // Deadlines are epoch milliseconds as text; a non-numeric value throws and ends the
            // whole response in onResponse's catch.
            if(Long.valueOf(data.getDeadLine()) > System.currentTimeMillis())
                newList.add(data);
            else
                oldList.add(data);
        }
        if(newList.size() > 1)
            Collections.sort(newList);
        Collections.sort(oldList);
        Collections.reverse(oldList);
        newList.addAll(oldList);
        return newList;
    }

    /**
     * Same ordering for already built posts, except a post without a deadline first tries a time
     * parsed from its title, which is then stored on the post. A post with neither is treated as
     * past instead of being dropped.
     */
    private List<appPostBeant> getList(List<appPostBeant> feed) {
        List<appPostBeant> newList = new ArrayList<>();
        List<appPostBeant> oldList = new ArrayList<>();
        for(appPostBeant data : feed){
            String dateTime = data.getDeadLine();
            if(dateTime != null && dateTime.length() > 0){
                if(Long.valueOf(dateTime) > System.currentTimeMillis()){
                    newList.add(data);
                } else {
                    oldList.add(data);
                }
            } else {
                dateTime = appAppUtilst.getTitleTimeLine(data.getTitle());
                if(dateTime != null){
                    data.setDeadLine(dateTime);
                    if(Long.valueOf(dateTime) > System.currentTimeMillis()){
                        newList.add(data);
                    } else {
                        oldList.add(data);
                    }
                } else {
                    oldList.add(data);
                }
            }
        }
        if(newList.size() > 1)
            Collections.sort(newList);
        Collections.sort(oldList);
        Collections.reverse(oldList);
        newList.addAll(oldList);
        return newList;
    }

    /**
     * Builds a JSON object with these keys and passes it to savePostData; if put throws, the error
     * is printed and nothing is saved.
     */
    private void addToDb(appPostBeant data) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("linkId", data.getLinkId());
            obj.put("post_title", data.getTitle());
            obj.put("level", data.getLevel());
            obj.put("post_content", data.getContent());
            obj.put("post_url", data.getUrl());
            obj.put("banner", data.getImgUrl());
            obj.put("deadLine", data.getDeadLine());
            dbHelper.savePostData(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps one feed entry to a post. Any missing piece throws and is printed, and a fresh
     * appPostBeant is returned instead.
     */
    private appPostBeant getPostData(appEntryt entry) {
        try {
            appPostBeant data = new appPostBeant();
            data.setLinkId(entry.getId().get$t());
            data.setTitle(entry.getTitle().get$t());
            // Takes the href of the fourth link, so an entry with fewer than four links fails
            // here.
            data.setUrl(appAppUtilst.httpsUrl(entry.getLink().get(3).getHref()));
            data.setPostTime(entry.getUpdated().get$t());
            data.setLevel(entry.getCategory().get(0).getTerm());
            data.setContent(entry.getContent().get$t());
            data.setImgUrl(extractUrls(entry.getContent().get$t()));
            // The deadline comes from a time found in the title, or else from the date part of the
            // published value, the text before its first "T".
            String dateTime = appAppUtilst.getTitleTimeLine(entry.getTitle().get$t());
            if(dateTime == null){
                dateTime = appAppUtilst.getMilliesForPostTime(entry.getPublished().get$t().split("T")[0]);
            }
            data.setDeadLine(dateTime);
            return data;
        }catch (Exception e){
            e.printStackTrace();
        }
        return new appPostBeant();
    }

    public static List<String> extractUrls(String input)
    {
        List<String> result = new ArrayList<String>();
        String regex = "https?:/(?:/[^/]+)+\\.(?:jpg|jpeg|gif|png)";
        Matcher m = Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(input);
        while (m.find()) {
            result.add(input.substring(m.start(0), m.end(0)));
        }
        return result;
    }

    /**
     * Shows the stored push count on the badge, or hides it when the count is zero. Errors from
     * the database are printed and the badge is left unchanged.
     */
    private void setupBadge() {
        try {
            if (badge_count != null) {

                int pcount = dbHelper.getPushCount();
                if (pcount != 0) {
                    badge_count.setText(String.valueOf(pcount));
                    if (badge_count.getVisibility() != View.VISIBLE) {
                        badge_count.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (badge_count.getVisibility() != View.GONE) {
                        badge_count.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the page screen with the given URL and title only when online; offline the call does
     * nothing.
     */
    private void startPage(String url, String title) {
        if (appAppUtilst.isNetConnected(this)) {
            Intent i = new Intent(this, appPageViewActivityt.class);
            i.putExtra("url", url);
            i.putExtra("title", title);
            startActivity(i);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop, so push broadcasts reload the list only
        // while the screen is visible.
        registerReceiver();
    }

    @Override
    public void onStop() {
        unregisterReceiver();
        super.onStop();
    }

    private void registerReceiver() {
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("fantasy_cricket_team_push"));
    }

    private void unregisterReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    /**
     * Any local broadcast with action "fantasy_cricket_team_push" reloads the current tab.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkTab();
        }
    };

    @Override
    public void onDestroy() {
        apiHelper = null;
        super.onDestroy();
    }

    /**
     * Back never closes the screen directly; it always opens the exit dialog.
     */
    @Override
    public void onBackPressed() {
        initRateDialog();
    }

    /**
     * Builds the exit dialog with a native ad. "No" closes the dialog, the rate button opens the
     * store, and the confirm button closes every activity in this task. The dialog can also be
     * cancelled with back or an outside tap.
     */
    private void initRateDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.abc_exitalert_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(true);

        FrameLayout fl_adplaceholder = dialog.findViewById(R.id.native_container);
        AdClass.loadgnative1(this, fl_adplaceholder);

        dialog.findViewById(R.id.tv_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.tv_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                try {
                    // The market URI needs a store app; when no activity handles it, the Play
                    // Store web page is opened instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });

        dialog.findViewById(R.id.tv_yesh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishAffinity();
            }
        });
        dialog.show();
    }
}
