/*
 * Draws the board for a two-player pit game and highlights the square the player has picked. The
 * board is two columns of five squares, with a half-disc commander region above and below and an
 * oval store in each side margin that shows that player's won count. setStatus copies the players'
 * state into this view and SelectedField marks a square; onDraw then paints everything from those
 * fields. The view does not request its own redraw after either call. Each status array holds a
 * commander flag at index 0, the commander region's civilian count at 1, and the five squares at 2
 * to 6.
 */
package mypackage.oanquan;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.view.View;

import java.util.Random;

public class PlayView extends View{
    private int currentPlayer=0;
    private int leftMargin=0;
    private int topMargin=0;
    private int squareSize=0;
	/**
	 * Gap in pixels between each store oval and the board edge or the screen edge.
	 */
	private int storeMargin=10;
	/**
	 * Lifts the won-count baseline this many pixels above the row-4 line.
	 */
	private float textMargin=8;
	private boolean selectedfield=false;
	private int selectedsquare=0;
	private boolean vibrated=false;
	/**
	 * Starts as commander present, no civilians beside it, and five pieces in each of the five
	 * squares.
	 */
	private int[] player1Status={1,0,5,5,5,5,5};
	private int[] player2Status={1,0,5,5,5,5,5};
	/**
	 * Won counts, with index 0 shown in the left store and index 1 in the right.
	 */
	private int[] playerwon=new int[2];
	 SharedPreferences pref;
	protected Drawable civilian_pic;
	protected Drawable commander_pic;
	protected Drawable arc_down;
	protected Drawable arc_up;
	Vibrator vibe;
    /**
     * left and top place the board's corner, and square is one cell's side in pixels. The board is
     * 2 squares wide and 7 tall, and the stores sit in the left margin and in a margin of the same
     * width on the right.
     */
    public PlayView(Context context,int left,int top,int square)
    {
    	super(context);
 		pref= context.getSharedPreferences("GameSetting", Context.MODE_PRIVATE);
    	civilian_pic=this.getResources().getDrawable(R.drawable.civilian);
    	commander_pic=this.getResources().getDrawable(R.drawable.commander);
    	arc_down=this.getResources().getDrawable(R.drawable.arc_down);
    	arc_up=this.getResources().getDrawable(R.drawable.arc_up);
    	vibe= (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    	leftMargin=left;
    	topMargin=top;
    	squareSize=square;
    }
    
    //set status for 2 players, their won counts and the current player
    public void setStatus(int[] newPlayer1Status, int[] newPlayer2Status,
    		int[] newplayerwon,int newPlayer)
    {
    	// Refills an array if it is null, so the copy below always has a 7-slot target.
    	if(player1Status==null)
    		player1Status=new int[7];
    	if(player2Status==null)
    		player2Status=new int[7];
    	// On a wrong length it returns before copying, so the old state, won counts and player
    	// stay as they were.
    	if(newPlayer1Status.length!=7 || newPlayer2Status.length!=7)
    		return;
    	for(int i=0;i<7;i++)
    	{
    		player1Status[i]=newPlayer1Status[i];
    		player2Status[i]=newPlayer2Status[i];
    	}
    	// The caller's array is kept by reference, so later changes to it show on the next draw.
    	playerwon=newplayerwon;
    	currentPlayer=newPlayer;
    }
    
	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint=new Paint();
		paint.setColor(Color.rgb(89, 70, 47));
		paint.setStrokeWidth(3);
		//draw horizontal Lines
		int startX=0;
		int startY=0;
		int stopX=0;
		int stopY=0;
		startX=leftMargin;
		stopX=leftMargin+2*squareSize;
		// Six lines at rows 1 to 6 bound the five playing rows. Row 0 and row 6 are closed only by
		// the arcs.
		for(int i=1;i<7;i++)
		{
			startY=i*squareSize+topMargin;
			stopY=startY;
			canvas.drawLine(startX,startY,stopX,stopY,paint);
		}
		
		//draw vertical Lines
		startY=topMargin+squareSize;
		stopY=topMargin+6*squareSize;
		
		// Three verticals at 0, 1 and 2 squares split the rows into two columns.
		for(int i=0;i<3;i++)
		{
			startX=i*squareSize+leftMargin;
			stopX=startX;
			canvas.drawLine(startX,startY,stopX,stopY,paint);
		}
		//Comandor Fields
		paint.setStyle(Paint.Style.STROKE);
		// The rect is 2 squares tall, and a start of 180 with a sweep of 180 gives its upper half,
		// an arc from the top margin down to row 1.
		RectF command_Rect1=new RectF(leftMargin, topMargin, leftMargin+2*squareSize, topMargin+2*squareSize);
		Path path=new Path();
		path.addArc(command_Rect1, 180, 180);
		canvas.drawPath(path, paint);
 
		//for draw the text
		Paint textPaint=new Paint();
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(squareSize);
		
		//for highlighting the current player's store
		Paint storePaint=new Paint();
		storePaint.setColor(Color.argb(80,0,0,240));
		storePaint.setStrokeWidth(4);
		storePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		
		// Stores span rows 2 to 5 vertically.
		canvas.drawOval(new RectF(storeMargin, 2*squareSize+topMargin, leftMargin-storeMargin, 5*squareSize+topMargin), paint);
		
		// Player 0 owns the left store and player 1 the right one.
		if(currentPlayer==0)
		{
			canvas.drawOval(new RectF(storeMargin, 2*squareSize+topMargin, leftMargin-storeMargin, 5*squareSize+topMargin), storePaint);
			// The right store mirrors the left one: with leftMargin 60, squareSize 100 and
			// storeMargin 10, the left oval runs x 10 to 50 and the right 270 to 310, each 10 px
			// from the board edge at 60 or 260.
			canvas.drawOval(new RectF(storeMargin+2*squareSize+leftMargin, 2*squareSize+topMargin,2*leftMargin+2*squareSize-storeMargin, 5*squareSize+topMargin), paint);
			
		}
		else
		{
			canvas.drawOval(new RectF(storeMargin, 2*squareSize+topMargin, leftMargin-storeMargin, 5*squareSize+topMargin), paint);
			canvas.drawOval(new RectF(storeMargin+2*squareSize+leftMargin, 2*squareSize+topMargin,2*leftMargin+2*squareSize-storeMargin, 5*squareSize+topMargin), storePaint);
		}
		// Each number is centred in its store: with leftMargin 60 and squareSize 100, x is 30 on
		// the left and 1.5*60+200 = 290 on the right.
		canvas.drawText(""+playerwon[0], leftMargin/2f,4*squareSize+ topMargin-textMargin, textPaint);
		canvas.drawText(""+playerwon[1], leftMargin*1.5f+2*squareSize, 4*squareSize+topMargin-textMargin, textPaint);
		
		// Lower half of a 2-square-tall rect, running from row 6 to row 7, closes the bottom
		// commander region.
		RectF command_Rect2=new RectF(leftMargin, topMargin+5*squareSize, leftMargin+2*squareSize, topMargin+7*squareSize);
		canvas.drawArc(command_Rect2, 0, 180, false, paint);
		
		
		
		
		//draw player 1 field
		for(int field=0;field<5;field++)
		{
			int x_pos=0;
			int y_pos=0;
			x_pos=leftMargin;
			y_pos=(field+1)*squareSize+topMargin;
			// Player 1 fills the left column top to bottom, so row field+1 shows status index
			// field+2.
			drawNormalField(x_pos,y_pos,player1Status[field+2],canvas);
			x_pos=leftMargin+squareSize;
			
			// Player 2's right column runs in reverse: row 1 shows index 6 and row 5 shows index
			// 2.
			drawNormalField(x_pos,y_pos,player2Status[6-field],canvas);
		}
		int x_pos=leftMargin;
		int y_pos=topMargin;
		// Player 1's commander region sits at the top (row 0) and player 2's at the bottom (row
		// 6).
		drawCommanderField(0,player1Status[0],player1Status[1],x_pos,y_pos,canvas);
		y_pos=topMargin+6*squareSize;
		drawCommanderField(1,player2Status[0],player2Status[1],x_pos,y_pos,canvas);
		if(selectedfield)
		{
			int startx,starty,endx,endy;
			int up_starty,up_endy,down_starty,down_endy;
			// The local copy shadows the field, so the mirroring below never changes the stored
			// selection.
			int selectedsquare=this.selectedsquare;
			if(currentPlayer==0)
			{
				// The highlight fills row selectedsquare+1 of the left column, and the arrows fill
				// the cells above and below it; for square 0 the up arrow lands in row 0, inside
				// the commander region.
				startx=leftMargin;
				starty=topMargin+squareSize*(selectedsquare+1);
				endx=leftMargin+squareSize;
				endy=topMargin+squareSize*(selectedsquare+2);
				up_starty=topMargin+squareSize*(selectedsquare);
				up_endy=topMargin+squareSize*(selectedsquare+1);
				down_starty=topMargin+squareSize*(selectedsquare+2);
				down_endy=topMargin+squareSize*(selectedsquare+3);
				// Vibrates for 300 ms on the first frame of a selection unless the "vibe"
				// preference is false; it defaults to on.
				if(!vibrated && pref.getBoolean("vibe", true))
					vibe.vibrate(300);
			}
			else
			{
				// The right column is listed in reverse, so the index is mirrored, with square 0
				// becoming row 5. Only a local copy is mirrored, so each redraw keeps the same row.
				selectedsquare=4-selectedsquare;
				startx=leftMargin+squareSize;
				starty=topMargin+squareSize*(selectedsquare+1);
				endx=leftMargin+2*squareSize;
				endy=topMargin+squareSize*(selectedsquare+2);
				up_starty=topMargin+squareSize*(selectedsquare);
				up_endy=topMargin+squareSize*(selectedsquare+1);
				down_starty=topMargin+squareSize*(selectedsquare+2);
				down_endy=topMargin+squareSize*(selectedsquare+3);
				if(!vibrated && pref.getBoolean("vibe", true))
					vibe.vibrate(300);
			}
			// Set after the first frame, so later redraws of the same selection stay silent until
			// SelectedField clears it.
			vibrated=true;
			// The rectangle is kept in a field as well as drawn.
			highlight=new RectF(startx, starty, endx,endy);
			Paint highlightPaint=new Paint();
			highlightPaint.setColor(Color.argb(90,255, 0, 0));
			canvas.drawRect(highlight, highlightPaint);
			Rect up=new Rect(startx,up_starty,endx,up_endy);
			Rect down=new Rect(startx,down_starty,endx,down_endy);
			// Both arrows take the selected column's width and exactly one cell's height.
			arc_down.setBounds(down);
			arc_up.setBounds(up);
			arc_down.draw(canvas);
			arc_up.draw(canvas);
		}
	}
    /**
     * Stores the selection and clears vibrated, so the next draw with a selection vibrates once
     * more.
     */
    protected void SelectedField(boolean selected,int square)
	{
		selectedfield=selected;
		selectedsquare=square;
		vibrated=false;
	}
	RectF highlight;
	int height,width;
	// show status of normal field
	protected void drawNormalField(int left,int top,int numberOfChess,Canvas canvas)
	{
			// A count of zero or less draws nothing.
			if(numberOfChess>0)
			{
				// Counts of 1 to 5 use the five-point die pattern on a 5x5 grid of fifth-square
				// cells; with squareSize 100, left 60 and top 100, cell {1,1} is drawn at 80,120
				// to 100,140.
				if(numberOfChess<5)
				{
					int point[][]={{1,1},{1,3},{2,2},{3,1},{3,3}};
					for(int i=0;i<numberOfChess;i++)
					{
						civilian_pic.setBounds(point[i][0]*squareSize/5+left, point[i][1]*squareSize/5+top,
								(point[i][0]+1)*squareSize/5+left, (point[i][1]+1)*squareSize/5+top);
						civilian_pic.draw(canvas);
					}
				}
				else if(numberOfChess==5)
				{
					int point[][]={{1,1},{1,3},{2,2},{3,1},{3,3}};
					for(int i=0;i<5;i++)
					{
						civilian_pic.setBounds(point[i][0]*squareSize/5+left, point[i][1]*squareSize/5+top,
								(point[i][0]+1)*squareSize/5+left, (point[i][1]+1)*squareSize/5+top);
						civilian_pic.draw(canvas);
					}
				}
				else
				{
					int[][] point;
					// Above 25 the grid is full, so extra pieces must share cells.
					if(numberOfChess>25)
					{
						
						Random randomPos=new Random();
						int pos=0;
						point=new int[25][2];
						point[pos++]=new int[]{1,1};
						point[pos++]=new int[]{1,3};
						point[pos++]=new int[]{2,2};
						point[pos++]=new int[]{3,1};
						point[pos++]=new int[]{3,3};
						point[pos++]=new int[]{2,1};
						point[pos++]=new int[]{3,2};
						point[pos++]=new int[]{1,2};
						point[pos++]=new int[]{2,3};
						point[pos++]=new int[]{2,0};
						point[pos++]=new int[]{4,2};
						point[pos++]=new int[]{0,2};
						point[pos++]=new int[]{2,4};
						point[pos++]=new int[]{1,0};
						point[pos++]=new int[]{3,0};
						point[pos++]=new int[]{4,1};
						point[pos++]=new int[]{4,3};
						point[pos++]=new int[]{3,4};
						point[pos++]=new int[]{1,4};
						point[pos++]=new int[]{0,3};
						point[pos++]=new int[]{0,1};
						point[pos++]=new int[]{4,0};
						point[pos++]=new int[]{4,4};
						point[pos++]=new int[]{0,4};
						for(int i=0;i<25;i++)
						{
							civilian_pic.setBounds(point[i][0]*squareSize/5+left, point[i][1]*squareSize/5+top,
									(point[i][0]+1)*squareSize/5+left, (point[i][1]+1)*squareSize/5+top);
							civilian_pic.draw(canvas);
						}
						// remaining pieces go to random cells of the 5x5 grid
						for(int i=25;i<numberOfChess;i++)
						{
							// A new Random on each call moves the extra pieces on every redraw,
							// and they overlap the fixed ones.
							int posx=randomPos.nextInt(5);
							int posy=randomPos.nextInt(5);
							civilian_pic.setBounds(posx*squareSize/5+left, posy*squareSize/5+top,
									(posx+1)*squareSize/5+left, (posy+1)*squareSize/5+top);
							civilian_pic.draw(canvas);
						}
					}
					else
					{
						int pos=0;
						// Only 24 cells are listed; index 24 keeps its default {0,0}, the one cell
						// left out, so the 25 entries cover each grid cell once.
						point=new int[25][2];
						point[pos++]=new int[]{1,1};
						point[pos++]=new int[]{1,3};
						point[pos++]=new int[]{2,2};
						point[pos++]=new int[]{3,1};
						point[pos++]=new int[]{3,3};
						point[pos++]=new int[]{2,1};
						point[pos++]=new int[]{3,2};
						point[pos++]=new int[]{1,2};
						point[pos++]=new int[]{2,3};
						point[pos++]=new int[]{2,0};
						point[pos++]=new int[]{4,2};
						point[pos++]=new int[]{0,2};
						point[pos++]=new int[]{2,4};
						point[pos++]=new int[]{1,0};
						point[pos++]=new int[]{3,0};
						point[pos++]=new int[]{4,1};
						point[pos++]=new int[]{4,3};
						point[pos++]=new int[]{3,4};
						point[pos++]=new int[]{1,4};
						point[pos++]=new int[]{0,3};
						point[pos++]=new int[]{0,1};
						point[pos++]=new int[]{4,0};
						point[pos++]=new int[]{4,4};
						point[pos++]=new int[]{0,4};
						// For 6 to 25 pieces the first n cells are used, growing outward from the
						// die pattern.
						for(int i=0;i<numberOfChess;i++)
						{
							civilian_pic.setBounds(point[i][0]*squareSize/5+left, point[i][1]*squareSize/5+top,
									(point[i][0]+1)*squareSize/5+left, (point[i][1]+1)*squareSize/5+top);
							civilian_pic.draw(canvas);
						}
					}
				}
			}
	}
	/**
	 * The region is 2 squares wide, so cells here run 0 to 8 across and 0 to 4 down in fifths.
	 * commanderField 0 is the top half-disc and any other value the bottom one. A commander value
	 * other than 1 counts as no commander.
	 */
	protected void drawCommanderField(int commanderField,int commander, int numberOfCivilians,int left,int top,Canvas canvas)
	{
	
		//Commander Field
		if(commander==1)
		{
			if(commanderField==0)
			{
				// The picture is 2 fifths wide and centred on the board's middle line at one
				// square. It is drawn at rows 2 to 3 at the top and rows 1 to 2 at the bottom,
				// toward each arc's flat edge.
				commander_pic.setBounds(4*squareSize/5+left, 2*squareSize/5+top, 6*squareSize/5+left, 4*squareSize/5+top);
				
			}
			//Enemy Commander Field
			else
			{
				commander_pic.setBounds(4*squareSize/5+left, 1*squareSize/5+top, 6*squareSize/5+left, 3*squareSize/5+top);
			}
			commander_pic.draw(canvas);
			if(numberOfCivilians>0)
			{
				int[][] point;
				if(commanderField==0)
				{
					// These 16 cells surround the commander and widen toward row 4, the arc's wide
					// side. The bottom list is the same set with each row flipped to 4 minus row.
					point=new int[][]{
										{4,4},{3,3},{3,2},{4,0},{5,4},{6,3},{6,2},{5,0},{3,4},{2,3},{2,4},{1,4},
										{6,4},{7,3},{7,4},{8,4}
									   };
				}
				else
				{
					point=new int[16][2];
					int pos=0;
					point[pos++]=new int[]{4,0};
					point[pos++]=new int[]{3,1};
					point[pos++]=new int[]{3,2};
					point[pos++]=new int[]{4,4};
					point[pos++]=new int[]{5,0};
					point[pos++]=new int[]{6,1};
					point[pos++]=new int[]{6,2};
					point[pos++]=new int[]{5,4};
					point[pos++]=new int[]{3,0};
					point[pos++]=new int[]{2,2};
					point[pos++]=new int[]{2,0};
					point[pos++]=new int[]{1,0};
					point[pos++]=new int[]{6,0};
					point[pos++]=new int[]{7,2};
					point[pos++]=new int[]{7,0};
					point[pos++]=new int[]{8,0};
				}
				// Up to 16 civilians get fixed cells. Beyond that, every civilian is drawn at a
				// random listed cell, so they overlap and move on each redraw.
				if(numberOfCivilians<=point.length)
				{
					for(int i=0;i<numberOfCivilians;i++)
					{
						civilian_pic.setBounds(point[i][0]*squareSize/5+left, point[i][1]*squareSize/5+top,
								(point[i][0]+1)*squareSize/5+left, (point[i][1]+1)*squareSize/5+top);
						civilian_pic.draw(canvas);
					}
				}
				else
				{
					Random randomPos=new Random();
					for(int i=0;i<numberOfCivilians;i++)
					{
						int pos=randomPos.nextInt(point.length);
						civilian_pic.setBounds(point[pos][0]*squareSize/5+left, point[pos][1]*squareSize/5+top,
								(point[pos][0]+1)*squareSize/5+left, (point[pos][1]+1)*squareSize/5+top);
						civilian_pic.draw(canvas);
					}
				}
			}
		}
		//do not have commander
		else
		{
			
			if(numberOfCivilians>0)
			{
				int[][] point;
				if(commanderField==0)
				{
					// With no commander, the first four cells fill the 2x2 block the commander
					// would occupy, followed by the same 16 cells as above.
					point=new int[][]{
							{4,3},{4,2},{5,3},{5,2},{4,4},{3,3},{3,2},{4,0},{5,4},{6,3},{6,2},{5,0},{3,4},{2,3},
							{2,4},{1,4},{6,4},{7,3},{7,4},{8,4}
							};
				}
				else
				{
					
					point=new int[20][2];
					int pos=0;
					point[pos++]=new int[]{4,1};
					point[pos++]=new int[]{4,2};
					point[pos++]=new int[]{5,1};
					point[pos++]=new int[]{5,2};
					point[pos++]=new int[]{4,0};
					
					point[pos++]=new int[]{3,1};
					point[pos++]=new int[]{3,2};
					point[pos++]=new int[]{4,4};

					point[pos++]=new int[]{5,0};
					point[pos++]=new int[]{6,1};
					point[pos++]=new int[]{6,2};
					point[pos++]=new int[]{5,4};
					point[pos++]=new int[]{3,0};
					point[pos++]=new int[]{2,2};
					point[pos++]=new int[]{2,0};
					point[pos++]=new int[]{1,0};
					point[pos++]=new int[]{6,0};
					point[pos++]=new int[]{7,2};
					point[pos++]=new int[]{7,0};
					point[pos++]=new int[]{8,0};
					
				}
				// Fewer than 20 civilians take the first n cells; 20 or more are all placed at
				// random among the 20 listed cells.
				if(numberOfCivilians<20)
				{
					for(int i=0;i<numberOfCivilians;i++)
					{
						civilian_pic.setBounds(point[i][0]*squareSize/5+left, point[i][1]*squareSize/5+top,
								(point[i][0]+1)*squareSize/5+left, (point[i][1]+1)*squareSize/5+top);
						civilian_pic.draw(canvas);
					}
				}
				else
				{
					Random randomPos=new Random();
					for(int i=0;i<numberOfCivilians;i++)
					{
						int pos=randomPos.nextInt(point.length);

						civilian_pic.setBounds(point[pos][0]*squareSize/5+left, point[pos][1]*squareSize/5+top,
								(point[pos][0]+1)*squareSize/5+left, (point[pos][1]+1)*squareSize/5+top);
						civilian_pic.draw(canvas);
					}
				}
			}
		}
			
	}
	

}
