/*
 * Shows a static about page from a layout and styles one promotional paragraph with spans. Tapping
 * that paragraph opens a store listing in the browser or store app. Most of the TextView fields
 * are only looked up in onCreate and are not changed after that.
 */
package com.garrilia.app.chemistpulse.aboutus;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.garrilia.app.chemistpulse.R;
import com.garrilia.app.chemistpulse.SessionManagment;

/**
 * NewApi warnings are suppressed for the whole activity, so API-level checks for calls here rest
 * on the developer.
 */
@SuppressLint("NewApi")
public class About extends AppCompatActivity {
    /**
     * txtlink is the only view given content and a click handler. The other fields just hold the
     * layout's views.
     */
    TextView intro, txtlink;
    TextView namefrst, namescnd, namethrd, std, prific, winnr, certif, pgdca, headcrit, winner, dirtir, quality, introhead, introdata, srvc, srvc_24, txt_rcvsms, txt_ansfrst, txt_ansscnd, txt_dataans3, txt_intrfrth, txt_intrfrthdata, txt_magnizer, txt_dataprdct, txt_dataprdct3, txt_dataprdct4
            , txt_dataprdct5, txt_dataprdct6, txt_dataprdct7, txt_dataprdct8, txt_dataprdct9;
    SessionManagment session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutnew);
        // All lookups assume activity_aboutnew declares these ids; a missing id yields null and
        // fails only when that field is used.
        txtlink = (TextView) findViewById(R.id.intr_mesurepulserate2);
        intro = (TextView) findViewById(R.id.txt_intro);
        namefrst = (TextView) findViewById(R.id.txt_namefrst);
        std = (TextView) findViewById(R.id.txt_std);
        prific = (TextView) findViewById(R.id.txt_pfir);
        winnr = (TextView) findViewById(R.id.txt_winnr);
        certif = (TextView) findViewById(R.id.txt_crtif);
        namescnd = (TextView) findViewById(R.id.txt_namescnd);
        pgdca = (TextView) findViewById(R.id.pgdca);
        headcrit = (TextView) findViewById(R.id.headcrtv);
        winner = (TextView) findViewById(R.id.winnr);
        namethrd = (TextView) findViewById(R.id.txt_namethrd);
        dirtir = (TextView) findViewById(R.id.txt_dr);
        quality = (TextView) findViewById(R.id.quality);

        introhead = (TextView) findViewById(R.id.txt_introscnd);
        introdata = (TextView) findViewById(R.id.txt_introdata);
        srvc = (TextView) findViewById(R.id.txt_introthrd);
        srvc_24 = (TextView) findViewById(R.id.txt_introthrddata);
        txt_rcvsms = (TextView) findViewById(R.id.txt_24data);
        txt_ansfrst = (TextView) findViewById(R.id.txt_dataansr);
        txt_ansscnd = (TextView) findViewById(R.id.txt_dataansr2);
        txt_dataans3 = (TextView) findViewById(R.id.txt_dataansr3);
        txt_intrfrth = (TextView) findViewById(R.id.txt_introfourth);
        txt_intrfrthdata = (TextView) findViewById(R.id.txt_introfrthdata);
        txt_magnizer = (TextView) findViewById(R.id.txt_magzinepr);
        txt_dataprdct = (TextView) findViewById(R.id.txt_dataprdct);
        txt_dataprdct3 = (TextView) findViewById(R.id.txt_dataprdct3);
        txt_dataprdct4 = (TextView) findViewById(R.id.txt_dataprdct4);
        txt_dataprdct5 = (TextView) findViewById(R.id.txt_dataprdct5);
        txt_dataprdct6 = (TextView) findViewById(R.id.txt_dataprdct6);
        txt_dataprdct7 = (TextView) findViewById(R.id.txt_dataprdct7);
        txt_dataprdct8 = (TextView) findViewById(R.id.txt_dataprdct8);
        txt_dataprdct9 = (TextView) findViewById(R.id.txt_dataprdct9);
        // Span offsets below are character positions in this exact text, so editing the sentence
        // means recounting them.
        SpannableString msg1 = new SpannableString("Measure your Heart rate by downloading the Heart rate App available on Google play store. The App will actually measure your Pulse rate, unbelievable but it is True.");
        Object type = new StyleSpan(android.graphics.Typeface.BOLD_ITALIC);
        // Offsets 43 to 57 (end exclusive) cover "Heart rate App": 43 is the "H" after "the " and
        // 57 is the space after "App". That text gets an underline and a blue link-like color.
        msg1.setSpan(new UnderlineSpan(), 43, 57, 0);
        msg1.setSpan(new ForegroundColorSpan(Color.rgb(41, 97, 148)), 43, 57, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Bold-italic runs from offset 137, the start of "unbelievable", to offset 163 near the
        // end of the closing clause.
        msg1.setSpan(type, 137, 163, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        txtlink.setText(msg1);

        // The whole paragraph is clickable, not only the styled words.
        txtlink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW with an https URI lets the system pick the store app or a browser to
                // show the listing.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.heartrate.monitor&hl=en"));
                startActivity(i);
            }
        });

    }

    /**
     * finish() runs before the default back handling, so the activity is closed whatever the back
     * stack holds.
     */
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
}
