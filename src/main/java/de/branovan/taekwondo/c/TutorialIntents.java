/*
 * Builds intents that open the tutorial library's MaterialTutorialActivity with a fixed set of
 * slides. Each method wraps localized strings, a shared background color resource and a drawable
 * into TutorialItem slides. It collects them in an ArrayList and attaches that list to the intent
 * as a parcelable extra. The caller is left to start the returned intent.
 */
package de.branovan.taekwondo.c;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import de.branovan.taekwondo.paid.R;

import java.util.ArrayList;

import za.co.riggaroo.materialhelptutorial.TutorialItem;
import za.co.riggaroo.materialhelptutorial.tutorial.MaterialTutorialActivity;

/**
 * Holds only static factory methods and no state, so the methods can be called in any order.
 */
public final class TutorialIntents {
    /**
     * Creates an intent for showing the loop tutorial.
     * @param context A context to pass into the tutorial.
     * @return Created intent.
     */
    public static Intent createLoopTutorialIntent(Context context) {
        Log.d("TaekwondoForms", "getShowHowToLoopIntent");

        // Only the first loop slide has a title; the two after it pass an empty title and show
        // just text and picture.
        final TutorialItem slide1 = new TutorialItem(
                context.getString(R.string.howto_loop_title1),
                context.getString(R.string.howto_loop_text1),
                R.color.my_light_orange,
                R.drawable.loop_intro_1);

        final TutorialItem slide2 = new TutorialItem(
                "",
                context.getString(R.string.howto_loop_text2),
                R.color.my_light_orange,
                R.drawable.loop_intro_2);

        final TutorialItem slide3 = new TutorialItem(
                "",
                context.getString(R.string.howto_loop_text3),
                R.color.my_light_orange,
                R.drawable.loop_intro_3);

        // The order of the add calls below is the order in which the slides are stored in the
        // extra.
        final ArrayList<TutorialItem> tutorialItems = new ArrayList<>();
        tutorialItems.add(slide1);
        tutorialItems.add(slide2);
        tutorialItems.add(slide3);

        // Both methods target the same activity and put the slide list under the same key,
        // "tutorial_items".
        Intent intent = new Intent(context, MaterialTutorialActivity.class);
        intent.putParcelableArrayListExtra("tutorial_items",
                tutorialItems);
        return intent;
    }

    /**
     * Creates an intent for showing the translator tutorial.
     * @param context A context to pass into the tutorial.
     * @return Created intent.
     */
    public static Intent createTranslatorTutorialIntent(Context context) {
        Log.d("TaekwondoForms", "getShowHowToTranslatorIntent");

        final TutorialItem slide1 = new TutorialItem(
                context.getString(R.string.howto_translate_title),
                context.getString(R.string.howto_translate_text1),
                R.color.my_light_orange,
                R.drawable.translate_1);

        // Both translator slides repeat the same title string and differ only in text and
        // drawable.
        final TutorialItem slide2 = new TutorialItem(
                context.getString(R.string.howto_translate_title),
                context.getString(R.string.howto_translate_text2),
                R.color.my_light_orange,
                R.drawable.translate_2);

        final ArrayList<TutorialItem> tutorialItems = new ArrayList<>();
        tutorialItems.add(slide1);
        tutorialItems.add(slide2);

        Intent intent = new Intent(context, MaterialTutorialActivity.class);
        intent.putParcelableArrayListExtra("tutorial_items",
                tutorialItems);
        return intent;
    }
}
