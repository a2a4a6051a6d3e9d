/*
 * Hosts the app's fragment navigation in one container: a style fragment on start, then form
 * lists, a dictionary, an about page and a detail page, swapped by tagged transactions on the back
 * stack. Opening a form loads its motions and description from the shared Realm. A background task
 * then rewrites each motion's texts through the chosen translator and pushes every step to the
 * video and motions fragments. The form, the motion list and the lazily built fragments are shared
 * state, so openForm must run before the detail getters, most menu actions or the translator
 * dialog use them. Version checks at creation launch tutorials until one returns OK.
 */
package de.branovan.taekwondo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.tornero.translate.core.BaseMotionTranslator;

import de.branovan.taekwondo.activity.about.AboutFragment;
import de.branovan.taekwondo.activity.dictionary.DictionaryFragmentFactory;
import de.branovan.taekwondo.activity.detail.BaseVideoFragment;
import de.branovan.taekwondo.activity.detail.DetailFragment;
import de.branovan.taekwondo.activity.detail.LoopSelection;
import de.branovan.taekwondo.activity.detail.MeaningFragment;
import de.branovan.taekwondo.activity.detail.MotionsFragment;
import de.branovan.taekwondo.activity.detail.VideoFiles;
import de.branovan.taekwondo.activity.detail.VideoFragment;
import de.branovan.taekwondo.activity.form.FormFragment;
import de.branovan.taekwondo.activity.style.DefaultStyleFragment;
import de.branovan.taekwondo.paid.R;
import de.branovan.taekwondo.pojo.Category;
import de.branovan.taekwondo.pojo.Lesson;
import de.branovan.taekwondo.pojo.Phrase;
import de.branovan.taekwondo.pojo.Translation;
import de.branovan.taekwondo.pojo.Vocabulary;
import de.branovan.taekwondo.pojo.Word;
import de.branovan.taekwondo.c.TutorialIntents;
import de.branovan.taekwondo.util.Closeables;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.acra.ACRA;

/**
 * Contains the main logic concerning the usage of the fragments.
 */
