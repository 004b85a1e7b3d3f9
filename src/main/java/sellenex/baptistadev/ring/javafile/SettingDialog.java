/*
 * Shows a list dialog of actions for one audio file and runs the chosen one: making it the default
 * ringtone, alarm or notification sound, launching a contact picker, or sharing it. The
 * constructor stores the path in a static field that every action reads, so creating another
 * dialog replaces the path for all instances. Each click runs one action, then dismisses the
 * dialog.
 */
package sellenex.baptistadev.ring.javafile;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;

import sellenex.baptistadev.ring.R;

public class SettingDialog implements AdapterView.OnItemClickListener {

	private Activity act;
	private Dialog dialog;
	private String[] optionArray;
	/**
	 * Static and shared across instances; each constructor call overwrites it.
	 */
	public static String filePath;
	/**
	 * Request code passed to startActivityForResult so the activity can recognise the contact pick
	 * when its result comes back.
	 */
	public final static int CONTACT_CHOOSER_ACTIVITY_CODE = 73729;

	// Dialog Shows As which type of Setting
	public SettingDialog(Activity activity, String fileLoacaionsPath) {
		act = activity;
		filePath = fileLoacaionsPath;
		dialog = new Dialog(activity);
		dialog.setTitle("Save As a");
	}

	// Shows msg As a Dialog
	public void showDialog() {
		dialog.setContentView(R.layout.layout_listview);
		ListView listView = dialog.findViewById(R.id.main_grid_view);
		// The order of this array must match the positions handled in onItemClick, 0 through 4.
		optionArray = act.getResources().getStringArray(R.array.setting_dialog);

		listView.setAdapter(new ArrayAdapter<String>(act,
				android.R.layout.simple_list_item_1, optionArray));

		listView.setOnItemClickListener(this);
		listView.setBackgroundColor(Color.WHITE);
		dialog.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 1 passes the third flag (alarm) and position 2 the second (notification); any
		// other position does nothing but still dismisses.
		switch (position) {
		case 0:
			useToneAs(true, false, false);
			break;
		case 1:
			useToneAs(false, false, true);
			break;
		case 2:
			useToneAs(false, true, false);
			break;
		case 3:
			contactRingtone();
			break;
		case 4:
			shareRingtone();
			break;
		}
		dialog.dismiss();
	}

	public void shareRingtone() {
		File sourceFile = new File(filePath);
		// A plain file scheme URI, handed to the receiving app as the stream extra.
		Uri sourceFileUri = Uri.fromFile(sourceFile);

		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("audio/*");
		share.putExtra(Intent.EXTRA_STREAM, sourceFileUri);
		act.startActivity(Intent.createChooser(share, "Share Via"));
	}

	public void contactRingtone() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		// Picks from the contacts directory; the selection returns to the activity's
		// onActivityResult under CONTACT_CHOOSER_ACTIVITY_CODE.
		intent.setType("vnd.android.cursor.dir/contact");
		act.startActivityForResult(intent, CONTACT_CHOOSER_ACTIVITY_CODE);
	}

	public void useToneAs(boolean isRing, boolean isNotification,
			boolean isAlarm) {

		File ringFile = new File(filePath);
		if (ringFile.exists()) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, ringFile.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, "ring");
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
			values.put(MediaStore.MediaColumns.SIZE, ringFile.length());
			// Appending elapsed boot time gives each inserted row a different artist value, for
			// example tone123456.
			values.put(MediaStore.Audio.Media.ARTIST, "tone" + SystemClock.elapsedRealtime());
			// All three flags are stored whatever was chosen, so the row appears in the ringtone,
			// notification and alarm pickers alike.
			values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
			values.put(MediaStore.Audio.Media.IS_ALARM, true);
			values.put(MediaStore.Audio.Media.IS_MUSIC, false);

			// Content URI of the media table for the file's location
			Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringFile.getAbsolutePath());
			// A file set before keeps its row, so no duplicate is inserted and earlier defaults stay
			Uri newUri = null;
			// Looks up an existing row by exact path; on a match, its _ID is appended to the table
			// URI, e.g. id 42 gives the table URI ending in /42.
			Cursor cursor = act.getContentResolver().query(uri,
					new String[] { MediaStore.MediaColumns._ID },
					MediaStore.MediaColumns.DATA + "=?",
					new String[] { ringFile.getAbsolutePath() }, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					newUri = ContentUris.withAppendedId(uri, cursor.getLong(0));
				}
				cursor.close();
			}
			if (newUri == null) {
				newUri = act.getContentResolver().insert(uri, values);
			}
			try {
				// A failed insert leaves no row, and a null default would silence the tone
				if (newUri == null) {
					throw new IllegalStateException("No media row for " + ringFile.getAbsolutePath());
				}
				// Checked in order, so the first true flag wins; if all are false nothing is
				// changed but the toast still says Set.
				if (isRing) {
					RingtoneManager.setActualDefaultRingtoneUri(act,
							RingtoneManager.TYPE_RINGTONE, newUri);
					Log.i("ring_path", ringFile.getAbsolutePath());
				} else if (isNotification) {
					RingtoneManager.setActualDefaultRingtoneUri(act,
							RingtoneManager.TYPE_NOTIFICATION, newUri);
					Log.i("notification_path", ringFile.getAbsolutePath());
				} else if (isAlarm) {
					RingtoneManager.setActualDefaultRingtoneUri(act,
							RingtoneManager.TYPE_ALARM, newUri);
					Log.i("alarm_path", ringFile.getAbsolutePath());
				}
				Toast.makeText(act, "Set", Toast.LENGTH_SHORT).show();
			} catch (Throwable t) {
				t.printStackTrace();
				Toast.makeText(act, "Not Set", Toast.LENGTH_SHORT).show();
			}
		} else {
			// Reached when nothing exists at the stored path; no media row is touched.
			Log.i("file path", ringFile.getAbsolutePath());
			Toast.makeText(act, "Error--404", Toast.LENGTH_SHORT).show();
		}
	}
}
