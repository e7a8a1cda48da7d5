/*
 * Runs one two-player game of a sowing board game on a ring of 12 squares: each side has a big
 * square, whose mandarin is flagged in status[0], and five small squares. onTouch takes a
 * non-empty small square and then an adjacent square as the direction, copies both sides into
 * currentArray rotated so the mover's squares come first, and starts RefreshPlayField on a worker
 * thread. That thread drops the stones one at a time, posting redraw messages, then posts
 * PROCESSIDENTIFIER so myGUIUpdateHandler runs ContinueProcessing on the UI thread.
 * ContinueProcessing either keeps sowing, captures, passes the turn or ends the game.
 */
package mypackage.oanquan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.admob.android.ads.AdView;

public class PlayActivity extends Activity implements View.OnTouchListener {
	PlayView playView;
	/**
	 * Board geometry in pixels, set in onCreate from the display size. The board is two squares
	 * wide and seven squares tall.
	 */
	private int leftMargin = 0;
	private int topMargin = 0;
	private int squareSize = 0;
	/**
	 * playflag is 1 from the direction tap until the turn is resolved, which blocks touches and
	 * restart. currentPlayer is 0 or 1 and indexes playerWon.
	 */
	int currentPlayer = 0, playflag = 0, width = 0, height = 0,
			selectedDirection, selectedField, startIndex, stopIndex;
	/**
	 * Status arrays: [0] is 1 while the side's mandarin is uncaptured, [1] holds the big square's
	 * stones, and [2..6] hold the five small squares. playerWon holds the two scores.
	 */
	int[] player1Status, player2Status, currentArray, playerWon;
	boolean fieldSelected, directionSelected, started, updateGuiThreadStarted;
	MediaPlayer mp3_play;
	Vibrator vibe;
	Thread mainThread, updateGUIThread;
	protected static final int PROCESSIDENTIFIER = 0x102;
	protected static final int GUIUPDATEIDENTIFIER = 0x101;
	/**
	 * Pause in milliseconds after each dropped stone.
	 */
	private static final int TIMER_DELAY = 600;
	private boolean mute;
	ImageView restartBtn, exitBtn;
	TextView player1, player2;
	AlertDialog.Builder playerDialog;
	EditText playText1, playText2;
	MenuItem item1, item2, item3, item4;
	String playerName1, playerName2;
	SharedPreferences pref;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		pref = getSharedPreferences("GameSetting", Context.MODE_PRIVATE);
		width = getWindowManager().getDefaultDisplay().getWidth();
		height = getWindowManager().getDefaultDisplay().getHeight();
		// Example: a 480x800 display gives left 153, top 80 and square 81, so the board spans x
		// 153 to 315 and y 80 to 647.
		leftMargin = (int) (width * 0.32);
		topMargin = (int) (height * 0.1);
		squareSize = (int) (width * 0.17);

		Log.e("TAG", "width : " + width + " height : " + height);
		Log.e("TAG", "left : " + leftMargin + " top : " + topMargin
				+ " square :" + squareSize);

		vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		mp3_play = MediaPlayer.create(PlayActivity.this, R.raw.ddok);
		setTheme(R.drawable.background2);
		playView = new PlayView(PlayActivity.this, leftMargin, topMargin,
				squareSize);

		// Starting layout: mandarin present, empty big square, and 5 stones in each small square.
		player1Status = new int[7];
		player1Status[0] = 1;
		player1Status[2] = player1Status[3] = player1Status[4] = player1Status[5] = player1Status[6] = 5;

		player2Status = new int[7];
		player2Status[0] = 1;
		player2Status[2] = player2Status[3] = player2Status[4] = player2Status[5] = player2Status[6] = 5;

		currentArray = new int[12];
		playerWon = new int[2];
		restartBtn = findViewById(R.id.restartBtn);
		exitBtn = findViewById(R.id.exitBtn);
		player1 = findViewById(R.id.player1);
		player1.setTextColor(0xffffffff);
		player2 = findViewById(R.id.player2);
		player2.setTextColor(0xffffffff);
		restartBtn.setImageResource(R.drawable.restartbtn);
		exitBtn.setImageResource(R.drawable.exitbtn);

		restartBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Start Vibrate
				if (pref.getBoolean("vibe", true))
					vibe.vibrate(300);

