/*
 * A settings dialog with two check boxes that turn game sound and vibration on or off, stored as
 * the booleans "sound" and "vibe" in the private "GameSetting" preferences that PlayActivity
 * reads. Checking a box previews its effect: a chime for sound, or a 500 ms vibration. The commit
 * button writes both flags and closes the dialog, and the cancel button closes it without writing.
 * Each dialog builds its own SoundPool in the constructor and releases it in onStop.
 */
package mypackage.oanquan;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

public class GameSetting extends Dialog {

	Context context;
	CheckBox sound, vibration;
	Button commit, cancle;
	SharedPreferences pref;
	SharedPreferences.Editor edit;
	SoundPool pool;
	int chime;
	Vibrator vibe;

	public GameSetting(Context context) {
		super(context);
		this.context = context;
		this.setContentView(R.layout.gamesetting);
		this.setTitle("Game Setting");
		sound = findViewById(R.id.soundCheck);
		vibration = findViewById(R.id.VibrationCheck);
		// With one stream, starting a new chime stops any chime still playing, so quick toggling
		// never overlaps sounds.
		pool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		// load is asynchronous, so a tap made before loading finishes may play nothing.
		chime = pool.load(context, R.raw.chimes, 1);
		vibe = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		pref = context.getSharedPreferences("GameSetting",
				Context.MODE_PRIVATE);
		edit = pref.edit();
		edit.putBoolean("sound", true);
		edit.putBoolean("vibe", true);
		// Absent keys default to true. The boxes are set before the listeners below are attached,
		// so this initial state does not trigger a preview.
		sound.setChecked(pref.getBoolean("sound", true));
		vibration.setChecked(pref.getBoolean("vibe", true));
		commit = findViewById(R.id.commit);
		commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (sound.isChecked())
					edit.putBoolean("sound", true);
				else
					edit.putBoolean("sound", false);
				if (vibration.isChecked())
					edit.putBoolean("vibe", true);
				else
					edit.putBoolean("vibe", false);
				// commit writes synchronously, so PlayActivity sees the new flags as soon as the
				// dialog closes.
				edit.commit();
				dismiss();
			}
		});
		cancle = findViewById(R.id.cancle);
		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked == sound.isChecked()) {
					// Only a change to checked gives a preview; unchecking is silent.
					if (sound.isChecked()) {
						pool.play(chime, 1, 1, 0, 0, 1);
					}
				}
			}
		});
		vibration.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked == vibration.isChecked()) {
					if (vibration.isChecked()) {
						vibe.vibrate(500);
					}
				}
			}
		});
	}

	// Each dialog loads its own chime, so its sound pool is freed when the dialog closes.
	@Override
	protected void onStop() {
		pool.release();
		super.onStop();
	}
}
