/*
 * Inflates the settings row layout into itself and reads its title and switch visibility from the
 * layout attributes once, in the constructor. After that it only forwards the subtitle, the check
 * state and the click listener to the inflated children.
 */
package com.privetix.universaltemplate.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privetix.universaltemplate.R;

/** A settings row: its title (android:text, a string resource), a subtitle, and a switch that shows when the row has one (android:checkable). */
public class SettingItemView extends LinearLayout {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    private final TextView subtitle;
    private final CheckBox switchView;

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout must be inflated into this view before the findViewById calls below, or they
        // return null.
        LayoutInflater.from(context).inflate(R.layout.view_setting_item, this, true);
        ((TextView) findViewById(R.id.tv_setting_title)).setText(attrs.getAttributeResourceValue(ANDROID, "text", 0));
        subtitle = findViewById(R.id.tv_setting_subtitle);
        switchView = findViewById(R.id.cb_setting_switch);
        // Rows that do not set checkable default to false, so their switch is GONE and takes no
        // space.
        switchView.setVisibility(attrs.getAttributeBooleanValue(ANDROID, "checkable", false) ? VISIBLE : GONE);
    }

    public void setSubtitle(String text) {
        subtitle.setText(text);
    }

    public void setChecked(boolean checked) {
        switchView.setChecked(checked);
    }

    public boolean isChecked() {
        return switchView.isChecked();
    }

    /**
     * The listener goes on the switch itself, not on the row, so taps elsewhere on the row do not
     * reach it.
     */
    public void setSwitchOnClickListener(View.OnClickListener listener) {
        switchView.setOnClickListener(listener);
    }
}
