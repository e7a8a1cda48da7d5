package mypackage.oanquan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {
	PlayActivity activity;

	@Before
	public void launch() throws Exception {
		// The host's part: a device would decode the sound file behind MediaPlayer.create.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		activity = (PlayActivity) Start.launch();
	}

	@Test
	public void launchShowsTheStartBoardAndTheNameDialogPutsNamesOnTheLabels() {
		assertStartBoard();
		AlertDialog names = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Game player Setting", shadowOf(names).getTitle().toString());
		assertFalse(shadowOf(names).isCancelable());
		((EditText) names.findViewById(R.id.player1)).setText("An");
		((EditText) names.findViewById(R.id.player2)).setText("Binh");
		click(names, DialogInterface.BUTTON_POSITIVE);
		assertFalse(names.isShowing());
		assertEquals("An", activity.player1.getText().toString());
		assertEquals("Binh", activity.player2.getText().toString());
	}

	@Test
	public void aMoveSowsRelaysCapturesAndPassesTheTurn() {
		tap(1, 1); // the other side's field
		assertFalse(activity.fieldSelected);
		tap(0, 1);
		assertTrue(activity.fieldSelected);
		assertTrue(shadowOf(vibrator()).isVibrating());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		Start.screen(activity); // another frame of the same selection vibrates no more
		assertFalse(shadowOf(vibrator()).isVibrating());
		tap(0, 2); // the row below: sow downwards
		assertEquals(1, activity.playflag);
		finishMove();
		// Five stones down to the opponent's big square, relay from the opponent's first field
		// round to the mover's big square, then the mover's emptied field is followed by six
		// stones that are captured.
		assertArrayEquals(new int[] {1, 1, 0, 0, 6, 6, 6}, activity.player1Status);
		assertArrayEquals(new int[] {1, 1, 0, 6, 6, 6, 6}, activity.player2Status);
		assertArrayEquals(new int[] {6, 0}, activity.playerWon);
		assertEquals(1, activity.currentPlayer);
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.mp3_play).getState());
		tap(1, 5); // the side to move now has emptied its bottom field
		assertFalse(activity.fieldSelected);
		tap(1, 1);
		Start.screen(activity); // a later frame keeps the highlight on the tapped row
		assertEquals(top(1), activity.playView.highlight.top, 0);
	}

	@Test
	public void aNonAdjacentSecondTapCancelsTheSelection() {
		tap(0, 1);
		tap(0, 4);
		assertFalse(activity.fieldSelected);
		assertEquals(0, activity.playflag);
	}

	@Test
	public void takingTheLastMandarinEndsTheGameAndOkResetsTheBoard() {
		String message = endGame(new int[2]);
		assertEquals("An Point: 11\nBinh Point: 0\nAn won!", message);
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertStartBoard();
		assertEquals(0, activity.playflag);
	}

	@Test
	public void backOnTheEndGameDialogAlsoResetsTheBoard() {
		endGame(new int[2]);
		AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
		result.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		result.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(result.isShowing());
		assertStartBoard();
		assertEquals(0, activity.playflag);
	}

	@Test
	public void restartAsksAndResetsButNotDuringAMove() {
		tap(0, 1);
		tap(0, 2);
		activity.restartBtn.performClick();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertNotNull(ShadowToast.getLatestToast());
		assertEquals(1, activity.playflag);
		finishMove();
		int[] moved = activity.player1Status.clone();
		activity.restartBtn.performClick();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertArrayEquals(moved, activity.player1Status);
		activity.restartBtn.performClick();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertStartBoard();
		assertEquals(0, activity.currentPlayer);
	}

	@Test
	public void exitButtonAndBackKeyAskAndNoKeepsTheApp() {
		activity.exitBtn.performClick();
		declineExit();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		declineExit();
	}

	@Test
	public void settingStoresOnCommitOnlyAndSwitchesVibrationOff() {
		Dialog setting = menu(1, "Setting");
		CheckBox sound = setting.findViewById(R.id.soundCheck);
		CheckBox vibration = setting.findViewById(R.id.VibrationCheck);
		assertTrue(sound.isChecked() && vibration.isChecked());
		sound.setChecked(false);
		sound.setChecked(true);
		assertTrue(shadowOf(((GameSetting) setting).pool).wasResourcePlayed(R.raw.chimes));
		vibration.setChecked(false);
		setting.findViewById(R.id.cancle).performClick();
		assertFalse(setting.isShowing());
		assertFalse(prefs().contains("vibe"));

		setting = menu(1, "Setting");
		((CheckBox) setting.findViewById(R.id.soundCheck)).setChecked(false);
		((CheckBox) setting.findViewById(R.id.VibrationCheck)).setChecked(false);
		setting.findViewById(R.id.commit).performClick();
		assertFalse(prefs().getBoolean("sound", true));
		assertFalse(prefs().getBoolean("vibe", true));

		tap(0, 1);
		assertTrue(activity.fieldSelected);
		assertFalse(shadowOf(vibrator()).isVibrating());
	}

	@Test
	public void introduceShowsItsTextAndClosesWithItsButton() {
		info(2, "Introduce", R.id.intro, R.id.introBtn, "Vietnamese");
	}

	@Test
	public void rulesShowTheirTextAndCloseWithTheirButton() {
		info(3, "Rules", R.id.tips, R.id.tipBtn, "Capturing");
	}

	@Test
	public void aboutShowsTheGameAndClosesWithItsButton() {
		info(4, "About", R.id.about, R.id.aboutBtn, "O An Quan");
	}

	// The rules of ContinueProcessing, each from a position set into the status arrays; relay
	// sowing is in the move test, and the mandarin's 10 in the game end test.

	@Test
	public void aCaptureChainTakesEachSquareAfterAnEmptyOne() {
		set(new int[] {1, 0, 1, 0, 0, 0, 0}, new int[] {1, 0, 4, 3, 0, 2, 0});
		tap(0, 1);
		tap(0, 0); // towards the mover's big square, round to the opponent's fields
		finishMove();
		assertArrayEquals(new int[] {1, 1, 0, 0, 0, 0, 0}, activity.player1Status);
		assertArrayEquals(new int[] {1, 0, 4, 0, 0, 0, 0}, activity.player2Status);
		assertArrayEquals(new int[] {5, 0}, activity.playerWon);
	}

	@Test
	public void aCaptureChainStopsAtAnEmptyBigSquareThatHoldsItsMandarin() {
		// The mover's mandarin is taken, the opponent's still stands on its empty big square.
		set(new int[] {0, 0, 2, 0, 0, 0, 3}, new int[] {1, 0, 4, 0, 0, 0, 0});
		tap(0, 1);
		tap(0, 2);
		finishMove();
		assertArrayEquals(new int[] {1, 0, 4, 0, 0, 0, 0}, activity.player2Status);
		assertArrayEquals(new int[] {3, 0}, activity.playerWon);
	}

	@Test
	public void stoppingBeforeABigSquareEndsTheTurnAndAnEmptySidePaysFive() {
		set(new int[] {1, 0, 0, 0, 0, 1, 0}, new int[] {1, 3, 0, 0, 0, 0, 0});
		tap(0, 4);
		tap(0, 5);
		finishMove();
		assertArrayEquals(new int[] {1, 0, 0, 0, 0, 0, 1}, activity.player1Status);
		assertArrayEquals(new int[] {1, 3, 1, 1, 1, 1, 1}, activity.player2Status);
		assertArrayEquals(new int[] {0, -5}, activity.playerWon);
		assertEquals(1, activity.currentPlayer);
	}

	@Test
	public void equalPointsEndTheGameAsADraw() {
		assertTrue(endGame(new int[] {0, 11}).endsWith("Two players drawed!"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theTopBigSquareShowsEachStoneInItsOwnCellBesideItsMandarin() {
		assertEquals(4, cellsShowing(R.drawable.commander, new int[] {1, 4, 5, 5, 5, 5, 5}));
		assertEquals(8, cellsShowing(R.drawable.civilian, new int[] {0, 8, 5, 5, 5, 5, 5}));
	}

	/**
	 * Draws the board with player 1's status and counts the cells of the top big square, ten
	 * fifths of a square across and five down, whose centre shows the picture's colour.
	 */
	int cellsShowing(int picture, int[] player1) {
		PlayView view = activity.playView;
		view.setStatus(player1, activity.player2Status, activity.playerWon, 0);
		Bitmap board = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(board));
		Bitmap image = BitmapFactory.decodeResource(activity.getResources(), picture);
		int colour = image.getPixel(image.getWidth() / 2, image.getHeight() / 2);
		int square = (int) (activity.width * 0.17);
		int count = 0;
		for (int x = 0; x < 10; x++)
			for (int y = 0; y < 5; y++)
				if (board.getPixel((int) (activity.width * 0.32) + (2 * x + 1) * square / 10,
						top(0) + (2 * y + 1) * square / 10) == colour)
					count++;
		return count;
	}

	/** Plays the move that takes the last mandarin and returns the End Game dialog's message. */
	String endGame(int[] won) {
		activity.playText1.setText("An");
		activity.playText2.setText("Binh");
		set(new int[] {0, 0, 0, 0, 1, 0, 0}, new int[] {1, 1, 0, 0, 0, 0, 0});
		activity.playerWon = won;
		tap(0, 3);
		tap(0, 4);
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& "End Game!".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Five stones in each field, both mandarins, no stones in the big squares, scores 0. */
	void assertStartBoard() {
		int[] start = {1, 0, 5, 5, 5, 5, 5};
		assertArrayEquals(start, activity.player1Status);
		assertArrayEquals(start, activity.player2Status);
		assertArrayEquals(new int[2], activity.playerWon);
	}

	void declineExit() {
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(confirm).getMessage().toString().contains("Do you want to exit"));
		click(confirm, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(confirm.isShowing());
		assertFalse(activity.isFinishing());
	}

	void info(int item, String title, int text, int button, String expected) {
		Dialog dialog = menu(item, title);
		assertTrue(((TextView) dialog.findViewById(text)).getText().toString().contains(expected));
		dialog.findViewById(button).performClick();
		assertFalse(dialog.isShowing());
	}

	/** Picks a menu item the way the window does, and returns the dialog it opened. */
	Dialog menu(int item, String title) {
		assertTrue(activity.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL,
				item, 0));
		MenuItem[] items = {activity.item1, activity.item2, activity.item3, activity.item4};
		assertEquals(title, items[item - 1].getTitle().toString());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	void set(int[] player1, int[] player2) {
		activity.player1Status = player1;
		activity.player2Status = player2;
	}

	/** Taps the middle of the board square in column 0 (left) or 1 and row 0 (top) to 6. */
	void tap(int column, int row) {
		int square = (int) (activity.width * 0.17);
		float x = (int) (activity.width * 0.32) + square * column + square / 2f;
		float y = top(row) + square / 2f;
		activity.playView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		Start.screen(activity); // the frame a device draws next

	}

	int top(int row) {
		return (int) (activity.height * 0.1) + (int) (activity.width * 0.17) * row;
	}

	void finishMove() {
		idleUntil(() -> activity.playflag == 0);
	}

	/** Lets the main looper run while the sowing thread works, up to 30 s. */
	void idleUntil(BooleanSupplier done) {
		for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	void click(AlertDialog dialog, int which) {
		assertTrue(dialog.isShowing());
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	Vibrator vibrator() {
		return (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
	}

	SharedPreferences prefs() {
		return activity.getSharedPreferences("GameSetting", Context.MODE_PRIVATE);
	}
}
