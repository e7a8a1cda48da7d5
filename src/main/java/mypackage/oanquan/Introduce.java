/*
 * A dialog that shows a fixed paragraph about the game's origin and closes when its single button
 * is pressed.
 */
package mypackage.oanquan;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class Introduce extends Dialog {

	Context context;
	String introText = "The game's origin is still a mystery to Vietnamese people as it has been played for many years."
			+ "Many people said Vietnamese ancestors were inspired by green rice fields to invent a game that can be played in those huge fields. "
			+ "At first, the game had become quite popular throughout the country. However, as time passed Vietnamese children no longer had the same passion for the game like those in the past. "
			+ "It is one of the reasons why the Vietnam Museum of Ethnology is exhibiting the game with fully explained instructions with the aim of keeping the game alive among children nowadays.";

	public Introduce(Context context) {
		super(context);
		this.context = context;
		this.setContentView(R.layout.introduce);
		this.setTitle("Introduce");
		// The text comes from introText rather than the layout, so changing it only needs this
		// string.
		final TextView tv = findViewById(R.id.intro);
		tv.setText(introText);
		final Button introBtn = findViewById(R.id.introBtn);
		introBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