				// Restart game
				AlertDialog.Builder ab = new AlertDialog.Builder(
						PlayActivity.this);
				ab.setMessage(Html
						.fromHtml("<STRONG><FONT color=#FF8C00> Restart</FONT><STRONG><BR> Game restart now?"));
				ab.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// A restart is refused while a move is being sown.
								if (playflag == 1) {
									Toast toast = Toast.makeText(
											PlayActivity.this,
											"\u5360\uc2dc\ub904\uc619\u5360\uc2f1\uace4\uc619 \u5360\uc3d9\uc619\u5360\uc3d9\uc619\u5360\uc3d9\uc619\u5360\uc309\ub2c8\ub310\uc619. \u5360\uc3d9\uc619\u5360\uc3d9\uc619 \u5360\uc3d9\uc619\u5360\uc3d9\uc619 \u5360\uc3d9\uc619 \u5360\uc3d9\uc619 \u5360\uc315\uc3d9\uc619 \u5360\uc2dc\ub4f8\uc619\u5360\uc3d9\uc619\u5360\uc30d\uc1fd\uc619\u5360\uc3d9\uc619",
											Toast.LENGTH_SHORT);
									toast.show();
								} else
									ResetGame();
								dialog.dismiss();
							}
						});

				ab.setNegativeButton("No", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				ab.show();
			}
		});

		exitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Start Vibrate
				if (pref.getBoolean("vibe", true))
					vibe.vibrate(300);
				AlertDialog.Builder ab = new AlertDialog.Builder(
						PlayActivity.this);
				ab.setMessage(Html
						.fromHtml("<STRONG><FONT color=#FF8C00> EXIT</FONT><STRONG><BR> Do you want to exit \n'O An Quan'?"));
				ab.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// System.exit ends the whole process, not only this activity.
								System.exit(0);
							}
						});
				ab.setNegativeButton("No", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				ab.show();
			}
		});
		AdView adView = new AdView(this);
		adView.requestFreshAd();
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		addContentView(playView, layoutParams);
		playView.setOnTouchListener(this);

		LinearLayout linear = (LinearLayout) View.inflate(PlayActivity.this,
				R.layout.playersetting, null);
		playerDialog = new AlertDialog.Builder(PlayActivity.this);

		playerDialog.setTitle("Game player Setting");
		// The dialog can only be closed with Start. The names may be empty, and they are read
		// again from the fields when the game ends.
		playerDialog.setCancelable(false);
		playerDialog.setView(linear);
		playText1 = linear.findViewById(R.id.player1);
		playText2 = linear.findViewById(R.id.player2);
		playerDialog.setPositiveButton("Start", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Start Vibrate
				if (pref.getBoolean("vibe", true))
					vibe.vibrate(300);
				playerName1 = playText1.getText().toString();
				playerName2 = playText2.getText().toString();

				player1.setText(playerName1);
				player2.setText(playerName2);
				dialog.dismiss();
			}
		});
		playerDialog.show();

	}

	// Option menu setting

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		item1 = menu.add(Menu.NONE, 1, Menu.NONE, "Setting");
		item2 = menu.add(Menu.NONE, 2, Menu.NONE, "Introduce");
		item3 = menu.add(Menu.NONE, 3, Menu.NONE, "Rules");
		item4 = menu.add(Menu.NONE, 4, Menu.NONE, "About");

		item1.setIcon(android.R.drawable.ic_menu_preferences);
		item2.setIcon(android.R.drawable.ic_menu_info_details);
		item3.setIcon(android.R.drawable.ic_media_play);
		item4.setIcon(android.R.drawable.ic_menu_help);

		item1.setAlphabeticShortcut('a');
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each selection builds a new dialog, so every GameSetting opened loads its own chime.
		switch (item.getItemId()) {
		case 1:
			GameSetting gset = new GameSetting(this);
			gset.show();
			break;
		case 2:
			Introduce intro = new Introduce(this);
			intro.show();
			break;
		case 3:
			Tips tip = new Tips(this);
			tip.show();
			break;
		case 4:
			About about = new About(this);
			about.show();
			break;
		default:
			break;
		}
		return true;
	}

	// Ask for confirmation before exiting on back press
	@Override
	public void onBackPressed() {

		AlertDialog.Builder ab = new AlertDialog.Builder(PlayActivity.this);
		ab.setMessage(Html
				.fromHtml("<STRONG><FONT color=#FF8C00> EXIT</FONT><STRONG><BR> Do you want to exit \n'O An Quan'?"));
		ab.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				System.exit(0);
			}
		});
		ab.setNegativeButton("No", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		ab.show();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (playflag != 1) {
			int xPos = (int) event.getX();
			int yPos = (int) event.getY();
			// touch is on the game board
			if (xPos > leftMargin && xPos < leftMargin + squareSize * 2
					&& yPos > topMargin && yPos < topMargin + squareSize * 7) {
				int playSide = (xPos - leftMargin) / squareSize; // which player
																	// region
																	// is
																	// selected
																	// (side)
				int playField = ((yPos - topMargin) / squareSize) - 1; // which
																		// chess
																		// is
																		// selected
																		// (up
																		// to
																		// down)
				// switch the up to down position to down to up position (for
				// player1)
				if (playSide == 1) {
					// Example: on side 0, rows 1 to 5 give fields 0 to 4. On side 1, row 1 gives 4
					// and row 5 gives 0. Rows 0 and 6 give -1 or 5, which are the big squares and
					// only count as direction taps.
					playField = 4 - playField;
				}

				// Taps in the opponent's column are ignored.
				if (playSide == currentPlayer) {
					if (!fieldSelected && playField >= 0 && playField < 5) {
						// check selected field is not empty
						if ((currentPlayer == 0 && player1Status[playField + 2] != 0)
								|| (currentPlayer == 1 && player2Status[playField + 2] != 0)) {
							fieldSelected = true;
							playView.SelectedField(fieldSelected, playField);
							playView.invalidate();
							selectedField = playField;
						}
					} else {
						if (fieldSelected) {
							// Example: with field 0 selected, a tap on field 1 gives direction +1
							// and a tap on field -1 gives -1. Any other tap, including the same
							// field again, clears the selection.
							if (Math.abs(playField - selectedField) == 1) {
								// Set before the thread starts, so touches made during sowing are
								// ignored.
								playflag = 1;
								playView.SelectedField(false, playField);
								playView.invalidate();
								selectedDirection = playField - selectedField; // get
																				// selected
																				// direction
																				// of
																				// user
								// copy data to current array for calculate new
								// value
								if (currentPlayer == 0) {
									// player[0] area 0->5 have number of
									// chesses in player[0]'s field
									for (int i = 0; i < 6; i++) {
										// After rotation, the mover's big square is ring index 0
										// and its small squares are 1 to 5. The opponent's big
										// square is 6 and its small squares are 7 to 11.
										currentArray[i] = player1Status[i + 1];
										currentArray[i + 6] = player2Status[i + 1];
									}

								} else {
									// player[1] area 0->5 have number of
									// chesses in player[1]'s field
									for (int i = 0; i < 6; i++) {
										currentArray[i] = player2Status[i + 1];
										currentArray[i + 6] = player1Status[i + 1];
									}

								}
								// set start index for refresh playfield
								startIndex = selectedField + 1;
								UpdatePlayingTable();
							} else {
								fieldSelected = false;
								playView.SelectedField(fieldSelected,
										playField);
								playView.invalidate();
							}
						}
					}

				}

			}
		}
		return false;
	}

	// reset to start new game
	protected void ResetGame() {
		// Reached only when no sowing thread is running, because restart checks playflag and the
		// end dialog appears after the last step. The arrays are replaced, so setStatus must hand
		// the new references to playView.
		playflag = 0;
		player1Status = new int[7];
		player1Status[0] = 1;
		player1Status[2] = player1Status[3] = player1Status[4] = player1Status[5] = player1Status[6] = 5;

		player2Status = new int[7];
		player2Status[0] = 1;
		player2Status[2] = player2Status[3] = player2Status[4] = player2Status[5] = player2Status[6] = 5;
		currentArray = new int[12];

		currentPlayer = 0;
		fieldSelected = false;
		playView.SelectedField(fieldSelected, 0);
		playView.invalidate();
		// -1 means no field is selected.
		selectedField = -1;
		playerWon = new int[2];
		playView.setStatus(player1Status, player2Status, playerWon,
				currentPlayer);
		playView.invalidate();
	}

	protected void UpdatePlayingTable() {
		// Each sowing run, including a continuation from ContinueProcessing, gets a fresh thread.
		RefreshPlayField start = new RefreshPlayField();
		new Thread(start).start();

	}

	// sub thread run for update GUI when calculating player score
	class RefreshPlayField implements Runnable {
		@Override
		public void run() {
			// The body runs once, because of the break at its end.
			while (!Thread.currentThread().isInterrupted()) {

				// Every stone is lifted from the start square before dropping begins.
				int numberOfChess = currentArray[startIndex];
				currentArray[startIndex] = 0;
				int index = startIndex;

				while (numberOfChess > 0) {
					numberOfChess--;
					// Adding 12 keeps the index non-negative when the direction is -1, so 0 wraps
					// to 11.
					index = (index + selectedDirection + 12) % 12;
					currentArray[index]++;
					// The ring is mirrored back after each drop so that playView draws the partial
					// state.
					if (currentPlayer == 0) {
						for (int i = 0; i < 6; i++) {
							player1Status[i + 1] = currentArray[i];
							player2Status[i + 1] = currentArray[i + 6];
						}
					} else {
						for (int i = 0; i < 6; i++) {
							player2Status[i + 1] = currentArray[i];
							player1Status[i + 1] = currentArray[i + 6];
						}
					}
					playView.setStatus(player1Status, player2Status,
							playerWon, currentPlayer);
					Message message = new Message();
					message.what = GUIUPDATEIDENTIFIER;
					// The view is only redrawn from the UI thread, through the handler.
					myGUIUpdateHandler.sendMessage(message);
					try {
						if (pref.getBoolean("sound", true))
							mp3_play.start();
						// Example: a square with 5 stones gives 5 redraws and about 3 seconds of
						// sowing.
						Thread.sleep(TIMER_DELAY);

					} catch (InterruptedException e) {
						// Once the flag is restored, sleep throws at once, so any remaining stones
						// drop without a pause.
						Thread.currentThread().interrupt();
					}
				}
				// Example: 5 stones from index 1 with direction +1 drop on 2 to 6, so stopIndex is
				// 7.
				stopIndex = (index + selectedDirection + 12) % 12;
				Message message = new Message();
				message.what = PROCESSIDENTIFIER;
				// Sent after every redraw message, so the handler resolves the move only after the
				// last frame.
				myGUIUpdateHandler.sendMessage(message);
				break;
			}
		}
	}

	// called on the UI thread after each sowing run has finished
	protected void ContinueProcessing() {
		int index = stopIndex;
		// If the square after the last drop is a big square (0 or 6), the turn ends without a
		// capture, whatever that square holds.
		if (index % 6 == 0) {
			// continue to the next player's turn
			currentPlayer = 1 - currentPlayer;
			fieldSelected = false;
			playflag = 0;
			// Penalty: if the next mover's five small squares are all empty, 5 points are deducted
			// and one stone is placed in each. This can make a score negative, for example 3
			// becomes -2.
			int sum = 0;
			startIndex = -1;
			stopIndex = -1;
			if (currentPlayer == 0) {
				for (int i = 2; i < 7; i++) {
					sum += player1Status[i];
				}
				if (sum == 0) {
					playerWon[0] -= 5;
					for (int i = 2; i < 7; i++) {
						player1Status[i] = 1;
					}
				}
			} else {
				for (int i = 2; i < 7; i++) {
					sum += player2Status[i];
				}
				if (sum == 0) {
					playerWon[1] -= 5;
					for (int i = 2; i < 7; i++) {
						player2Status[i] = 1;
					}
				}
			}
			playView.setStatus(player1Status, player2Status, playerWon,
					currentPlayer);
			playView.invalidate();

		} else {
			// if field have number of chesses (> 0)
			// ==> refresh playfield immediately
			if (currentArray[index] > 0) {
				startIndex = index;
				UpdatePlayingTable();
				return;
			} else {
				if (currentArray[index] == 0) {

					boolean captured = false;
					// Capture chain: the square after the empty one is taken whole. If the square
					// after that is empty, the chain repeats; two empty squares in a row end it. A
					// big square still holding its owner's mandarin is not empty.
					do {
						// Example with direction +1 and index 3 empty: square 4 holds 2, so 2
						// points are scored. Square 5 is empty, so the loop repeats and captures
						// square 6.
						int captureIndex = (index + selectedDirection + 12) % 12;
						if (currentArray[captureIndex] == 0) {
							break;
						}
						captured = true;
						// ghi nhan so diem
						playerWon[currentPlayer] += currentArray[captureIndex];

						currentArray[captureIndex] = 0;
						// case eat small or big state
						if (captureIndex % 6 == 0) {
							if (currentPlayer == 0) {
								if (captureIndex == 0) {
									if (player1Status[0] == 1) {
										playerWon[currentPlayer] += 10;
										player1Status[0] = 0;
									}
								} else if (player2Status[0] == 1) {
									playerWon[currentPlayer] += 10;
									player2Status[0] = 0;
								}

							} else if (currentPlayer == 1) {
								if (captureIndex == 0) {
									if (player2Status[0] == 1) {
										playerWon[currentPlayer] += 10;
										player2Status[0] = 0;
									}
								} else if (player1Status[0] == 1) {
									playerWon[currentPlayer] += 10;
									player1Status[0] = 0;
								}
							}
						}
						index = (captureIndex + selectedDirection + 12) % 12;
					} while (currentArray[index] == 0
							&& (index % 6 != 0
									|| (currentPlayer == index / 6 ? player1Status[0]
											: player2Status[0]) == 0));
					// Captured squares are written back from the ring only when something was
					// taken, because sowing has already written every drop.
					if (captured) {
						if (currentPlayer == 0) {
							for (int i = 0; i < 6; i++) {
								player1Status[i + 1] = currentArray[i];
								player2Status[i + 1] = currentArray[i + 6];
							}
						} else {
							for (int i = 0; i < 6; i++) {
								player2Status[i + 1] = currentArray[i];
								player1Status[i + 1] = currentArray[i + 6];
							}
						}

					}
					// The game ends when both mandarins have been taken and both big squares are
					// empty.
					if (player1Status[0] + player1Status[1] + player2Status[0]
							+ player2Status[1] == 0) {
						playView.setStatus(player1Status, player2Status,
								playerWon, currentPlayer);
						playView.invalidate();
						playerName1 = playText1.getText().toString();
						playerName2 = playText2.getText().toString();
						// The higher score wins, and equal scores are replaced by the draw message
						// below.
						String endGame = (playerWon[0] > playerWon[1]) ? playerName1
								+ " won!"
								: playerName2 + " won!";
						if (playerWon[0] == playerWon[1])
							endGame = "Two players drawed!";
						if (pref.getBoolean("vibe", true))
							vibe.vibrate(500);
						// playflag is still 1 here, so the board ignores touches until this dialog
						// is closed and ResetGame runs.
						AlertDialog.Builder builder = new AlertDialog.Builder(
								this)
								.setTitle("End Game!")
								.setMessage(
										playerName1 + " Point: "
												+ playerWon[0] + "\n"
												+ playerName2 + " Point: "
												+ playerWon[1] + "\n" + endGame)
								.setPositiveButton("OK",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												ResetGame();
												dialog.dismiss();

											}

										})
								.setOnCancelListener(
										new DialogInterface.OnCancelListener() {

											@Override
											public void onCancel(DialogInterface dialog) {
												// Back closes the result as OK does.
												ResetGame();
											}

										});
						builder.show();

						return;
					} else {
						// The same turn change and empty-row penalty as in the big-square branch
						// above.
						currentPlayer = 1 - currentPlayer;
						fieldSelected = false;
						playflag = 0;
						startIndex = -1;
						stopIndex = -1;
						int sum = 0;

						if (currentPlayer == 0) {
							for (int i = 2; i < 7; i++) {
								sum += player1Status[i];
							}
							if (sum == 0) {
								playerWon[0] -= 5;
								for (int i = 2; i < 7; i++) {
									player1Status[i] = 1;
								}
							}
						} else {
							for (int i = 2; i < 7; i++) {
								sum += player2Status[i];
							}
							if (sum == 0) {
								playerWon[1] -= 5;
								for (int i = 2; i < 7; i++) {
									player2Status[i] = 1;
								}
							}
						}
						playView.setStatus(player1Status, player2Status,
								playerWon, currentPlayer);
						playView.invalidate();
						return;
					}

				}
			}
		}
	}

	// Handle for update GUI (on thread)
	Handler myGUIUpdateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages from the sowing thread are handled in the order they were sent, on the UI
			// thread.
			switch (msg.what) {
			case PROCESSIDENTIFIER:
				ContinueProcessing();
				break;
			case GUIUPDATEIDENTIFIER:
				playView.invalidate();
				break;
			}
			super.handleMessage(msg);
		}
	};
}
