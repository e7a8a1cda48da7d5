/*
 * Shows the game rules in a dialog and closes it when its button is tapped. The constructor does
 * all the setup: it loads the tips layout, fills its text view with a fixed rules text and wires
 * the button to dismiss the dialog, so a caller only needs to construct it and call show().
 */
package mypackage.oanquan;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class Tips extends Dialog{
	Context context;
	/**
	 * Blank lines split the text into Setup, Object, Scattering and Capturing sections, and each
	 * newline shows as a line break in the text view.
	 */
	String tipText="Setup\nEach player " +
							"places one big stone or ten small stones " +
							"(called Mandarin piece) in the Mandarin square as well as five " +
							"small stones (called citizen piece) in each of the rice field squares.\n\n" +
							"Object\n" +
							"The game ends when all the pieces are " +
							"captured.\nIf both two Mandarin pieces are " +
							"captured, the remaining citizen pieces are" +
							" belong to the player controlling the side that these pieces are on. " +
							"There is a Vietnamese saying to express this situation: " +
							"'hết quan, tàn dân, thu quân, bán ruộng' (literally: 'Mandarin doesn't exit, citizen go to seed, getting the army out, selling the rice field') or 'hết quan, tàn dân, thu quân, kéo về' " +
							"(literally: 'Mandarin doesn't exit, citizen go to seed, getting the army out, coming back') " +
							"\n Whichever player has more pieces is the winner (a " +
							"Mandarin piece is equal to ten or five citizen pieces).\n\n" +
							"Scattering\n" +
							"Players play rock paper scissors to determine " +
							"the first player.\nThe first player takes up all the pieces of any " +
							"rice field square on his/her side of the board and distributes " +
							"(Vietnamese: rải: literally: scatter) one piece per square starting at the " +
							"next square in either direction (to the right or left). When all " +
							"five pieces are distributed, the player repeats by taking up the " +
							"pieces of the following square and distributing them.\nIf " +
							"his/her side of the board is empty, he/she must use five " +
							"won-pieces to place one piece down in each square on his/her " +
							"side and repeats the distribution. If he/she do not possess any " +
							"won-piece, he/she must borrow a piece from the other player and " +
							"return it when counting the points at the end of the game.\n\n" +
							"Capturing\n" +
							"When the next square to be distributed is " +
							"empty, the player wins all the pieces in the square after that. " +
							"The square that contains a lot of pieces is the nhà giàu " +
							"square (literally: rich square).\nThe player must give the turn " +
							"to other player when the next square is an empty Mandarin " +
							"square or the two next squares are empty.\nThe Mandarin square " +
							"can contain little citizen pieces called quan non (literally: quan: " +
							"Madarin, non: young/unripen) and sometimes the rules do not " +
							"permit players to capture these citizen pieces.";
	
	public Tips(Context context) {
		super(context);
		this.context=context;
		// The layout has to be set before the findViewById calls below, because a dialog with no
		// content view returns null from them and setText would then throw a NullPointerException.
		this.setContentView(R.layout.tips);
		this.setTitle("Game Rules");
		// This throws ClassCastException at runtime if R.id.tips in the layout is not a TextView.
		TextView tv=findViewById(R.id.tips);
		tv.setText(tipText);
		// The button has a different id than the text view and comes from the same tips layout.
		Button tipsBtn=findViewById(R.id.tipBtn);
		tipsBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tips.this is needed because a plain this inside the anonymous listener refers to
				// the listener, not the dialog.
				Tips.this.dismiss();
			}
		});
	}

}