public abstract class BaseFragmentActivity extends AppCompatActivity {
	/**
	 * Video fragment for the open form; it is set from outside or created lazily by
	 * getDetailController and is null until then, which the menu handlers and progress updates
	 * check.
	 */
	protected BaseVideoFragment detailController;
	protected Lesson form;
	/**
	 * Detached copies of the open form's motions; the translation task changes them in place, and
	 * the field is replaced whenever a form opens or the translator changes.
	 */
	public List<Phrase> motions;
	private MotionsFragment motionsFragment;
	private Vocabulary formDescription;
	/**
	 * Compiled term patterns mapped to their translations, built on first use by getTermPatterns
	 * and kept for the activity's life.
	 */
	private Map<Pattern, String> termPatterns;
	/**
	 * Last started translation task, kept so that a new start can cancel it.
	 */
	private AsyncTask<Void, Void, Void> translationTask;
	/**
	 * Realm instance for the UI thread, opened in onCreate and closed in onDestroy; the background
	 * task does not use it.
	 */
	private Realm realm;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TaekwondoApplication.TAG, "BaseFragmentMainActivity.onCreate");
		
		// An IllegalStateException from the framework is logged and creation goes on, so the Realm
		// and the style fragment are still set up; passing null instead of the saved bundle means
		// no earlier fragments are restored and the style fragment is always added afresh.
		try {
			super.onCreate(null);
		} catch (IllegalStateException e) {
			Log.e(TaekwondoApplication.TAG, "BaseFragmentMainActivity.onCreate: " + e.getMessage());
		}
		realm = Realm.getDefaultInstance();	
		showStyleFragment();
		
		runUpgradeChecks();
	}

	private void showStyleFragment() {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		
		Fragment fragmentStyle = new DefaultStyleFragment();
		// Added without a back stack entry; the later transactions that remove it are on the
		// stack, so going back restores it.
		fragmentTransaction.add(R.id.container, fragmentStyle, "STYLE_TAG");
		fragmentTransaction.commit();
	}
	
	/**
	 * Looks up the form's description in the device language and falls back to language 1; a
	 * German device asks for language 2 first and, if that row is missing, for language 1. Returns
	 * null when neither exists.
	 */
	private Vocabulary loadForm(int formId) {
		int languageId = getLanguageId();
		Vocabulary formBo = realm.where(Vocabulary.class).equalTo("categoryId", formId).equalTo("languageId", languageId).findFirst();
		if (formBo == null && languageId != 1) {
			formBo = realm.where(Vocabulary.class).equalTo("categoryId", formId).equalTo("languageId", 1).findFirst();
		}
		return formBo;
	}
	
	private List<Phrase> loadMotions(int id) {
		// Motions whose sortOrder equals the form id, ordered by categoryId; copyFromRealm
		// detaches them so the translation task can change their texts in memory and read them off
		// the UI thread.
		RealmResults<Phrase> results = realm.where(Phrase.class).equalTo("sortOrder", id).findAll().sort("categoryId");
		List<Phrase> motionBos = realm.copyFromRealm(results);
		Log.d(TaekwondoApplication.TAG, "BaseFragmentMainActivity.getMotions, size: " + motionBos.size());
		return motionBos;
	}

	private HashMap<Integer, String> loadCategoryNames() {
		// Maps each category id to its name; a repeated id keeps the last name.
		RealmResults<Category> results = realm.where(Category.class).findAll().sort("id");
		HashMap<Integer, String> categoryNames = new HashMap<Integer, String>();
		Category category;
		for (Iterator<Category> itCategory = results.iterator(); itCategory.hasNext();) {
			category = itCategory.next();
			categoryNames.put(category.getId(), category.getName());
		}
		return categoryNames;
	}

	/**
	 * Flattens all translations, sorted by categoryId, into one list with a header entry before
	 * each category and at most itemsPerCategory items after it, where -1 means no limit. For
	 * example, categories 3 with a, b, c and 5 with d at a limit of 2 give header 3, a, b, header
	 * 5, d. Items over the limit still count, so the counter only resets at the next header.
	 */
	private ArrayList<Translation> buildTranslations(HashMap<Integer, String> categoryNames, int itemsPerCategory) {
		Translation translation = null;
		Translation categoryTranslation = null;
		ArrayList<Translation> translations = new ArrayList<Translation>();
		RealmResults<Translation> results = realm.where(Translation.class).findAll().sort("categoryId");
		int translationCounter = 0;
		int lastCategory = -1;
		for (Iterator<Translation> itTranslation = realm.copyFromRealm(results).iterator(); itTranslation.hasNext();) {
			translation = itTranslation.next();
			if (lastCategory == -1 || lastCategory != translation.getCategoryId()) {
				// Header entry for a new category
				categoryTranslation = new Translation();
				// The title comes from the category map, so a category id without a Category row
				// gets a null title.
				categoryTranslation.setTitle(categoryNames.get(translation.getCategoryId()));
				categoryTranslation.setCategoryId(translation.getCategoryId()); 
				categoryTranslation.usedFlag = true;
				translations.add(categoryTranslation);
				translationCounter = 0;
			}
			lastCategory = translation.getCategoryId();
			if (itemsPerCategory == -1 || translationCounter < itemsPerCategory) {
				translations.add(translation);
			}
			translationCounter++;
		}
		return translations;
	}
	
	/**
	 * Creates if necessary the map of term patterns and returns it.
	 *  
	 * @return Map
	 */
	public Map<Pattern, String> getTermPatterns() {
		if (termPatterns != null) {
			return termPatterns;
		}
		
		// Opens its own Realm and closes it afterwards, because the translation task calls this
		// from a background thread and Realm instances are bound to the thread that opened them;
		// the copied terms stay usable after the close.
		termPatterns = new HashMap<Pattern, String>();
		Realm localRealm = Realm.getDefaultInstance();
		try {
			List<Translation> terms = localRealm.copyFromRealm(localRealm.where(Translation.class).equalTo("usedForTranslation", 1).findAll());
			for (Translation term : terms) {
				// Only rows with usedForTranslation 1 are used. Each trimmed term becomes a
				// case-insensitive pattern whose groups allow it only at the start or after
				// whitespace and only at the end or before whitespace, with the term itself in
				// group 2; for example 'ap chagi' matches 'Ap Chagi left' but not 'ap chagix'.
				termPatterns.put(Pattern.compile("(^|.*\\s)(" + term.getTerm().trim() + ")($|\\s.*)", Pattern.CASE_INSENSITIVE), term.getTranslatedTerm().trim());
			}
		} finally {
			Closeables.closeRealm(localRealm);
		}
		
		return termPatterns;
	}

	private void runUpgradeChecks() {
		// A stored version of -1 means none was saved yet; this is treated as a first run and no
		// tutorial is shown.
		int storedVersion = AppPreferences.getStoredVersion(this);
		int currentVersion = TaekwondoApplication.getVersionCode(this);
		if (storedVersion == -1) {
			// Nothing to do, store current version
			AppPreferences.setStoredVersion(this, currentVersion);
		} else {
			// A version has been stored before
			
			if (storedVersion < 79) {
				// Show tutorial to use looping
				Intent tutorialIntent = TutorialIntents.createLoopTutorialIntent(this);
				// Both tutorials start in a row for versions below 79. The stored version is only
				// raised in onActivityResult when a tutorial returns OK, so a skipped tutorial
				// shows again on the next start; a stored version of 81 or above is left
				// unchanged.
				startActivityForResult(tutorialIntent, 1000);
			}

			if (storedVersion < 81) {
				// Show tutorial to use translator in video
				Intent tutorialIntent = TutorialIntents.createTranslatorTutorialIntent(this);
				startActivityForResult(tutorialIntent, 1001);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes 1000 and 1001 are the two tutorials started by runUpgradeChecks; any other
		// result leaves the stored version as it was.
		if (resultCode == Activity.RESULT_OK && (requestCode == 1000 || requestCode == 1001)) {
			AppPreferences.setStoredVersion(this, TaekwondoApplication.getVersionCode(this));
		}
	}

	public void showForms(Word word) {
		// Uses the word's index as the form list id and its text as both argument and title.
		Fragment formFragment = FormFragment.newInstance(word.getIndex(), word.getText());

		showFragment(formFragment, word.getText());
	}

	public void showDictionary(int itemsPerCategory) {
		// itemsPerCategory is passed through to buildTranslations, so -1 shows every entry.
		HashMap<Integer, String> categoryNames = loadCategoryNames();
		ArrayList<Translation> translations = buildTranslations(categoryNames, itemsPerCategory);
		Fragment dictionaryFragment = DictionaryFragmentFactory.create(categoryNames, translations);
	
		showFragment(dictionaryFragment, getString(R.string.dictionary_fragment_title));
	}

	/**
	 * Replaces the start screen with the given fragment under FORM_TAG and puts the change on the
	 * back stack, so going back removes it and restores the style fragment; the Up arrow and the
	 * title are set to match.
	 */
	private void showFragment(Fragment fragment, String title) {
		Fragment styleFragment = getSupportFragmentManager().findFragmentByTag("STYLE_TAG");
		
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		if (styleFragment != null) {
			fragmentTransaction.remove(styleFragment);
		}
		fragmentTransaction.add(R.id.container, fragment, "FORM_TAG");
		fragmentTransaction.addToBackStack(null).commit();
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(title);
	}
	
	public void openForm(Lesson form) {
		ACRA.getErrorReporter().putCustomData("Last open form", form.getTitle());
		this.form = form;
		
		// Motions are loaded before the task restarts because the task iterates the motions field,
		// and the description is loaded before the detail page is added because createDetailPage
		// reads it.
		motions = loadMotions(form.getId());
		restartTranslation();
		Log.d(TaekwondoApplication.TAG, "BaseFragmentMainActivity.openDetails.formBo: " + form.getTitle());
		formDescription = loadForm(form.getId());
		
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		
		Fragment aboutFragment = getSupportFragmentManager().findFragmentByTag("ABOUT_TAG"); 
		// The detail page replaces whichever screen is showing: the about page if present,
		// otherwise the list under FORM_TAG.
		if (aboutFragment != null) {
			fragmentTransaction.remove(aboutFragment);			
		} else {
			Fragment formFragment = getSupportFragmentManager().findFragmentByTag("FORM_TAG");
			fragmentTransaction.remove(formFragment);
		}
		fragmentTransaction.add(R.id.container, DetailFragment.newInstance(form.getId(), form.getSubtitle(), form.getTitle(), form.getRank()), "DETAIL_TAG");
		fragmentTransaction.addToBackStack(null).commit();
	}
	
	private void restartTranslation() {
		if (translationTask != null) {
			// cancel(false) does not interrupt the thread; the old task stops after its current
			// motion, when it checks isCancelled, and works on the list it started with until
			// then.
			translationTask.cancel(false);
		}
		translationTask = new TranslationTask().execute();
	}
	
	private void showAbout() {
		// The detail page is popped first so the about page is not stacked on top of it.
		if (isDetailShown()) {
			// Close the detail page first
			onBackPressed();
		}
		
		Fragment aboutFragment = getSupportFragmentManager().findFragmentByTag("ABOUT_TAG"); 
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		if (aboutFragment == null) {
			aboutFragment = new AboutFragment();
			// The back stack depth tells which screen is showing: 0 means the style fragment, 1
			// means a list under FORM_TAG, and at other depths nothing is removed. An about page
			// already present is left alone.
			int stackSize = getSupportFragmentManager().getBackStackEntryCount();
			if (stackSize == 0) {
				Fragment styleFragment = getSupportFragmentManager().findFragmentByTag("STYLE_TAG");
				fragmentTransaction.remove(styleFragment);
			} else if (stackSize == 1)  {
				Fragment formFragment = getSupportFragmentManager().findFragmentByTag("FORM_TAG");
				fragmentTransaction.remove(formFragment); 
			}
			fragmentTransaction.add(R.id.container, aboutFragment, "ABOUT_TAG");
			fragmentTransaction.addToBackStack(null).commit();
		}
	}

	private boolean isDetailShown() {
		return getSupportFragmentManager().findFragmentByTag("DETAIL_TAG") != null;
	}

	private int getLanguageId() {
		// 2 for a German default locale, 1 for every other; loadForm uses 1 as its fallback.
		return Locale.getDefault().getLanguage().equalsIgnoreCase("de") ? 2 : 1;
	}
	
	@Override
	public void onBackPressed() {
		
		try {
			// If popping fails with an IllegalStateException, the activity is finished instead.
			super.onBackPressed();
		} catch (IllegalStateException e) {
			Log.e(TaekwondoApplication.TAG, "BaseFragmentMainActivity.onBackPressed: " + e.getMessage());
			finish();
		}
		
		// In landscape the fullscreen flag is cleared and the action bar shown again, so the
		// screen reached by going back has them.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Move out of fullscreen
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getSupportActionBar().show();
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle presses on the action bar items
		boolean result = true;
		
		int id = item.getItemId();
		// Every item handled here returns true; unknown ids go to the superclass.
		if (id == android.R.id.home) {
			onBackPressed();
		} else if (id == R.id.about_this_app) {
			showAbout();
		} else if (id == R.id.menu_delete_video) {
			// First stop a running video
			if (detailController != null) {
				// The running video is stopped before the open form's video files are deleted;
				// form must be set.
				detailController.stopVideo();
			}
			VideoFiles.deleteVideos(this, form.getSubtitle());
		} else if (id == R.id.menu_set_playback_speed) {
			// Changing playback speed needs Android 6.0 (API 23); older versions get a message
			// naming their release.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				showPlaybackSpeedDialog();
			} else {
				showMessage(this, getString(R.string.error_android_m_feature, Build.VERSION.RELEASE));
			}
		} else if (id == R.id.menu_korean_terms) {
			// Choose motion translator
			showTranslatorDialog();
		} else {
			result = super.onOptionsItemSelected(item);	
		}
		
		return result;
	}

	/**
	 * Shows a dialog to select a Korean terms translator.
	 */
	protected void showTranslatorDialog() {
		// The stored translator id doubles as the checked index, so ids must match the positions
		// of the three choices.
		int translatorId = AppPreferences.getTranslatorId(this);
		Log.i(TaekwondoApplication.TAG, "SelectedMotionTranslator " + translatorId);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		final CharSequence[] value = { getString(R.string.translator_english), getString(R.string.translator_korean), getString(R.string.translator_both) };

		// One-element array so the anonymous listeners can change the choice; it starts at the
		// stored id, so OK without a tap keeps it.
		final int[] selected = new int[1];
	    selected[0] = translatorId;
		
		builder.setTitle(getString(R.string.korean_terms))
	    .setSingleChoiceItems(value, translatorId, new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		        selected[0] = which;
		    }
		})
		.setPositiveButton(R.string.general_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            	// Saved only on OK; Cancel drops the choice.
            	AppPreferences.setTranslatorId(BaseFragmentActivity.this, selected[0]);

                if (BaseFragmentActivity.this.isDetailShown()) {
                	// Motions are reloaded from Realm rather than reused, so texts changed by the
                	// previous translator go back to the stored originals before the new
                	// translation starts; with no translator the task leaves them as loaded.
                	BaseFragmentActivity.this.motions = BaseFragmentActivity.this.loadMotions(form.getId());
                    BaseFragmentActivity.this.restartTranslation();
                    BaseFragmentActivity.this.motionsFragment.notifyMotionsChanged(BaseFragmentActivity.this);
                    BaseFragmentActivity.this.detailController.setEntryList(motions);
                }
            }
        })
        .setNegativeButton(R.string.caption_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Do nothing
				
			}
		});
		
		Dialog dialog = builder.create();
		dialog.show();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Displays a message in a simple dialog.
	 */
	public static void showMessage(Context context, String message) {
		//Builds the dialog
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setMessage(message);
		// A neutral OK button without a listener just closes the dialog.
		alertDialogBuilder.setNeutralButton("OK", null);

		// Shows it
		alertDialogBuilder.create().show();
	}
	
	/**
	 * Removes the detail fragment if present.
	 */
	private void removeDetail() {
		Fragment detailFragment = getSupportFragmentManager().findFragmentByTag("DETAIL_TAG"); 
		if (detailFragment != null) {
			// Committed as a transaction of its own, without a back stack entry.
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.remove(detailFragment);
			fragmentTransaction.commit();
		}
	}
	
	/**
	 * Switches the detail page to its video tab and seeks to the selected motion's position.
	 */
	public void selectMotion(int position) {
		Fragment fragment = getSupportFragmentManager().findFragmentByTag("DETAIL_TAG");
		if (fragment != null) {
			((DetailFragment) fragment ).showVideoTab();
		}
		// detailController must be set before this is called; the tab switch is skipped when no
		// detail fragment exists, but the seek is not.
		detailController.seekTo(position);
	}
	
	/**
	 * Refreshes the form.
	 */
	public void refreshForm() {
		// Reopens the current form by going back, removing any detail page still present and
		// running openForm with the same form, which reloads the motions and restarts translation.
		Log.v(TaekwondoApplication.TAG, "refreshFragment");		
		
		// Close detail page
		onBackPressed();

		// Remove detail fragment
		removeDetail();

		// Open detail page again.
		openForm(form);
	}
	
	/**
	 * Displays a dialog to set the playback speed. Needs Android 6.0.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private void showPlaybackSpeedDialog() {
		final Dialog dialog = new Dialog(this);
        dialog.setTitle(R.string.menu_set_playback_speed);

        dialog.setContentView(R.layout.seekbar_dialog);

        final TextView levelText = (TextView) dialog.findViewById(R.id.level_txt);
        final SeekBar levelSeek = (SeekBar) dialog.findViewById(R.id.level_seek);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);

        levelSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Enforces a 10% minimum: a lower value is reset to 10, so dragging to 4 shows and
                // keeps 10%.
                if (progress < 10) {
                	seekBar.setProgress(10);
                	progress = 10;
                }
                levelText.setText(Integer.toString(progress) + "%");
            }
        });

        // The stored speed is a factor, so 0.75 becomes progress 75; this fires onProgressChanged,
        // which sets the label to 75%.
        levelSeek.setProgress((int) (AppPreferences.getPlaybackSpeed(this) * 100f));

        Button buttonOk = (Button) dialog.findViewById(R.id.level_ok);
        buttonOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	// Progress is turned back into a factor, e.g. 50 gives 0.5, and handed to the
            	// video fragment, which must exist.
            	detailController.setPlaybackSpeed(levelSeek.getProgress() / 100f);
                dialog.dismiss();
            }
        });
        dialog.show();
	}

	public void setLoopSelection(LoopSelection loopSelection) {
		detailController.setLoopSelection(loopSelection);
	}

	public BaseVideoFragment getDetailController() {
		// Creates the video fragment for the open form on first request; form must be set.
		if (detailController == null) {
			detailController = VideoFragment.newInstance(form.getId(), form.getSubtitle());
		}
		return detailController;
	}
	
	public void setDetailController(BaseVideoFragment videoFragment) {
		detailController = videoFragment;
	}
	
	public MotionsFragment getMotionsFragment() {
		if (motionsFragment == null) {
			// Created once and reused; the progress updates and the translator dialog reach it
			// through the field.
			motionsFragment = MotionsFragment.newInstance();			
		}
		return motionsFragment;
	}
	
	public MeaningFragment createDetailPage() {
		// formDescription is set by openForm and is null when no description row exists in either
		// language.
		return MeaningFragment.newInstance(formDescription.getText());
	}
	
	/**
	 * Creates and returns the selected motion translator depending on the global settings.
	 * @return Motion translator instance
	 */
	protected BaseMotionTranslator createTranslator() {
		int translatorId = AppPreferences.getTranslatorId(this);
		// Null for the no-translator setting, which makes the translation task end without
		// changes.
		if (translatorId == BaseMotionTranslator.MotionTranslatorFactory.NO_TRANSLATOR) {
			return null;
		}
		BaseMotionTranslator motionTranslator = BaseMotionTranslator.MotionTranslatorFactory.getMotionTranslator(translatorId, getTermPatterns());
		
		return motionTranslator;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The UI-thread Realm is closed after the superclass teardown; getTermPatterns closes its
		// own instance.
		Closeables.closeRealm(realm);
	}
	
	/**
	 * Translates the texts of all motions with the selected translator in the background and refreshes the views
	 * after each motion.
	 */
	private class TranslationTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// Runs on a worker thread, which is why the translator's term patterns are loaded
			// through a separate Realm.
			BaseMotionTranslator motionTranslator = createTranslator();
			if (motionTranslator == null) {
				return null;
			}

			for (Phrase m : motions) {
				String[] texts = { m.getOriginalText(), m.getKoreanText(), m.getRomanization(), m.getPronunciation() };
				// The four texts go through the translator together and come back in the same
				// order, written onto the detached motion.
				texts = motionTranslator.translateStrings(texts);
				m.setOriginalText(texts[0]);
				m.setKoreanText(texts[1]);
				m.setRomanization(texts[2]);
				m.setPronunciation(texts[3]);
				
				// Progress is published after each motion so the lists refresh step by step; the
				// cancel check follows, so a cancelled task still finishes the motion in hand.
				publishProgress();
				
				if (isCancelled()) {
					break;
				}
			}
			
			return null;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
			// Runs on the UI thread; either fragment may not exist yet, so each is updated only if
			// present.
			if (detailController != null) {
				detailController.setEntryList(motions);
			}
			if (motionsFragment != null) {
				motionsFragment.notifyMotionsChanged(BaseFragmentActivity.this);
			}
		}
	}
}
