/*
 * Builds a fixed list of bundled raw audio resources with display titles off the UI thread and
 * delivers them one at a time to the activity that created it. The constructor casts the activity
 * to ResultLoadListner and shows a progress dialog at once. doInBackground builds the list with
 * getRingtoneDetails and publishes each entry, onProgressUpdate forwards each entry to the
 * listener on the UI thread, and onPostExecute closes the dialog. The activity passed in must
 * implement ResultLoadListner, or construction fails with a ClassCastException.
 */
package sellenex.baptistadev.ring.javathread;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import sellenex.baptistadev.ring.R;
import sellenex.baptistadev.ring.javafile.ResultLoadListner;
import sellenex.baptistadev.ring.javafile.RingtoneDetails;

public class LoadRingtonThread extends
		AsyncTask<String, RingtoneDetails, Void> {
	/**
	 * The same object as the activity given to the constructor, held under the listener type.
	 */
	private ResultLoadListner resultLoadListner;
	private ProgressDialog dialog;

	public LoadRingtonThread(Activity activity) {
		resultLoadListner = (ResultLoadListner) activity;
		// Shown at construction rather than in onPreExecute, so it is visible from that moment
		// until onPostExecute, even before execute is called.
		dialog = new ProgressDialog(activity);
		dialog.setMessage("Loading...");
		dialog.show();
	}
		
	@Override
	protected Void doInBackground(String... params) {

		// The params passed to execute are not read; the list is always the same 17 entries.
		List<RingtoneDetails> _details = getRingtoneDetails();
		int length = _details.size();
		for (int i = 0; i < length; i++) {
			// Each call publishes a single entry, so the listener receives 17 arrays of length
			// one, in list order.
			publishProgress(_details.get(i));
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(RingtoneDetails... values) {
		// Runs on the UI thread, so the listener may update views directly with the entries it
		// receives.
		resultLoadListner.onResultLoad(values);
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(Void result) {
		// The check skips dismissing a dialog that has already been closed elsewhere.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onPostExecute(result);
	}

	/**
	 * Pairs each bundled raw resource with its title constant. List index equals publication
	 * order, so ringtone_1 is delivered first and ringtone_17 last.
	 */
	public List<RingtoneDetails> getRingtoneDetails() {
		List<RingtoneDetails> details = new ArrayList<RingtoneDetails>();
		
	//	Ringtone Details
	RingtoneDetails ringtone_1 = new RingtoneDetails();
	ringtone_1.setRingtoneid(R.raw.ringtone_1);
	ringtone_1.setTitle(RINGTONE_TITLE_1);
	details.add(ringtone_1);	
	
	RingtoneDetails ringtone_2 = new RingtoneDetails();
	ringtone_2.setRingtoneid(R.raw.ringtone_2);
	ringtone_2.setTitle(RINGTONE_TITLE_2);
	details.add(ringtone_2);
	
	RingtoneDetails ringtone_3 = new RingtoneDetails();
	ringtone_3.setRingtoneid(R.raw.ringtone_3);
	ringtone_3.setTitle(RINGTONE_TITLE_3);
	details.add(ringtone_3);
	
	RingtoneDetails ringtone_4 = new RingtoneDetails();
	ringtone_4.setRingtoneid(R.raw.ringtone_4);
	ringtone_4.setTitle(RINGTONE_TITLE_4);
	details.add(ringtone_4);
	
	RingtoneDetails ringtone_5 = new RingtoneDetails();
	ringtone_5.setRingtoneid(R.raw.ringtone_5);
	ringtone_5.setTitle(RINGTONE_TITLE_5);
	details.add(ringtone_5);
	
	RingtoneDetails ringtone_6 = new RingtoneDetails();
	ringtone_6.setRingtoneid(R.raw.ringtone_6);
	ringtone_6.setTitle(RINGTONE_TITLE_6);
	details.add(ringtone_6);
	
	RingtoneDetails ringtone_7 = new RingtoneDetails();
	ringtone_7.setRingtoneid(R.raw.ringtone_7);
	ringtone_7.setTitle(RINGTONE_TITLE_7);
	details.add(ringtone_7);
	
	RingtoneDetails ringtone_8 = new RingtoneDetails();
	ringtone_8.setRingtoneid(R.raw.ringtone_8);
	ringtone_8.setTitle(RINGTONE_TITLE_8);
	details.add(ringtone_8);
	
	RingtoneDetails ringtone_9 = new RingtoneDetails();
	ringtone_9.setRingtoneid(R.raw.ringtone_9);
	ringtone_9.setTitle(RINGTONE_TITLE_9); 
	details.add(ringtone_9);
		
	RingtoneDetails ringtone_10 = new RingtoneDetails();
	ringtone_10.setRingtoneid(R.raw.ringtone_10);
	ringtone_10.setTitle(RINGTONE_TITLE_10);
	details.add(ringtone_10);
	
	RingtoneDetails ringtone_11 = new RingtoneDetails();
	ringtone_11.setRingtoneid(R.raw.ringtone_11);
	ringtone_11.setTitle(RINGTONE_TITLE_11);
	details.add(ringtone_11);
	
	RingtoneDetails ringtone_12 = new RingtoneDetails();
	ringtone_12.setRingtoneid(R.raw.ringtone_12);
	ringtone_12.setTitle(RINGTONE_TITLE_12);
	details.add(ringtone_12);
	
	RingtoneDetails ringtone_13 = new RingtoneDetails();
	ringtone_13.setRingtoneid(R.raw.ringtone_13);
	ringtone_13.setTitle(RINGTONE_TITLE_13);
	details.add(ringtone_13);
	
	RingtoneDetails ringtone_14 = new RingtoneDetails();
	ringtone_14.setRingtoneid(R.raw.ringtone_14);
	ringtone_14.setTitle(RINGTONE_TITLE_14);
	details.add(ringtone_14);
	
	RingtoneDetails ringtone_15 = new RingtoneDetails();
	ringtone_15.setRingtoneid(R.raw.ringtone_15);
	ringtone_15.setTitle(RINGTONE_TITLE_15);
	details.add(ringtone_15);
	
	RingtoneDetails ringtone_16 = new RingtoneDetails();
	ringtone_16.setRingtoneid(R.raw.ringtone_16);
	ringtone_16.setTitle(RINGTONE_TITLE_16);
	details.add(ringtone_16);
	
	RingtoneDetails ringtone_17 = new RingtoneDetails();
	ringtone_17.setRingtoneid(R.raw.ringtone_17);
	ringtone_17.setTitle(RINGTONE_TITLE_17);
	details.add(ringtone_17);
	
	// A new list is built on each call, so callers may change it without affecting later calls.
	return details;
		
	} 
	
	/**
	 * Display titles passed to setTitle, paired with the raw resources by the number in both
	 * names; changing one alters only the shown title, not the audio played.
	 */
	private static final String RINGTONE_TITLE_1 = "Biislami Wa Imani";
	private static final String RINGTONE_TITLE_2 = "Busyrolana";
	private static final String RINGTONE_TITLE_3 = "Dauni";
	private static final String RINGTONE_TITLE_4 = "Ghuroba";
	private static final String RINGTONE_TITLE_5 = "Jamaluhu";
	private static final String RINGTONE_TITLE_6 = "Khobbiri";
	private static final String RINGTONE_TITLE_7 = "Maa Al Habib";
	private static final String RINGTONE_TITLE_8 = "Muhammad Nabina";
	private static final String RINGTONE_TITLE_9 = "Sholatullah Salamullah";
	private static final String RINGTONE_TITLE_10 = "Thobaatka";
	private static final String RINGTONE_TITLE_11 = "Tholaal Badru";
	private static final String RINGTONE_TITLE_12 = "Ya Asyiqol Musthofa";
	private static final String RINGTONE_TITLE_13 = "Ya Badrotim";
	private static final String RINGTONE_TITLE_14 = "ya Badrotim 2";
	private static final String RINGTONE_TITLE_15 = "Ya Haditsi Ruwaida";
	private static final String RINGTONE_TITLE_16 = "Ya Nabi Salam Alaika";
	private static final String RINGTONE_TITLE_17 = "Ya Nabi";
}
