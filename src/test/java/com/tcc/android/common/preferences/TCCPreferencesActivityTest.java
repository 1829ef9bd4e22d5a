/*
 * Tests the settings screen under Robolectric: the text size summary and how the reader uses the
 * size, the fallback for an unknown stored size, which entries are present, and where the channel
 * entry and the help menu lead. Tests write default SharedPreferences before open() builds the
 * activity, so the first summary already reflects the stored value. open() then idles the main
 * looper so posted work has run before any preference lookup.
 */
package com.tcc.android.common.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;

import com.tcc.android.common.articles.ArticleFragment;
import com.tcc.android.common.articles.ReadArticleActivity;
import com.tcc.android.tmw.R;
import com.tcc.android.tmw.Screens;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.ApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class TCCPreferencesActivityTest {

    /**
     * The rule is built without a directory; these tests write no records of their own.
     */
    @Rule
    public ApiStandIn api = new ApiStandIn();

    /**
     * setup drives the activity through create, start and resume, and idling the main looper then
     * runs the work it posted, so prefsFragment is ready for findPreference.
     */
    static TCCPreferencesActivity open() {
        TCCPreferencesActivity activity = Robolectric.buildActivity(TCCPreferencesActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The summary shows the stored size and follows a change; an article opened afterwards gets the new size. */
    @Test
    public void textSizeSummaryFollowsAndReaderUsesNewSize() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // commit, not apply, writes the value synchronously, so it is stored before the activity
        // is built.
        prefs.edit().putString(TCCPreferencesActivity.PREFERENCE_TEXTSIZE, "1").commit();
        TCCPreferencesActivity activity = open();
        String[] labels = activity.getResources().getStringArray(R.array.i18n_prefs_general_text_size);
        ListPreference textSize = (ListPreference) activity.prefsFragment.findPreference(TCCPreferencesActivity.PREFERENCE_TEXTSIZE);
        // Stored value 1 selects labels[1]; the value is used as an index into the label array.
        assertEquals(labels[1], textSize.getSummary().toString());

        // setValue persists 2 into the same default preferences the reader reads later; the
        // summary follows without a click.
        textSize.setValue("2");

        assertEquals(labels[2], textSize.getSummary().toString());

        // The reader takes parallel one-element lists of ids, sections and URLs plus a position
        // into them; position 0 picks article 101.
        Intent read = new Intent(RuntimeEnvironment.getApplication(), ReadArticleActivity.class)
                .putExtra("canale", "")
                .putExtra("position", 0)
                .putStringArrayListExtra("ids", new ArrayList<>(Collections.singletonList("101")))
                .putStringArrayListExtra("sec", new ArrayList<>(Collections.singletonList("Calcio")))
                .putStringArrayListExtra("url", new ArrayList<>(Collections.singletonList("https://www.news.example/news/101")));
        ReadArticleActivity reader = Robolectric.buildActivity(ReadArticleActivity.class, read).setup().get();
        // This waits until the first page fragment is registered and its adapter is built, because
        // the adapter holds the size; the assertion below reports a timeout.
        Screens.waitFor(() -> reader.pagerAdapter.getAllRegisteredFragment().size() > 0
                && ((ArticleFragment) reader.pagerAdapter.getAllRegisteredFragment().get(0)).adapter != null);
        // The adapter keeps the raw stored value 2, not its label.
        assertEquals("2", ((ArticleFragment) reader.pagerAdapter.getAllRegisteredFragment().get(0)).adapter.textSize);
    }

    /** A stored value the list does not know falls back to the first label. */
    @Test
    public void unknownTextSizeFallsBackToFirstLabel() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // 7 is not one of the list's values, so the lookup cannot use it as an index into the
        // labels.
        prefs.edit().putString(TCCPreferencesActivity.PREFERENCE_TEXTSIZE, "7").commit();
        String[] labels = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.i18n_prefs_general_text_size);

        // getTextSizeLabel is static and needs only resources and preferences, so no activity is
        // built here.
        assertEquals(labels[0], TCCPreferencesActivity.getTextSizeLabel(RuntimeEnvironment.getApplication().getResources(), prefs));
    }

    /** On Android 8+ the sound entry gives way to the channel entry, which opens the app's notification settings. */
    @Test
    public void channelEntryOpensSystemNotificationSettings() {
        TCCPreferencesActivity activity = open();
        assertNull(activity.prefsFragment.findPreference(TCCPreferencesActivity.PREFERENCE_WHISTLE));
        Preference channel = activity.prefsFragment.findPreference(TCCPreferencesActivity.PREFERENCE_CHANNELL);

        // The listener is called directly, so no preference view has to be laid out.
        channel.getOnPreferenceClickListener().onPreferenceClick(channel);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", next.getAction());
        // The settings intent names the app's own package.
        assertEquals("com.tcc.android.tmw", next.getStringExtra("android.provider.extra.APP_PACKAGE"));
    }

    /** Without a consent platform banner the reset entry is not offered. */
    @Test
    public void noResetEntryWithoutGoogleConsentPlatform() {
        TCCPreferencesActivity activity = open();

        assertNull(activity.prefsFragment.findPreference(TCCPreferencesActivity.PREFERENCE_RESET_CMP));
    }

    /** The help menu opens the help page at its settings anchor. */
    @Test
    public void helpMenuOpensHelpPage() {
        TCCPreferencesActivity activity = open();

        shadowOf(activity).clickMenuItem(R.id.menu_help);

        // The expected link is the help URL resource with #settings appended.
        assertEquals(activity.getString(R.string.url_help) + "#settings", shadowOf(activity).getNextStartedActivity().getData().toString());
    }
}
