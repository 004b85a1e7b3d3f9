package sellenex.baptistadev.ring.javafile;

// Receives the ringtones that LoadRingtonThread loads, on the UI thread.
public interface ResultLoadListner {

	void onResultLoad(RingtoneDetails... values);
}
