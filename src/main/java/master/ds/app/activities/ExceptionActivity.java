/*
 * Shows a plain white screen whose only content is a scrollable text view filled with a string
 * extra taken from the launching intent.
 */
package master.ds.app.activities;

import strings.StringDecoder;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.base.BaseActivity;

public class ExceptionActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        // Both dimensions wrap their content, so the centered vertical layout grows only as large
        // as the text it holds.
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        LinearLayout layout = new LinearLayout(ExceptionActivity.this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(layoutParams);
        setContentView(layout);

        ScrollView scrollView = new ScrollView(this);
        TextView exceptionView = new TextView(ExceptionActivity.this);
        scrollView.addView(exceptionView);
        layout.addView(scrollView);

        // If the intent lacks that extra, getStringExtra returns null and the text view stays
        // empty.
        exceptionView.setText(getIntent().getStringExtra(StringDecoder.decode("", "")));
    }
}
