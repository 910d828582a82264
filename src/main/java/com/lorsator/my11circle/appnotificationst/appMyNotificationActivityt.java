/*
 * Reads the push from the "bean" extra, shows its title and level, and prefills the editable
 * message with the title. Send builds the data payload, wraps it with the topic address and high
 * priority, and posts it through appApiHelpert behind a progress dialog. The answer returns to
 * this activity with tag 1 and only produces a toast. The Authorization key comes from
 * appSessionUtilst.getDevId().
 */
package com.lorsator.my11circle.appnotificationst;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.lorsator.my11circle.R;
import com.lorsator.my11circle.appmodelt.appPushBeant;
import com.lorsator.my11circle.appnetworkutilst.appApiHelpert;
import com.lorsator.my11circle.appnetworkutilst.appApiListenert;
import com.lorsator.my11circle.apputilst.appSessionUtilst;

import org.json.JSONObject;

/**
 * Developer screen: shows a post as a push ("bean" extra) and sends it, with the typed message, to
 * every install as an FCM data message on the app's topic.
 */
public class appMyNotificationActivityt extends AppCompatActivity implements appApiListenert {
    appPushBeant bean;
    appApiHelpert apiHelper;
    EditText et_body;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appactivity_my_notificationt);
        apiHelper = new appApiHelpert(this, this);
        // The bean is required, because the lines below use it without a null check.
        bean = (appPushBeant) getIntent().getSerializableExtra("bean");

        ((TextView) findViewById(R.id.tv_title)).setText(bean.getTitle());
        ((TextView) findViewById(R.id.tv_level)).setText(bean.getLevel());
        et_body = findViewById(R.id.et_body);
        et_body.setText(bean.getTitle());
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendPush();
            }
        });
    }

    /**
     * Posts a "post_and_push" data message with the fields the push service and its notification
     * helper read, keyed with getDevId() as sentPushData does.
     */
    public void sendPush() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("notify_key", "post_and_push");
            obj.put("linkId", bean.getLinkId());
            obj.put("title", bean.getTitle());
            obj.put("body", et_body.getText().toString());
            obj.put("level", bean.getLevel());
            obj.put("banner", bean.getBanner());
            // "1" when the banner text has any characters, otherwise "0". A null banner throws
            // here and is handled by the catch below, so nothing is sent.
            obj.put("bannerValue", bean.getBanner().length() > 0 ? "1" : "0");
            obj.put("deadLine", bean.getDeadLine());
            obj.put("postUrl", bean.getPostUrl());
            obj.put("postTime", bean.getPostTime());

            JSONObject objData = new JSONObject();
            // A /topics/ address reaches every device subscribed to that topic; the topic name is
            // the subscribe_to string resource.
            objData.put("to", "/topics/" + getResources().getString(R.string.subscribe_to));
            objData.put("priority", "high");
            // The fields go under "data", so the receiving app's messaging service gets them and
            // decides how to notify. FCM displays nothing by itself for a data-only message.
            objData.put("data", obj);

            String serverKey = appSessionUtilst.getInstance(getApplicationContext()).getDevId();
            // Tag 1 is not checked by the callbacks below; they show the same toasts for any
            // answer.
            apiHelper.requestJsonPostData(getResources().getString(R.string.fcm_send_url), 1, objData, serverKey, true);
        } catch (Exception e) {
            // A JSONException from put, or a null bean field, ends here without sending anything.
            e.printStackTrace();
            Toast.makeText(this, "Something went wrong please contact to admin", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onResponse(String response, int tag) {
        Toast.makeText(this, "Notification sent Successfully..", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponseError(VolleyError error, int tag) {
        Toast.makeText(this, "Something went wrong..", Toast.LENGTH_SHORT).show();
    }
}
