/*
 * Shows one post: its title with level, a live countdown to its deadline, its HTML body with
 * inline images, and an optional row that opens a team screen. The post comes either as a
 * parcelled bean in the "item" extra, which is drawn at once, or as a "url" extra. A url-only post
 * is fetched as JSON, parsed by Gson, mapped to a bean in getPostData and drawn by the same
 * fillView path. The set of unlocked link ids kept on the application object decides whether the
 * row opens the team screen directly or goes through rewardedAd first.
 */
package com.lorsator.my11circle;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.google.gson.GsonBuilder;
import com.lorsator.my11circle.appad_modelt.appAdClasst;
import com.lorsator.my11circle.appmodelst.appEntryt;
import com.lorsator.my11circle.appmodelst.appPostDatat;
import com.lorsator.my11circle.appmodelt.appPostBeant;
import com.lorsator.my11circle.appnetworkutilst.appApiHelpert;
import com.lorsator.my11circle.appnetworkutilst.appApiListenert;
import com.lorsator.my11circle.apputilst.appAppUtilst;
import com.lorsator.my11circle.apputilst.appDatabaseHelpert;
import com.lorsator.my11circle.apputilst.appPicassoImageGettert;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class appDetailActivityt extends AppCompatActivity implements appApiListenert {

    /**
     * Views bound in initView; they must be found before initListener or fillView touch them.
     */
    TextView tv_title, tv_content, tv_refresh, time;
    SwipeRefreshLayout swipe_refresh;
    ImageView iv_back;
    appPicassoImageGettert imageGetter;
    /**
     * True when the post came as a parcel, false when only its url came; setData and apiHit pick
     * their branch from it.
     */
    boolean isData;
    String url;
    appApiHelpert apiHelper;
    appDatabaseHelpert helper;
    /**
     * The shown post; stays null for a url-opened screen until onResponse replaces it with the
     * parsed bean.
     */
    appPostBeant item;
    /**
     * The single running countdown, kept so a new deadline or onDestroy can cancel it.
     */
    CountDownTimer timer;

    RelativeLayout rlProTeam;
    ImageView ivVideoIcon;
    TextView tvProText;
    TextView tvGlTeam;

    appAdClasst AdClass;
    LinearLayout banner_footer;
    public FrameLayout ssg_NativeAds_holder;

	private boolean isRewarded;
    public final String TAG = appDetailActivityt.class.getSimpleName();
    Button tv_share;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appactivity_detailt);
        AdClass=new appAdClasst(this,findViewById(android.R.id.content));
        banner_footer= findViewById(R.id.banner_footer);
        AdClass.Load_Admob_BannerAds(banner_footer);
        ssg_NativeAds_holder=findViewById(R.id.native_container);
        AdClass.loadgnative(this,ssg_NativeAds_holder);

        helper = appDatabaseHelpert.getInstance(this);
        apiHelper = new appApiHelpert(this, this);

        // "item" is checked first, so when both extras are present the parcelled post wins and the
        // url is ignored; with neither extra nothing is loaded and the screen stays empty.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("item")) {
            item = bundle.getParcelable("item");
            isData = true;
        } else if (bundle != null && bundle.containsKey("url")) {
            url = bundle.getString("url");
            isData = false;
        }

        // Views must be bound before listeners are set and before setData fills them.
        initView();
        initListener();
        setData();
        initAd();
		tv_share = findViewById(R.id.tv_share);
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharePost();
            }
        });
    }


    public void initAd() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.addRule(RelativeLayout.END_OF);
    }


	/**
	 * Marks the current post as unlocked by adding its link id to the application-wide set and
	 * refreshes the row's icon and label. As the id was just added, the following check normally
	 * passes, opens the team screen and returns; the second toast runs only if that check fails.
	 * It reads item, so it needs a loaded post.
	 */
	public void rewardedAd() {
        apiHelper.showProgress();
        isRewarded= false;

        Log.d(TAG, "Rewarded video completed!");
        ((appMyAppt) getApplication()).proKeySet.add(item.getLinkId());
        Toast.makeText(this, "Grand League Team is now enabled.", Toast.LENGTH_LONG).show();
        updateRiskyStatus();
        Log.d(TAG, "Rewarded video ad closed!");

        if(((appMyAppt) getApplication()).proKeySet.contains(item.getLinkId())){
            openRiskyTeam();
            return;
        }
        Toast.makeText(this, "Oops! You missed Grand League Team. Watch full video for GL Team", Toast.LENGTH_LONG).show();

    }


    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        time = findViewById(R.id.time);
        swipe_refresh = findViewById(R.id.swipe_refresh);
        tv_content = findViewById(R.id.tv_content);
        tv_refresh = findViewById(R.id.tv_refresh);
        rlProTeam = findViewById(R.id.rlProTeam);
        ivVideoIcon = findViewById(R.id.ivVideoIcon);
        tvProText = findViewById(R.id.tvProText);
        tvGlTeam = findViewById(R.id.tvGlTeam);
        RelativeLayout.LayoutParams lay = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, appAppUtilst.getSmartBannerHeightDp(this));

        lay.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lay.addRule(RelativeLayout.END_OF);
        iv_back = findViewById(R.id.iv_back);
        // The image getter is tied to tv_content, so images referenced in the HTML body are loaded
        // for that view.
        imageGetter = new appPicassoImageGettert(tv_content, this);
    }


    private void initListener() {
        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apiHit();
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                apiHit();
                // The spinner is cleared as soon as the request is sent, not when the answer
                // arrives; fillView clears it again after a response.
                swipe_refresh.setRefreshing(false);
            }
        });

        rlProTeam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made while offline do nothing, neither opening nor unlocking.
                if(!appAppUtilst.isNetConnected(appDetailActivityt.this)){return;}

                // Ids already in the unlocked set open the team screen directly; all others go
                // through rewardedAd first.
                if (((appMyAppt) getApplication()).proKeySet.contains(item.getLinkId())) {
                    openRiskyTeam();
                } else {
                    rewardedAd();
                }
            }
        });
    }


    /**
     * Passes the current post as the "item" extra to the team screen and hands the intent to the
     * ad helper instead of starting it here; any exception is only logged.
     */
    public void openRiskyTeam() {
        try {
            Intent intentMain = new Intent(appDetailActivityt.this, appGlTeamActivityt.class);
            intentMain.putExtra("item", item);

            AdClass.showinter(intentMain);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Requests the post's url with "?alt=json" appended, taken from the bean or from the url extra
     * as isData says; nothing is sent while offline. The answer arrives in onResponse with request
     * code 1.
     */
    public void apiHit() {
        if(!appAppUtilst.isNetConnected(this)){return;}


        if (isData && item != null) {
            apiHelper.requestGetStringApi(item.getUrl() + "?alt=json", 1, true);
        } else if (!isData && url != null) {
            apiHelper.requestGetStringApi(url + "?alt=json", 1, true);
        }
    }

    /**
     * A parcelled post is drawn at once; a url-only post triggers a fetch and is drawn later from
     * onResponse.
     */
    private void setData() {
        if (isData && item != null) {
            try {
                fillView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!isData && url != null) {
            apiHit();
        }
    }

    /**
     * Needs a non-null item with title, image list and content; exceptions thrown here are caught
     * by setData or onResponse.
     */
    private void fillView() {
        getTitle(item.getTitle());
        deadLineUpdate();

        // The team row shows only when the body holds exactly two image urls, for example two
        // matching .png links; one or three hides it.
        if (item.getImgUrl().size() == 2) {
            rlProTeam.setVisibility(View.VISIBLE);
            updateRiskyStatus();

        } else {
            rlProTeam.setVisibility(View.GONE);
        }


        try {
            // The seen mark is pushed only for ids the database helper already knows; failures are
            // just logged.
            if (helper.checkIfExist(item.getLinkId())) {
                helper.pushSeen(item.getLinkId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        Spanned spanned = null;
        // From API 24 the flag-taking fromHtml overload is used, older devices get the
        // two-argument one; both render with the same image getter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(item.getContent(), Html.FROM_HTML_MODE_LEGACY, imageGetter, null);
        } else {
            spanned = Html.fromHtml(item.getContent(), imageGetter, null);
        }
        tv_content.setText(spanned);
        // LinkMovementMethod makes links in the rendered HTML respond to taps.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        swipe_refresh.setRefreshing(false);
    }

    /**
     * Unlocked posts get the check icon, a view label and a stopped text animation; locked ones
     * get the video icon, the prompt label and a zoom animation on both icon and text.
     */
    public void updateRiskyStatus() {
        if (((appMyAppt) getApplication()).proKeySet.contains(item.getLinkId())) {
            ivVideoIcon.setImageResource(R.drawable.shield_check_outline);
            tvProText.setText("GL Team enabled, click to view");
            tvGlTeam.clearAnimation();
            ivVideoIcon.clearColorFilter();
        } else {
            tvGlTeam.startAnimation(AnimationUtils.loadAnimation(this, R.anim.zoom_in_out));
            ivVideoIcon.startAnimation(AnimationUtils.loadAnimation(this, R.anim.zoom_in_out));
            ivVideoIcon.setImageResource(R.drawable.ic_ondemand_video_24dp);
            tvProText.setText("Watch full video and get GL Team");
        }
    }


    /**
     * Shows the level, a colon and the title text before the first "|"; level "T20" and title "IND
     * vs AUS|Match 3" give "T20:IND vs AUS". A title without "|" is shown whole.
     */
    private void getTitle(String title) {
        try {
            String[] parts = title.split("\\|");
            tv_title.setText(item.getLevel() + ":" + parts[0]);
        } catch (Exception e) {
            tv_title.setText(item.getLevel() + ":" + title);
        }
    }


    /**
     * The deadline is an epoch-millisecond string. A future one starts a one-second countdown and
     * a past one shows the end label at once; a non-numeric one throws into the catch and leaves
     * the label untouched.
     */
    private void deadLineUpdate() {
        try {
            if (item.getDeadLine() == null) {
                return;
            }

            if (Long.valueOf(item.getDeadLine()) > System.currentTimeMillis()) {
                time.setTextColor(getResources().getColor(R.color.colorActive));
                long diff = Long.valueOf(item.getDeadLine()) - System.currentTimeMillis();
                // Cancels any earlier countdown so two timers never write to the same label, as
                // would happen when a refresh refills the view.
                if (timer != null) {
                    timer.cancel();
                }
                timer = new CountDownTimer(diff, 1000) {
                    @Override
                    public void onTick(long l) {
                        // Splits the remaining milliseconds into hours, minutes and seconds, each
                        // padded to two digits; 3,723,000 ms gives 1 h, 62 % 60 = 2 m and 3723 %
                        // 60 = 3 s, shown as "01h 02m 03s". Hours are not wrapped, so 26 hours
                        // shows as "26h".
                        String hms = String.format("%02d", ((int) (l / (1000 * 60 * 60)))) + "h " +
                                String.format("%02d", ((int) ((l / (1000 * 60)) % 60))) + "m " +
                                String.format("%02d", ((int) (l / 1000) % 60)) + "s";
                        time.setText("🕒 " + hms);
                    }

                    @Override
                    public void onFinish() {
                        time.setText("🕒 Deadline End");
                        time.setTextColor(getResources().getColor(R.color.colorDead));
                    }
                }.start();

            } else {
                time.setText("🕒 Deadline End");
                time.setTextColor(getResources().getColor(R.color.colorDead));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void sharePost() {
        // A post opened by its url has nothing to share until the fetch has answered.
        if (item == null) {
            return;
        }
        String time = "";

        if (item.getDeadLine() != null && item.getDeadLine().trim().length() > 0) {
            // A non-blank deadline is shown formatted; otherwise the date part of the post time
            // before "T" is shown.
            time = "🕒 Deadline : " + appAppUtilst.getMilliesToStr2(Long.parseLong(item.getDeadLine()));
        } else {
            String[] parts = item.getPostTime().split("T");
            time = "🕒 " + appAppUtilst.getDate(parts[0]);
        }

        appAppUtilst.shareIt(appDetailActivityt.this, shareTitle(item.getLevel() + " | " + item.getTitle()) + "\n" + time + "\n" + "🏆 Select team and win more." + "\n\n👉 https://play.google.com/store/apps/details?id=" + getPackageName());
    }

    /**
     * Keeps the first two "|"-separated parts joined by " | ". From sharePost, level "T20" and
     * title "IND vs AUS|Match 3" split into "T20 ", " IND vs AUS" and "Match 3" and give "T20  |
     * IND vs AUS". With no "|" the missing second part throws and the whole title is returned.
     */
    private String shareTitle(String title) {
        try {
            String[] parts = title.split("\\|");
            return parts[0] + " | " + parts[1];
        } catch (Exception e) {
            e.printStackTrace();
            return title;
        }
    }

    @Override
    public void onResponse(String response, int code) {
        try {
            GsonBuilder builder = new GsonBuilder();
            builder.serializeNulls();
            appPostDatat itemData = builder.create().fromJson(response, appPostDatat.class);


            item = getPostData(itemData.getEntry());

            fillView();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Copies id, title, content, update time and first category into a bean; the url comes from
     * the fourth link converted to https, and the image list from extractUrls over the content.
     * The deadline comes from the title when getTitleTimeLine finds one, otherwise from the
     * published date before "T". Any missing field or short list throws, and an empty bean is
     * returned.
     */
    private appPostBeant getPostData(appEntryt entry) {
        try {
            appPostBeant item = new appPostBeant();
            item.setLinkId(entry.getId().get$t());
            item.setTitle(entry.getTitle().get$t());
            item.setUrl(appAppUtilst.httpsUrl(entry.getLink().get(3).getHref()));
            item.setPostTime(entry.getUpdated().get$t());
            item.setContent(entry.getContent().get$t());
            item.setLevel(entry.getCategory().get(0).getTerm());
            item.setImgUrl(extractUrls(entry.getContent().get$t()));
            String titleTime = appAppUtilst.getTitleTimeLine(entry.getTitle().get$t());
            if (titleTime == null) {
                String[] parts = entry.getPublished().get$t().split("T");
                titleTime = appAppUtilst.getMilliesForPostTime(parts[0]);
            }
            item.setDeadLine(titleTime);

            return item;
        } catch (Exception e) {
            e.printStackTrace();
            return new appPostBeant();
        }

    }


    public static List<String> extractUrls(String input) {
        List<String> result = new ArrayList<String>();

        Pattern p = Pattern.compile("https?:/(?:/[^/]+)+\\.(?:jpg|jpeg|gif|png)", Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(input);


        while (m.find()) {
            result.add(input.substring(m.start(0), m.end(0)));
        }

        return result;
    }


    /**
     * A failed request leaves the screen as it was.
     */
    @Override
    public void onResponseError(VolleyError error, int code) {

    }

    @Override
    public void onDestroy() {
        // Cancelling the countdown stops it ticking into the views of a destroyed activity.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

}
