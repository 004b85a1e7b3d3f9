package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the device's media store in its legacy mode, which takes a file's _data path from
 * an app that targets SDK 22. Registered by the tests for the authority "media". It keeps the
 * inserted rows, refusing a second row for the same _data path, finds a row by its path, answers
 * each row's mime type, and does nothing else.
 */
public class LegacyMediaProvider extends ContentProvider {

	public final List<ContentValues> rows = new ArrayList<ContentValues>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// _data is unique, so a second row for the same file is refused
		if (query(uri, null, null, new String[] { values.getAsString(MediaStore.MediaColumns.DATA) },
				null).getCount() > 0) {
			return null;
		}
		rows.add(new ContentValues(values));
		return ContentUris.withAppendedId(uri, rows.size());
	}

	@Override
	public String getType(Uri uri) {
		return rows.get((int) ContentUris.parseId(uri) - 1)
				.getAsString(MediaStore.MediaColumns.MIME_TYPE);
	}

	// Answers the ids of the rows whose _data is the one argument, as "_data=?" asks
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.MediaColumns._ID });
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i).getAsString(MediaStore.MediaColumns.DATA).equals(selectionArgs[0])) {
				cursor.addRow(new Object[] { i + 1 });
			}
		}
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}
}
