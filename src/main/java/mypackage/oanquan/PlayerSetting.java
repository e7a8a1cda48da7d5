/*
 * Shows a dialog with two player-name fields and a start button. The names are read into fields
 * once, in the constructor.
 */
package mypackage.oanquan;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

public class PlayerSetting extends Dialog{
	Context context;
	String playerName1,playerName2;
	public PlayerSetting(Context context) {
		super(context);
		this.context=context;
		this.setContentView(R.layout.playersetting);
		setTitle("Game player Setting");
		final ImageView startBtn=findViewById(R.id.StartBtn);
		final EditText player1=findViewById(R.id.player1);
		final EditText player2=findViewById(R.id.player2);
		// Read before the dialog appears, so these strings hold the layout's initial text, not
		// what the user types afterward.
		playerName1=player1.getText().toString();
		playerName2=player2.getText().toString();
		startBtn.setImageResource(R.drawable.start1);
		startBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
	}
	
}
