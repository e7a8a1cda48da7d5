package mypackage.oanquan;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Info dialog showing the logo, the game's name and aboutText; its only control, aboutBtn,
 * dismisses it.
 */
public class About extends Dialog {

	Context context;
	String aboutText = "A Vietnamese board game for two players on one phone.";

	public About(Context context) {
		super(context);
		this.context = context;
		this.setContentView(R.layout.about);
		this.setTitle("About");
		final TextView tv = findViewById(R.id.about);
		tv.setText(context.getString(R.string.app_name) + "\n" + aboutText);
		final Button aboutBtn = findViewById(R.id.aboutBtn);
		aboutBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
