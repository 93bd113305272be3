/*
 * Lets the user edit quiz and speech settings, which are kept in the private SharedPreferences
 * file myPrefs. init() reads the stored values, binds the views and sets each control to match.
 * setClick() then attaches listeners, and each listener writes its key back with apply() as soon
 * as its control changes. Because the listeners are attached after the controls are set, restoring
 * the saved state in init() writes nothing. The volume seek bar also changes the device music
 * stream volume directly, and its starting position comes from the current stream volume rather
 * than from the stored value.
 */
package com.branozo.multiplicationtable;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import com.branozo.multiplicationtable.utils.Constants;

public class SettingActivity extends AppCompatActivity {
    ImageView btn_back;
    CheckBox check_auto_play;
    RadioButton rd_easy, rd_medium, rd_difficult;
    /**
     * format and level_type hold localized display strings, so stored values are compared against
     * getString results.
     */
    String format, level_type;
    SharedPreferences pref;
    /**
     * A single Editor serves every listener, and each change is committed right away with apply().
     */
    SharedPreferences.Editor editor;
    AudioManager audioManager;
    RadioButton range_10, range_20, rd_simple, rd_explain, rd_read_yourSelf;
    boolean isAutoPlay, isSound, isVibrate;
    SeekBar seek_speech_speed, seek_phone_volume;
    Switch soundSwitch, vibrateSwitch;
    /**
     * Holds the speech seek bar progress divided by 10, so progress 15 is stored as 1.5.
     */
    float speechRate;
    /**
     * multiplyNumber is 10 or 20 once a range has been chosen. A value of 0 means no range is
     * stored yet.
     */
    int multiplyNumber, phoneVolume;
    ScrollView scrollView;
    RadioGroup rg_main, rg_range, tbl_type;
    RelativeLayout app_bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Constants.setDefaultLanguage(this);
        setContentView(R.layout.activity_setting);
        init();
        setClick();
    }

    private void setClick() {
        check_auto_play.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isAutoPlay = b;
                setSharedPreference(isAutoPlay);
            }
        });

        rg_main.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Stores the radio button's visible label as the type, so the value depends on the
                // current language. init() later matches it against the easy, medium and hard
                // strings.
                RadioButton rb = radioGroup.findViewById(i);
                String selectedtext = rb.getText().toString();
                setTypeSharedPreference(selectedtext);
            }
        });
        rg_range.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rd = group.findViewById(checkedId);
                // Matched by label text. A label matching neither string leaves multiplyNumber
                // unchanged and stores its previous value again.
                if (rd.getText().toString().equals(getString(R.string.range_10))) {
                    multiplyNumber = 10;
                } else if (rd.getText().toString().equals(getString(R.string.range_20))) {
                    multiplyNumber = 20;
                }
                editor.putInt("multi_no", multiplyNumber);
                editor.apply();
            }
        });
        tbl_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Matched by view ID, but the stored value is still the localized label string
                // that init() compares against.
                if (checkedId == R.id.rd_simple) {
                    format = getString(R.string.simple_format);
                } else if (checkedId == R.id.rd_explain) {
                    format = getString(R.string.explain_format);
                } else if (checkedId == R.id.rd_read_yourSelf) {
                    format = getString(R.string.yourself);
                }
                editor.putString("format", format);
                editor.apply();
            }
        });


        seek_speech_speed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress is divided by 10 before storing, so 8 becomes 0.8. init() multiplies by
                // 10 to restore the bar.
                speechRate = (float) i/10;
                editor.putFloat("speech_rate", (float) i / 10);
                editor.apply();
                Log.e("speechRate", ((float) i / 10) + "  " + i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seek_phone_volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Writes phone_volume, but init() restores this bar from the live music stream
                // volume instead of this key.
                phoneVolume = i;
                editor.putInt("phone_volume", phoneVolume);
                editor.apply();
                //Sound variation
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, phoneVolume, 0);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        soundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isSound = b;
                editor.putBoolean("isSound", isSound);
                editor.apply();
            }
        });
        // Stored under isVibration, the same key init() reads with a default of true.
        vibrateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isVibrate = b;
                editor.putBoolean("isVibration", isVibrate);
                editor.apply();

            }
        });
    }

    private void init() {
        // When a key is absent, the defaults are auto play on, sound on, vibration on, multi_no 0,
        // speech_rate 0, and null for format and type.
        pref = getSharedPreferences("myPrefs", MODE_PRIVATE);
        editor = pref.edit();
        isAutoPlay = pref.getBoolean("auto_play", true);
        multiplyNumber = pref.getInt("multi_no", 0);
        format = pref.getString("format", null);
        speechRate = pref.getFloat("speech_rate", 0);
        level_type = pref.getString("type", null);
        isSound = pref.getBoolean("isSound", true);
        isVibrate = pref.getBoolean("isVibration", true);

        btn_back = findViewById(R.id.btn_back);
        check_auto_play = findViewById(R.id.check_auto_play);
        rg_range = findViewById(R.id.rg_range);
        tbl_type = findViewById(R.id.tbl_type);
        range_10 = findViewById(R.id.range_10);
        range_20 = findViewById(R.id.range_20);
        rd_explain = findViewById(R.id.rd_explain);
        rd_simple = findViewById(R.id.rd_simple);
        rd_read_yourSelf = findViewById(R.id.rd_read_yourSelf);
        seek_phone_volume = findViewById(R.id.seeker_phone_volume);
        seek_speech_speed = findViewById(R.id.seeker_speech_speed);
        scrollView = findViewById(R.id.scrollView);
        //switch buttons for sound and vibration
        soundSwitch = findViewById(R.id.switch_sound);
        vibrateSwitch = findViewById(R.id.switch_vibrate);
        //radio for Level Type
        rg_main = findViewById(R.id.rg_main);
        rd_easy = findViewById(R.id.rd_easy);
        rd_medium = findViewById(R.id.rd_medium);
        rd_difficult = findViewById(R.id.rd_hard);

        app_bar = findViewById(R.id.app_bar);
        // Always uses the first theme's colors for the app bar, independent of any theme index.
        int startColor = Constants.getStartColor()[0];
        int endColor = Constants.getEndColor()[0];
        app_bar.setBackgroundDrawable(Constants.getDrawable(getApplicationContext(), startColor, endColor));
        //level type selection, easy by default
        if (TextUtils.isEmpty(level_type))
            level_type = getString(R.string.easy);
        // A stored type that matches none of the three strings, such as one saved under another
        // language, leaves every level button unchecked.
        if (level_type.equals(getString(R.string.easy))) {
            rd_easy.setChecked(true);
        } else if (level_type.equals(getString(R.string.medium)))
            rd_medium.setChecked(true);
        else if (level_type.equals(getString(R.string.hard))) {
            rd_difficult.setChecked(true);
        }

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // 0 means no stored range, so 20 is the default. Any value other than 0 or 20 selects the
        // 10 range.
        if (multiplyNumber == 20 || multiplyNumber == 0) {
            range_20.setChecked(true);
        } else {
            range_10.setChecked(true);
        }
        // With no stored format, the explanation format is checked. A stored string matching none
        // of the three checks nothing.
        if (TextUtils.isEmpty(format)) {
            rd_explain.setChecked(true);
        } else if (format.equals(getString(R.string.simple_format))) {
            rd_simple.setChecked(true);
        } else if (format.equals(getString(R.string.explain_format))) {
            rd_explain.setChecked(true);
        } else if (format.equals(getString(R.string.yourself))) {
            rd_read_yourSelf.setChecked(true);
        }
        //current and maximum music stream volume
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int volume_level = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        Log.e("volume_level==", max + "   " + volume_level);
        // The bar spans the stream's 0 to max volume steps, so each progress value maps one-to-one
        // to a volume index.
        seek_phone_volume.setMax(max);
        check_auto_play.setChecked(isAutoPlay);
        // A stored rate of 1.5, for example, restores progress 15.
        seek_speech_speed.setProgress((int) (speechRate * 10));
        seek_phone_volume.setProgress(volume_level);
        // Used only by the volume listener that setClick() attaches after init() returns.
        audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        //restore sound and vibration switch states
        soundSwitch.setChecked(isSound);
        vibrateSwitch.setChecked(isVibrate);
    }

    /**
     * Receives the selected level radio button's label text.
     */
    public void setTypeSharedPreference(String type) {
        editor.putString("type", type);
        editor.apply();

    }

    /**
     * Only delegates to the superclass. The app bar's back button also routes here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Stores the value under auto_play, which init() reads with a default of true.
     */
    public void setSharedPreference(Boolean autoPlay) {
        editor.putBoolean("auto_play", autoPlay);
        editor.apply();
    }
}
