/*
 * Lists the app's ringtones and fills the list as LoadRingtonThread, started in onCreate, hands
 * entries to onResultLoad. Each entry is added both to the ringtones list and, by title, to the
 * adapter, so a list position indexes both. Tapping an entry copies its raw resource to external
 * storage and opens a SettingDialog for that file. When a contact chosen through the dialog comes
 * back, the path held by SettingDialog becomes that contact's custom ringtone.
 */
package sellenex.baptistadev.ring;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import sellenex.baptistadev.ring.javafile.ResultLoadListner;
import sellenex.baptistadev.ring.javafile.RingtoneDetails;
import sellenex.baptistadev.ring.javafile.SettingDialog;
import sellenex.baptistadev.ring.javathread.LoadRingtonThread;

public class MainActivity extends Activity implements ResultLoadListner,
		AdapterView.OnItemClickListener {

	/**
	 * Kept in the same order as the adapter's titles, so onItemClick can index it by list
	 * position.
	 */
	private List<RingtoneDetails> ringtones = new ArrayList<RingtoneDetails>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_listview);
		ListView listView = findViewById(R.id.main_grid_view);
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// Started only after the adapter is set up, since onResultLoad adds to it.
		new LoadRingtonThread(this).execute();
	}

	@Override
	public void onResultLoad(RingtoneDetails... values) {
		for (RingtoneDetails details : values) {
			ringtones.add(details);
			adapter.add(details.getTitle());
		}
	}

	// Writes the tapped tone to storage and offers its uses
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		RingtoneDetails details = ringtones.get(position);
		// The title is the file name, so tones sharing a title write to the same file.
		File file = new File(Environment.getExternalStorageDirectory(),
				details.getTitle() + ".mp3");
		try (InputStream in = getResources().openRawResource(details.getRingtoneid());
				OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[4096];
			int read;
			// Copies up to 4096 bytes per pass and stops once read returns no more bytes.
			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
			}
		} catch (IOException e) {
			// SettingDialog reports the missing file
			e.printStackTrace();
		}
		// Runs even when the copy failed.
		new SettingDialog(this, file.getAbsolutePath()).showDialog();
	}

	// The contact picked from SettingDialog's picker gets the tone as its ringtone
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SettingDialog.CONTACT_CHOOSER_ACTIVITY_CODE
				&& resultCode == RESULT_OK) {
			ContentValues values = new ContentValues();
			values.put(ContactsContract.Contacts.CUSTOM_RINGTONE,
					Uri.fromFile(new File(SettingDialog.filePath)).toString());
			// data.getData() is the URI of the chosen contact.
			getContentResolver().update(data.getData(), values, null, null);
			Toast.makeText(this, "Contact Ringtone Set", Toast.LENGTH_SHORT).show();
		}
	}
}
