/*
 * Robolectric tests that start MainActivity from the package's launcher intent and drive it the
 * way a user would. They tap a tone, pick a row in the dialog that opens, and check the written
 * file, the rows the "media" provider receives, the system sound settings, the toasts, the contact
 * update and the share intent. Every check goes through the list views, the latest dialog and the
 * shadows; the activity's internals are never called directly.
 */
package sellenex.baptistadev.ring;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import mediastore.LegacyMediaProvider;
import sellenex.baptistadev.ring.javafile.SettingDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private LegacyMediaProvider media;
	private MainActivity activity;

	@Before
	public void startFromLauncher() {
		// Runs AsyncTask work inline on the calling thread, so the tones are loaded during setup.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Each test gets a fresh provider under the "media" authority; its rows list records every
		// accepted insert.
		media = Robolectric.setupContentProvider(LegacyMediaProvider.class, "media");
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("sellenex.baptistadev.ring");
		// Confirms that the manifest's launcher entry resolves to MainActivity.
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		// Delivers the results the loading task posted to the main looper, so the list is filled
		// before any test runs.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void tapTone(int position) {
		ListView tones = activity.findViewById(R.id.main_grid_view);
		// A null view is enough; the click reaches MainActivity.onItemClick with this position.
		tones.performItemClick(null, position, position);
	}

	private void chooseRow(int row) {
		// The save dialog's list reuses the main_grid_view id, and the latest dialog is the one
		// opened by the last tone tap.
		ListView rows = ShadowDialog.getLatestDialog().findViewById(R.id.main_grid_view);
		rows.performItemClick(null, row, row);
	}

	@Test
	public void listsTheTonesInOrderEachWithItsOwnRawFile() throws Exception {
		ListAdapter tones = ((ListView) activity.findViewById(R.id.main_grid_view)).getAdapter();
		assertEquals(17, tones.getCount());
		assertEquals("Biislami Wa Imani", tones.getItem(0));
		assertEquals("Ya Nabi", tones.getItem(16));
		// The first dialog ever shown is the loading dialog, which must be dismissed once loading
		// ends.
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getShownDialogs().get(0);
		assertEquals("Loading...", shadowOf(loading).getMessage());
		assertFalse(loading.isShowing());
		for (int i = 0; i < 17; i++) {
			tapTone(i);
			// Position i maps to raw resource ringtone_(i+1); position 0, for example, reads
			// ringtone_1.
			int raw = activity.getResources().getIdentifier("ringtone_" + (i + 1), "raw",
					activity.getPackageName());
			try (InputStream in = activity.getResources().openRawResource(raw)) {
				// filePath always names the file for the most recent tap, so each pass checks a
				// byte-for-byte copy.
				assertArrayEquals(in.readAllBytes(),
						Files.readAllBytes(new File(SettingDialog.filePath).toPath()));
			}
		}
	}

	@Test
	public void tapWritesTheToneAndOpensSaveAsDialog() {
		tapTone(3);
		assertTrue(new File(SettingDialog.filePath).isFile());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Save As a", shadowOf(dialog).getTitle());
		ListAdapter rows = ((ListView) dialog.findViewById(R.id.main_grid_view)).getAdapter();
		String[] expected = {"Ringtone", "Alarm", "Notification", "Contact Ringtone", "Share"};
		assertEquals(expected.length, rows.getCount());
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], rows.getItem(i));
		}
	}

	@Test
	public void rowsZeroToTwoMakeTheToneTheDefaultOfTheirKindOnly() {
		ContentResolver resolver = activity.getContentResolver();
		String[] settings = {Settings.System.RINGTONE, Settings.System.ALARM_ALERT,
				Settings.System.NOTIFICATION_SOUND};
		for (int row = 0; row < 3; row++) {
			for (String setting : settings) {
				// Clearing all three settings keeps a value left by an earlier pass from hiding a
				// wrong write.
				Settings.System.putString(resolver, setting, null);
			}
			tapTone(row);
			chooseRow(row);
			assertEquals("Set", ShadowToast.getTextOfLatestToast());
			// Each pass taps a different tone, so each adds a new row; pass r is row r with id
			// r+1, because the provider numbers rows from 1.
			ContentValues inserted = media.rows.get(row);
			assertEquals(SettingDialog.filePath, inserted.getAsString(MediaStore.MediaColumns.DATA));
			assertEquals("ring", inserted.getAsString(MediaStore.MediaColumns.TITLE));
			assertEquals("audio/mp3", inserted.getAsString(MediaStore.MediaColumns.MIME_TYPE));
			assertEquals(new File(SettingDialog.filePath).length(),
					(long) inserted.getAsLong(MediaStore.MediaColumns.SIZE));
			// All three flags are set whichever row was chosen; only the settings key differs.
			assertTrue(inserted.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
			assertTrue(inserted.getAsBoolean(MediaStore.Audio.Media.IS_ALARM));
			assertTrue(inserted.getAsBoolean(MediaStore.Audio.Media.IS_NOTIFICATION));
			Uri uri = ContentUris.withAppendedId(
					MediaStore.Audio.Media.getContentUriForPath(SettingDialog.filePath), row + 1);
			// For row 2, for example, only NOTIFICATION_SOUND holds the URI ending in /3, and the
			// other two stay null.
			for (int other = 0; other < 3; other++) {
				assertEquals(other == row ? uri.toString() : null,
						Settings.System.getString(resolver, settings[other]));
			}
		}
		// The same file again keeps its row
		tapTone(0);
		chooseRow(1);
		// The provider refuses a second row for the same path, so the alarm must point at tone 0's
		// existing row, id 1.
		assertEquals(3, media.rows.size());
		assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.getContentUriForPath(
				SettingDialog.filePath), 1).toString(),
				Settings.System.getString(resolver, Settings.System.ALARM_ALERT));
	}

	@Test
	public void missingFileOrFailedInsertSetsNothing() {
		ContentResolver resolver = activity.getContentResolver();
		// A preset value shows whether a failed attempt overwrote the setting.
		String before = "content://media/internal/audio/media/9";
		Settings.System.putString(resolver, Settings.System.RINGTONE, before);
		tapTone(0);
		// Deleting the file after the tap makes the dialog's own existence check fail.
		new File(SettingDialog.filePath).delete();
		chooseRow(0);
		assertEquals("Error--404", ShadowToast.getTextOfLatestToast());
		// Nothing is inserted when the file is missing.
		assertTrue(media.rows.isEmpty());
		assertEquals(before, Settings.System.getString(resolver, Settings.System.RINGTONE));

		// Replaces the provider with one whose insert always returns null, to reach the "Not Set"
		// branch.
		ShadowContentResolver.registerProviderInternal("media", new LegacyMediaProvider() {
			@Override
			public Uri insert(Uri uri, ContentValues values) {
				return null;
			}
		});
		// Tapping again rewrites the deleted file, so this time the failure comes from the insert
		// alone.
		tapTone(0);
		chooseRow(0);
		assertEquals("Not Set", ShadowToast.getTextOfLatestToast());
		assertEquals(before, Settings.System.getString(resolver, Settings.System.RINGTONE));
	}

	@Test
	public void pickedContactGetsTheTone() {
		tapTone(5);
		chooseRow(3);
		ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
		// The request code must match SettingDialog.CONTACT_CHOOSER_ACTIVITY_CODE, which
		// onActivityResult checks.
		assertEquals(73729, picker.requestCode);
		assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
		ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
		// A cancelled pick must not touch any contact.
		shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
		assertTrue(resolver.getUpdateStatements().isEmpty());

		// Any contact URI works; the test only checks that the update is aimed at it.
		Uri contact = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 42);
		shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
				new Intent().setData(contact));
		List<ShadowContentResolver.UpdateStatement> updates = resolver.getUpdateStatements();
		assertEquals(1, updates.size());
		assertEquals(contact, updates.get(0).getUri());
		assertEquals(Uri.fromFile(new File(SettingDialog.filePath)).toString(), updates.get(0)
				.getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
	}

	@Test
	public void shareOffersTheFileToOtherApps() {
		tapTone(7);
		chooseRow(4);
		// The share row starts a chooser that wraps an ACTION_SEND intent carrying the file as its
		// stream.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share Via", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("audio/*", share.getType());
		assertEquals(Uri.fromFile(new File(SettingDialog.filePath)),
				share.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
