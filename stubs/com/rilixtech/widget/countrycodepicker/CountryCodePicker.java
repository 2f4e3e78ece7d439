// Stand-in for com.rilixtech.widget.countrycodepicker.CountryCodePicker; only what this app calls is here.
package com.rilixtech.widget.countrycodepicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import magic.statusvideomaker.photolyrical.duji.R;

public class CountryCodePicker extends TextView {
    private String code = "91";

    public CountryCodePicker(Context context) {
        this(context, null);
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CountryCodePicker);
            try {
                code = String.valueOf(a.getInt(R.styleable.CountryCodePicker_ccp_defaultCode, 91));
            } finally {
                a.recycle();
            }
        }
        // Ignores taps, so the code never changes; the library opens a country list to choose
        // from.
        setText("+" + code);
    }

    public String getSelectedCountryCode() {
        return code;
    }
}
