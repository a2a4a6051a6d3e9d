/*
 * Stand-in for za.co.riggaroo.materialhelptutorial.tutorial.MaterialTutorialActivity of the
 * material help tutorial library (not served here): shows the slides one after another.
 */
package za.co.riggaroo.materialhelptutorial.tutorial;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import za.co.riggaroo.materialhelptutorial.TutorialItem;

/**
 * Shows the TutorialItems of the "tutorial_items" extra one at a time. The button moves to the
 * next slide; on the last slide it reads "Done" and finishes with RESULT_OK. Back finishes with
 * RESULT_CANCELED. Views are built in code and carry framework ids: android.R.id.icon (image),
 * android.R.id.title, android.R.id.text1 and android.R.id.button1 (next / done).
 */
public class MaterialTutorialActivity extends Activity {

    private static final String EXTRA_TUTORIAL_ITEMS = "tutorial_items";
    private static final String STATE_CURRENT = "current_slide";

    private ArrayList<TutorialItem> items;
    private int current;

    private LinearLayout root;
    private ImageView imageView;
    private TextView titleView;
    private TextView textView;
    private Button button;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        items = getIntent().getParcelableArrayListExtra(EXTRA_TUTORIAL_ITEMS);
        if (items == null || items.isEmpty()) {
            // Nothing to show: the tutorial is complete.
            setResult(RESULT_OK);
            finish();
            return;
        }
        if (savedInstanceState != null) {
            current = Math.min(savedInstanceState.getInt(STATE_CURRENT, 0), items.size() - 1);
        }
        setContentView(buildViews());
        showSlide();
    }

    private View buildViews() {
        final int padding = dp(24);
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);

        imageView = new ImageView(this);
        imageView.setId(android.R.id.icon);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);
        root.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        titleView = new TextView(this);
        titleView.setId(android.R.id.title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        titleView.setPadding(0, padding, 0, 0);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        textView = new TextView(this);
        textView.setId(android.R.id.text1);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setPadding(0, padding / 2, 0, padding);
        root.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        button = new Button(this);
        button.setId(android.R.id.button1);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                next();
            }
        });
        final LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = Gravity.END;
        root.addView(button, buttonParams);
        return root;
    }

    private void showSlide() {
        final TutorialItem item = items.get(current);
        root.setBackgroundColor(getResources().getColor(item.getBackgroundColor(), getTheme()));
        imageView.setImageResource(item.getForegroundImageRes());
        titleView.setText(item.getTitleText());
        titleView.setVisibility(TextUtils.isEmpty(item.getTitleText()) ? View.GONE : View.VISIBLE);
        textView.setText(item.getSubTitleText());
        button.setText(isLastSlide() ? "Done" : "Next");
    }

    private boolean isLastSlide() {
        return current == items.size() - 1;
    }

    /**
     * Shows the next slide, or after the last one finishes with RESULT_OK.
     */
    private void next() {
        if (isLastSlide()) {
            setResult(RESULT_OK);
            finish();
        } else {
            current++;
            showSlide();
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_CURRENT, current);
    }

    private int dp(final int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
