/*
 * Builds one settings row per level from appSessionUtilst, sorted alphabetically. Every switch or
 * radio change is written straight back to the session, so there is no separate save step. The
 * developer panel is visible only when isAllowDev is true and isWrongAttempt is false. A failed
 * login hides the panel for this screen at once. The about and disclaimer rows just open their
 * activities.
 */
package com.lorsator.my11circle.appsettingst;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lorsator.my11circle.R;
import com.lorsator.my11circle.appAboutActivityt;
import com.lorsator.my11circle.appDisclaimerActivityt;
import com.lorsator.my11circle.apputilst.appAppUtilst;
import com.lorsator.my11circle.apputilst.appSessionUtilst;

import java.util.Collections;
import java.util.List;

/**
 * Per level: notifications on or off (off mutes for a day) and their priority. Also the developer
 * login while one is allowed, and the about and disclaimer pages.
 */
public class appSettingsActivityt extends AppCompatActivity {
    /**
     * 24 * 60 = 1440 minutes, one day, passed on every change of a level's switch.
     */
    private static final int MUTE_MINUTES = 24 * 60;
    appSessionUtilst sessionUtils;
    LinearLayout ll_levels, ll_dev;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appactivity_settingst);
        sessionUtils = appSessionUtilst.getInstance(this);

        ll_levels = findViewById(R.id.ll_levels);
        List<String> levels = sessionUtils.getLevel();
        // Sorted in place before rows are added; for example levels B, A, C become rows A, B, C.
        Collections.sort(levels);
        for (String level : levels) {
            addLevel(level);
        }

        ll_dev = findViewById(R.id.ll_dev);
        // Evaluated once, in onCreate, so later changes to either session flag show only when the
        // activity is rebuilt.
        ll_dev.setVisibility(sessionUtils.isAllowDev() && !sessionUtils.isWrongAttempt() ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = ((EditText) findViewById(R.id.et_dev_id)).getText().toString().trim();
                String pass = ((EditText) findViewById(R.id.et_dev_pass)).getText().toString();
                // isDev alone decides the outcome; this screen only reports it. On failure the
                // panel stays hidden until onCreate runs again and rechecks the flags.
                if (sessionUtils.isDev(id, pass)) {
                    Toast.makeText(appSettingsActivityt.this, "Developer mode on", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(appSettingsActivityt.this, "Wrong pass", Toast.LENGTH_SHORT).show();
                    ll_dev.setVisibility(View.GONE);
                }
            }
        });

        findViewById(R.id.tv_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(appSettingsActivityt.this, appAboutActivityt.class));
            }
        });
        findViewById(R.id.tv_disclaimer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(appSettingsActivityt.this, appDisclaimerActivityt.class));
            }
        });
    }

    /**
     * A row for one level. The priorities are the ones the push service reads: 3 high, 2 medium,
     * 1 low and 4 none.
     */
    private void addLevel(final String level) {
        View row = getLayoutInflater().inflate(R.layout.appsettings_rowt, ll_levels, false);
        ((TextView) row.findViewById(R.id.tv_level)).setText(level);

        Switch sw_push = row.findViewById(R.id.sw_push);
        // The stored state is set before the listener is attached, so showing it does not write it
        // back.
        sw_push.setChecked(sessionUtils.getPushStatus(level));
        sw_push.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The delay is computed for every change, on or off, and the session decides how
                // to use it with the on/off state.
                sessionUtils.setPushStatus(isChecked, appAppUtilst.getDelayTimeMilliseconds(MUTE_MINUTES), level);
            }
        });

        RadioGroup rg_priority = row.findViewById(R.id.rg_priority);
        int priority = sessionUtils.getPriority(level);
        // Stored 3 checks High, 2 Medium, 4 None, and 1 or any other value Low.
        rg_priority.check(priority == 3 ? R.id.rb_high : priority == 2 ? R.id.rb_medium : priority == 4 ? R.id.rb_none : R.id.rb_low);
        // Attached after check(), so the initial selection does not rewrite the stored priority.
        rg_priority.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The reverse of the mapping above: High saves 3, Medium 2, None 4 and Low 1.
                sessionUtils.setPriority(checkedId == R.id.rb_high ? 3 : checkedId == R.id.rb_medium ? 2 : checkedId == R.id.rb_none ? 4 : 1, level);
            }
        });
        // Rows are appended in sorted order, so the screen lists levels alphabetically.
        ll_levels.addView(row);
    }
}
