/*
 * Shows the settings screen and keeps its checkboxes and time labels in step with values saved
 * through AppUtils. Each click handler first writes the toggled or picked value to storage. It
 * then redraws from storage through updateCheckStates, updateSleepState or formatTime, so the UI
 * always shows what was saved rather than the widget's own click state. The quiet-hours window is
 * stored as four separate hour and minute values. finish is overridden so that every exit returns
 * RESULT_OK and plays the closing animation.
 */
package com.belbera.baseapp.view;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.Toolbar;

import com.belbera.baseapp.AppUtils;
import com.belbera.baseapp.BaseActivity;
import com.hotfortune.tojong.R;

import ads.consent.manager.AdConsentManager;

public class SettingActivity extends BaseActivity {

    private Toolbar toolbar;
    /**
     * Each checkbox mirrors a stored boolean and is redrawn from storage after every click.
     */
    private CheckBox sleepCheckBox, pushCheckBox, playCheckBox;
    private LinearLayout timeLinear, startLinear, endLinear, playLinear, agreeLinear;
    private TextView startText, endText;

    @Override
    public void finish() {
        // Reports RESULT_OK on every exit, including back and the up button, with an empty result
        // intent.
        Intent returnIntent = new Intent();
        setResult(RESULT_OK, returnIntent);
        super.finish();
        // The exit transition is set after super.finish so that it applies to this closing
        // activity.
        overridePendingTransition(R.anim.end_enter, R.anim.end_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.start_enter, R.anim.start_exit);
        setContentView(R.layout.activity_setting);

        playLinear = findViewById(R.id.play_linear);
        sleepCheckBox = findViewById(R.id.sleep_img);
        timeLinear = findViewById(R.id.time_linear);
        startLinear = findViewById(R.id.start_linear);
        endLinear = findViewById(R.id.end_linear);
        pushCheckBox = findViewById(R.id.push_btn);
        startText = findViewById(R.id.start_text);
        endText = findViewById(R.id.end_text);
        playCheckBox = findViewById(R.id.play_btn);
        agreeLinear = findViewById(R.id.agree_linear);
        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        // Non-null here because setSupportActionBar was just given the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.setting_txt));

        // The play row appears only when the stored "screen" string is exactly "true".
        if (AppUtils.getStringSetting(this, "screen").equals("true")) {
            playLinear.setVisibility(View.VISIBLE);
        } else {
            playLinear.setVisibility(View.GONE);
        }

        pushCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the "푸시" key, which defaults to true when unset, so the first click
                // stores false. It then re-syncs both boxes from storage.
                AppUtils.saveBooleanSetting(getApplicationContext(), "푸시", !AppUtils.getBooleanSetting(getApplicationContext(), "푸시", true));
                updateCheckStates();
            }
        });
        playCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle for the "화면" key, which defaults to false when unset.
                AppUtils.saveBooleanSetting(getApplicationContext(), "화면", !AppUtils.getBooleanSetting(getApplicationContext(), "화면", false));
                updateCheckStates();
            }
        });
        sleepCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inverts the stored "방해시간" flag (default false); both branches store exactly the
                // value of checked.
                boolean checked = !AppUtils.getBooleanSetting(getApplicationContext(), "방해시간", false);
                if (checked) {
                    AppUtils.saveBooleanSetting(getApplicationContext(), "방해시간", true);
                } else {
                    AppUtils.saveBooleanSetting(getApplicationContext(), "방해시간", false);
                }
                sleepCheckBox.setChecked(checked);
                // Shows or hides the time rows to match the new flag.
                updateSleepState();
            }
        });
        startLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog mTimePicker;
                // The picker opens at the stored start time (22:00 when unset) in 12-hour mode,
                // because the last argument is false.
                mTimePicker = new TimePickerDialog(SettingActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        AppUtils.saveTimerValue(SettingActivity.this,"시작시",selectedHour);
                        AppUtils.saveTimerValue(SettingActivity.this,"시작분",selectedMinute);
                        // The label is redrawn from the values just saved, not from the picker
                        // arguments, so it matches storage.
                        startText.setText(formatTime(AppUtils.getTimerValue(getApplicationContext(),"시작시",22), AppUtils.getTimerValue(getApplicationContext(),"시작분",0)));
                    }
                }, AppUtils.getTimerValue(getApplicationContext(),"시작시",22), AppUtils.getTimerValue(getApplicationContext(),"시작분",0), false);
                mTimePicker.show();
            }
        });
        endLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog mTimePicker;
                // Same as the start picker, but for the "종료" keys, which default to 08:00.
                mTimePicker = new TimePickerDialog(SettingActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        AppUtils.saveTimerValue(SettingActivity.this,"종료시",selectedHour);
                        AppUtils.saveTimerValue(SettingActivity.this,"종료분",selectedMinute);
                        endText.setText(formatTime(AppUtils.getTimerValue(getApplicationContext(),"종료시",8), AppUtils.getTimerValue(getApplicationContext(),"종료분",0)));
                    }
                }, AppUtils.getTimerValue(getApplicationContext(),"종료시",8), AppUtils.getTimerValue(getApplicationContext(),"종료분",0), false);
                mTimePicker.show();
            }
        });

        startText.setText(formatTime(AppUtils.getTimerValue(getApplicationContext(),"시작시",22), AppUtils.getTimerValue(getApplicationContext(),"시작분",0)));
        endText.setText(formatTime(AppUtils.getTimerValue(getApplicationContext(),"종료시",8), AppUtils.getTimerValue(getApplicationContext(),"종료분",0)));
        // The consent row appears only when consent is required; the dialog's result is ignored.
        if (AdConsentManager.isConsentRequired(this)) {
            agreeLinear.setVisibility(View.VISIBLE);
            agreeLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adManager.showConsentDialog(new AdConsentManager.ConsentListener() {
                        @Override
                        public void onResult(boolean required, int status) {

                        }
                    });

                }
            });
        } else {
            agreeLinear.setVisibility(View.GONE);
        }

        // Initial sync of checkboxes and time-row visibility from storage.
        updateSleepState();
        updateCheckStates();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only delegates; the activity is not recreated by this override.
        super.onConfigurationChanged(newConfig);
    }

    /*** click Event */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow goes through the overridden finish, so the result and the exit animation
        // still apply.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Defaults must match the click handlers: "푸시" defaults to true and "화면" to false.
     */
    private void updateCheckStates() {
        pushCheckBox.setChecked(AppUtils.getBooleanSetting(getApplicationContext(), "푸시", true));
        playCheckBox.setChecked(AppUtils.getBooleanSetting(getApplicationContext(), "화면", false));
    }

    /**
     * Produces "AM" or "PM", a two-digit hour and a two-digit minute. For example, 22:05 gives
     * pmHour 10 and "PM 10:05"; 13:30 gives "PM 01:30"; 12:00 gives pmHour 0 and "PM 12:00"; 8:07
     * gives "AM 08:07". Midnight gives pmHour -12, which falls into the AM branch and yields "AM
     * 00:00", not 12.
     */
    private String formatTime(int hour, int minute) {
        String pmStr="PM";
        String minuteStr, hourStr;
        if (minute < 10) {
            minuteStr = "0" + minute;
        } else {
            minuteStr = "" + minute;
        }
        int pmHour = hour - 12;
        if (pmHour > 0) {
            if (pmHour < 10) {
                hourStr = "0" + pmHour;
            } else {
                hourStr = "" + pmHour;
            }
        } else if (pmHour == 0){
            hourStr = "12";
        } else {
            if (hour < 10) {
                hourStr = "0" + hour;
            } else {
                hourStr = "" + hour;
            }
            pmStr = "AM";
        }
        return pmStr + " " + hourStr + ":" + minuteStr;
    }

    /**
     * Drives both the checkbox and the visibility of the time rows from the stored "방해시간" flag,
     * which defaults to false.
     */
    private void updateSleepState() {
        boolean checked = AppUtils.getBooleanSetting(getApplicationContext(), "방해시간", false);
        if (checked) {
            sleepCheckBox.setChecked(true);
            timeLinear.setVisibility(View.VISIBLE);
        } else {
            sleepCheckBox.setChecked(false);
            timeLinear.setVisibility(View.GONE);
        }
    }
}
