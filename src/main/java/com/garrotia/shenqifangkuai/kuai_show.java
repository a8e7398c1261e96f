/*
 * Runs one board of a tile-matching game on a 10×10 grid: a Vector of Kuai blocks, plus line_num,
 * which maps each cell (row*10+column) to the creation id of the block in it, or -1 when the cell
 * is empty. drawKuai is called each frame and dispatches on kuai_state_index. During play,
 * paintKuai drives upDate_popStar, which waits for fading blocks, removes finished ones through
 * delKuai, drops the survivors with reSetKuai and shifts columns left with moveAllKuai. A tap goes
 * through pointerPressed to getXiao, which collects the same-type neighbours into k_id with
 * getKuai/addKuai; the first tap on a group previews its score and a second tap inside it clears
 * it. When no adjacent same-type pair is left, GameFinish removes the rest one by one and
 * drawFinish awards the bonus, then advances the level or ends play. A second, swap-based
 * match-three path (pointKuai_baoshi, xiaoKuai_baoshi, upDate_baoshi, MoveXian) works on the same
 * grid arrays.
 */
package com.garrotia.shenqifangkuai;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.Random;
import java.util.Vector;

import newgame.main.garrotia.Common;
import newgame.main.garrotia.Tools;

public class kuai_show {
	
	
	
	/**
	 * Decremented once per update step by both upDate_popStar and upDate_baoshi; it is static, so
	 * every instance shares it.
	 */
	public static int kuai_clickTime;
	/**
	 * Board origin, passed to every Kuai draw call and hit test.
	 */
	public int kuai_x = 24;
	public int kuai_y = 290;
	/**
	 * addscore is the points for the latest block of a group (i*10+5 for the i-th block);
	 * addscoresum totals a previewed group for display.
	 */
	public int addscore,addscoresum;
	public int jianglinum;
	SurfaceViewActivity.AnimView Game;
	public int getid;
	public int[] getoldid;
	public int f;
	/**
	 * Screen state read by drawKuai: 0 builds the board and jumps to 9 (play), 1 waits for a tap
	 * on the ready screen, 2 shows the result screen.
	 */
	public int kuai_state_index = 0;
	boolean Finish;
	public int score = 0;
	public int jl;
	public int moveLianji;
	Random random;
	/**
	 * Set by getXiao once a group has been cleared; from then on paintKuai counts over_time and
	 * checks for the end of the level.
	 */
	boolean xiao_one;
	public int jianglitime;
	public int jianglitime2;//奖励2消失顺序时间
	public int xianshijianglitime;
	public int jianglitime3;
	/**
	 * Latches true once the target-score banner has finished its pop-in animation, and is reset at
	 * the start of each level.
	 */
	public boolean mubiaofen;
	public int mubiaofentime;
	public int id_max;
	public int crazy_time;
	/**
	 * Starts at 1 and rises in drawFinish when the target is met; it selects both the target score
	 * and the number of block types dealt.
	 */
	public int LevelNum = 1;
	/**
	 * Cells of the group collected by getKuai, in the order found; addKuai rebuilds it one element
	 * longer on each add.
	 */
	public int[] k_id;
	public boolean jianglifen;
	/**
	 * Maps cell row*10+column to the id of the block there, or -1 when empty. Grid positions reach
	 * blocks only through this array, because blocks are found by id with getId.
	 */
	public int[] line_num = new int[100];
	/**
	 * Block type cleared at each cell during a match-three pass, with 99 meaning none; getKuai_num
	 * sets it back to 99.
	 */
	public int[] xiao_num = new int[100];
	/**
	 * kongxi is set when a column shift happens, so kuaiMove raises kuai_xiao once the blocks
	 * settle. kuai_move_control is set after a swap, so upDate_baoshi swaps it back through
	 * MoveXian.
	 */
	public boolean showlianjinum,kongxi,kuai_move_control;
	/**
	 * Cell indices use the literal 10 as the row stride throughout the class, so these two must
	 * stay 10.
	 */
	public  static final int line_h = 10;//定义消块的队列
	public  static final int line_w = 10;//定义消块的列
	public boolean point_show;
	/**
	 * Block type per cell, 99 for empty, rebuilt from line_num before group searches and the
	 * end-of-level check.
	 */
	public int[] jiance_num = new int[100];
	public int lianji;
	/**
	 * Cell chosen for the swap path; -10 means nothing is selected.
	 */
	public int kuai_choose;
	/**
	 * Set to 10 by initKuai and counted down by one on each UI frame.
	 */
	public int pause_index;
	/**
	 * Code of the last swap as MoveXian replays it (0 right, 1 left, 2 down, 3 up), or 99 for
	 * none; oldid holds the cell it started from.
	 */
	public int oldMove;
	public int oldid;
	/**
	 * Static, so every instance shares it; kuai_img[1] also serves as the background image.
	 */
	public static Bitmap[] kuai_img = new Bitmap[19];
	public static Bitmap[] choicekuai_img = new Bitmap[6];
	public static int leftup_x = 0,leftup_y = 0;
	public static int kuai_w = 48,kuai_h = 48;
	public static Bitmap[] magic_img = new Bitmap[6];
	public int longtime;
	/**
	 * Live Kuai blocks. A block's position in the Vector is not its grid position, so the code
	 * finds blocks by matching line_num ids with getId.
	 */
	Vector kuai = new Vector();
	public boolean kuai_del;
	public boolean music_play;
	/**
	 * Running effects; drawMagic drops each one once its del flag is set.
	 */
	Vector magic_s = new Vector();
	public Bitmap[] ui_img = new Bitmap[5];
	public Bitmap backmaindown,addscorenum,addscoretxt,choicetxt;
	public Bitmap backmainup,jiangli;
	public boolean kuai_xiao,kuai_move;
	/**
	 * Counts update steps that were not blocked by fading blocks; column shifts are tried only
	 * when it is a multiple of 4.
	 */
	public int Move_time;
	public Bitmap newscore;
	public Bitmap highnum,shengyuBitmap;
	public Bitmap lianjinum;   
	/**
	 * Frames since the last clear; the end-of-level check in paintKuai needs more than 50.
	 */
	public int over_time;
	public int kuai_zhence;
	public Bitmap shengyunumBitmap;
	public Bitmap mubiaofentxt;
	public Bitmap failBitmap;
	public int failtime;
	public boolean isBackMainDown;
	public boolean showshengyunum;
	public boolean showaddscore;
	public Bitmap guanqiatxt;
	public int kuai_id_index;
	public int showshengyunumtime;
	/**
	 * Target score for levels 1 to 9. Level n above 9 needs 20000+(n-9)*4000, so level 11 needs
	 * 28000.
	 */
	public int[] mubiaofenshu = {1000,3000,6000,8000,11000,13000,15000,17000,20000};
	public int shengnum;
	public int jiangliscoreindex;
	public int jiangliscorenum;
	/**
	 * End-of-level bonus, indexed by how many blocks were still on the board at the finish, capped
	 * at 10. For example, 0 left gives 2000, 3 left gives 1820, and 10 or more give 0.
	 */
	public int[] jiangliscore = {2000,1980,1920,1820,1680,1500,1280,1020,720,380,0};
	public kuai_show(SurfaceViewActivity.AnimView Game){
		super();
		this.Game = Game;
	}
	public void initImg(){
		// The block list is cleared on every call. Images load once for each kuai_show, since some
		// of them are held per instance.
		kuai.removeAllElements();
		if(ui_img[0]==null){
			for (int i = 0; i < ui_img.length; i++) {
				ui_img[i] = Tools.createBitmap("ingame_"+i);
			}
			kuai_img[0] = Tools.createBitmap("xiaokuai_0");
			kuai_img[1] = Tools.createBitmap("xiaokuai_1");
			kuai_img[2] = Tools.createBitmap("xiaokuai_2");
			kuai_img[3] = Tools.createBitmap("xiaokuai_3");
			kuai_img[4] = Tools.createBitmap("xiaokuai_4");
			kuai_img[5] = Tools.createBitmap("xiaokuai_5");
			kuai_img[6] = Tools.createBitmap("xiaokuai_6");
			kuai_img[7] = Tools.createBitmap("xiaokuai_7");
			kuai_img[8] = Tools.createBitmap("xiaokuai_8");
			kuai_img[9] = Tools.createBitmap("xiaokuai_9");
			kuai_img[10] = Tools.createBitmap("xiaokuai_10");
			kuai_img[11] = Tools.createBitmap("xiaokuai_11");
			kuai_img[12] = Tools.createBitmap("xiaokuai_12");
			kuai_img[13] = Tools.createBitmap("xiaokuai_13");
			kuai_img[14] = Tools.createBitmap("xiaokuai_14");
			kuai_img[15] = Tools.createBitmap("xiaokuai_15");
			kuai_img[16] = Tools.createBitmap("xiaokuai_16");
			kuai_img[17] = Tools.createBitmap("xiaokuai_17");
			kuai_img[18] = Tools.createBitmap("xiaokuai_18");
			choicekuai_img[0] = Tools.createBitmap("choice_3");
			choicekuai_img[1] = Tools.createBitmap("choice_4");
			choicekuai_img[2] = Tools.createBitmap("choice_5");
			choicekuai_img[3] = Tools.createBitmap("choice_6");
			choicekuai_img[4] = Tools.createBitmap("choice_7");
			choicekuai_img[5] = Tools.createBitmap("choice_8");
			magic_img[0] = Tools.createBitmap("magic_3");
			magic_img[1] = Tools.createBitmap("magic_4");
			magic_img[2] = Tools.createBitmap("magic_5");
			magic_img[3] = Tools.createBitmap("magic_6");
			magic_img[4] = Tools.createBitmap("magic_7");
			magic_img[5] = Tools.createBitmap("magic_8");
			guanqiatxt = Tools.createBitmap("guanqiatxt");//关卡数字
			lianjinum = Tools.createBitmap("lianjinum");
			backmaindown = Tools.createBitmap("backmaindown");//游戏内快速菜单
			backmainup = Tools.createBitmap("backmainup");
			newscore = Tools.createBitmap("nowscore");
			highnum = Tools.createBitmap("highnum");
			mubiaofentxt = Tools.createBitmap("mubiaofentxt");
			failBitmap = Tools.createBitmap("gameover");
			shengyuBitmap = Tools.createBitmap("shengyutxt");	
			shengyunumBitmap = Tools.createBitmap("shengyunum");
			addscorenum = Tools.createBitmap("addscorenum");
			addscoretxt = Tools.createBitmap("addsocretxt");
			choicetxt = Tools.createBitmap("choicetxt");
			jiangli = Tools.createBitmap("jiangli");
		}
		
		
		
	}
	/**
	 * Starts a board: resets ids and flags, loads images, then deals a fresh random board or
	 * rebuilds the saved one from AnimView.kuai_all, and finally clears the selection. Any
	 * exception inside the outer try is caught and ignored, leaving the board as far as it got.
	 */
	public void initKuai(){
		
		// Block ids restart at 0 for each board; initImg empties kuai itself.
		kuai_id_index = 0;
		xiao_one = false;
		Finish = false;
		pause_index = 10;
		random = new Random();
		try {
			initImg();
			for (int i = 0; i < kuai_img.length; i++) {
				
			}
			if(SurfaceViewActivity.AnimView.newGame==true){
				for (int i = 0; i < line_w; i++) {
					for (int j = 0; j < line_h; j++) {
						// Number of types: 6 normally, 4 below level 4, and 3 below level 4 in
						// crazy mode. Level 2 in normal mode therefore deals types 0 to 3.
						int num = 6;
						if(LevelNum<4){
							num = 4;
						}
						if(SurfaceViewActivity.AnimView.crazyMode && LevelNum < 4){
							num = 3;
						}
						int id = Math.abs(random.nextInt(num));
						// Column i, row j. The start height kuai_w*j-(10-j)*60, minus a random
						// offset, lies above the resting height (j+1)*48, and higher for upper
						// rows: row 0 starts at -600 minus the offset and row 9 at 372 minus it,
						// so all blocks fall into place.
						newKuai(id, i, kuai_w*j-Common.getRandom(60)-(10-j)*60 , i, j);
					}
				}	
				// The cleared-type record is reset only for a freshly dealt board.
				for (int i = 0; i < xiao_num.length; i++) {
					xiao_num[i] = 99;
				}
				
				
			}else{
				SurfaceViewActivity.AnimView.loadGame();
				// Cleared so that the next initKuai deals a fresh board unless a load is requested
				// again.
				SurfaceViewActivity.AnimView.newGame = true;
				
				// Only occupied cells are restored, so every other cell must read as empty.
				for (int i = 0; i < this.line_num.length; i++) {
					this.line_num[i] = -1;
				}
				try {
					for (int i = 0; i < SurfaceViewActivity.AnimView.kuai_size; i++) {
						// kuai_all is read as triples of type, column and row+1. The start height
						// value*kuai_h then equals the resting height (row+1)*kuai_h, so restored
						// blocks appear already in place.
						this.newKuai(SurfaceViewActivity.AnimView.kuai_all[i*3], SurfaceViewActivity.AnimView.kuai_all[i*3+1], SurfaceViewActivity.AnimView.kuai_all[i*3+2]*kuai_h, SurfaceViewActivity.AnimView.kuai_all[i*3+1], SurfaceViewActivity.AnimView.kuai_all[i*3+2]-1);
					} 
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
			}
			// Drops any group left over from the previous board.
			ResetKuai_Popstar();
			} catch (Exception e) {
			}
		
		
		
	}
	/**
	 * Runs one play frame: settles the board through upDate_popStar, then draws, animates and
	 * counts down del_time for each block. After a clear it waits until over_time passes 50 and
	 * nothing is moving, then asks getWin; a result of zero means no same-type neighbours remain,
	 * and the level ends.
	 */
	public void paintKuai(Canvas g,int x,int y){
		
		upDate_popStar();
			for (int i = 0; i < kuai.size(); i++) {
				Kuai s = (Kuai)kuai.elementAt(i);
				s.draw(g, x, y);
				s.drawOver(g, x, y);
				s.move();
				if(s.del_time!=0){
					s.del_time--;
				}
			}
			if(xiao_one){
				over_time++;
				if(over_time>50&&kuai_move==false&&getWin()==0){
					jiangliscoreindex = 0;//开始显示奖励累加分
					for (int i = 0; i < line_h; i++) {
						for (int j = 0; j < line_w; j++) {
						}
					}
					
					GameFinish();//游戏结束				
				}
			}
		
	}
	public void addMagic_show(int x,int y,int mx,int my,int type,int frame){
		magic_show s = new magic_show(x, y, mx, my, type, frame, Game, this);
		magic_s.addElement(s);
	}
	/**
	 * Draws every effect first and removes the finished ones in a separate pass, so removals do
	 * not disturb the drawing loop.
	 */
	public void drawMagic(Canvas g,int x,int y){
		for (int i = 0; i < magic_s.size(); i++) {
			magic_show s = (magic_show)magic_s.elementAt(i);
			s.draw(g, x, y);
		}
		for (int i = 0; i < magic_s.size(); i++) {
			magic_show s = (magic_show)magic_s.elementAt(i);
			if(s.del){
				magic_s.removeElement(s);
				i = 0;
			}
		}
	}
	/**
	 * Marks each remaining block for removal with a delay of 50+20*t frames, where t is its
	 * position in kuai capped at 10. Block 0 waits 50 frames, block 3 waits 110, and the eleventh
	 * and later wait 250. drawFinish then removes them one at a time and raises the bonus index.
	 */
	public void GameFinish(){//游戏关卡结束
		
		Finish = true;
		showshengyunum = true;
		for (int i = 0; i < kuai.size(); i++) {
			Kuai s = (Kuai)kuai.elementAt(i);
			s.del = true;
			int m = 50;
			int t = i;//说明每个小方块间的间隔时间，即每次一个
			if(i>=10){
				t = 10;
			}
			// jianglinum and jianglitime3 end up holding the values of the last block in the list.
			jianglinum = t;
			s.del_time = m+20*t;//第一次与第N个小块消失时间不一样
			jianglitime3 = s.del_time;
		}
		
	
		
	}
	public boolean jiance(){
		for (int i = 0; i < line_h; i++) {
			for (int j = 0; j < line_w; j++) {
				
			}
		}

		
		return false;
	}
	/**
	 * Places a block of the type at grid cell row*10+column, recording its creation number so it
	 * can be found by id. It starts at height start_y and comes to rest at (row+1)*kuai_h.
	 */
	public void newKuai(int type,int column,int start_y,int b,int row){
		
		int x = kuai_w*column+leftup_x;
		Kuai s = new Kuai(type, x ,start_y,kuai_id_index,(row+1)*kuai_h+leftup_y,(row*10+column),Game,this);
		

		kuai.addElement(s);
		line_num[row*10+column] = kuai_id_index;//线数组记录下，数值代表出现的顺序
		kuai_id_index++;
		
	}
	/**
	 * Once GameFinish has run, the finish count-down replaces normal play. Both branches draw the
	 * UI last so score and target stay on top; kuai_zhence counts down only during play.
	 */
	public void drawGame(Canvas canvas){
		this.Game.drawImage2(canvas,this.kuai_img[1], 0, 0, -1, -1, 0, 0);//画背景
		if (Finish) {
			drawFinish(canvas, this.kuai_x, this.kuai_y);//关卡结束
			drawMagic(canvas, this.kuai_x, this.kuai_y);
			drawGameUI(canvas);//UI界面数据
		}else {
			paintKuai(canvas, this.kuai_x, this.kuai_y);//画方块
			drawChooseKuang(canvas, this.kuai_choose);//画选择框
			drawMagic(canvas, this.kuai_x, this.kuai_y);//魔法
			if(kuai_zhence!=0){
				kuai_zhence--;
			}
			drawGameUI(canvas);//UI界面数据
		}
	}
	/**
	 * A touch that Game.getPoint reports over the full-screen rectangle builds the board and
	 * switches to play (state 9).
	 */
	public void drawReady(Canvas g) {
		
		this.Game.drawImage2(g, this.kuai_img[1], 0, 0, -1, -1, 0, 0);
		if (Game.getPoint(0, 0, SurfaceViewActivity.AnimView.mScreenWidth, SurfaceViewActivity.AnimView.mScreenHeight))
		{
			initKuai();
			this.kuai_state_index = 9;
		}
		drawGameUI(g);
	}
	/**
	 * State 0 draws nothing that frame; it builds the board, and the next call plays.
	 */
	public void drawKuai(Canvas paramCanvas)
	  {
	    switch (this.kuai_state_index)
	    {
	    case 0: 
	    	initKuai();
	    	mubiaofen = false;
	    	kuai_state_index = 9;
	    	break;
	    case 1: 
	        drawReady(paramCanvas);
	          
	      break;
	    case 9: 
	    	
	        drawGame(paramCanvas);//游戏
	      break;
	      
	    case 2: 
	        drawJiesuan(paramCanvas);//游戏失败或结束
	      break;
	    }
	  }
	/**
	 * A tap anywhere sets AnimView.s_iGAME_STATE to -1 and clears the level flags, the same exit
	 * drawFinish takes after a failed level.
	 */
	public void drawJiesuan(Canvas g){
		Bitmap mBackground = this.kuai_img[1];
		Game.drawImage2(g, mBackground, 0, 0, -1, -1, 0, 0);

		
		drawGameUI(g);
		
		
		Game.drawImage2(g, failBitmap, 999, 999, -1, -1, 0, 0);
		
		if (Game.getPoint(0, 0, SurfaceViewActivity.AnimView.mScreenWidth, SurfaceViewActivity.AnimView.mScreenHeight))
		{
			SurfaceViewActivity.AnimView.s_iGAME_STATE = -1;
			Game.ishavegame = false;
			mubiaofen = false;
			xianshijianglitime = 0;
			jianglifen = false;
			failtime = 0;
		}
		
		
		
	}


	/**
	 * Keeps the best score per mode: Score_max[1] for crazy mode and [0] otherwise. j replaces it
	 * only when strictly larger.
	 */
	public void setScore(int j){
		int m;
		if(j>SurfaceViewActivity.AnimView.Score_max[SurfaceViewActivity.AnimView.crazyMode?1:0]){
			m = SurfaceViewActivity.AnimView.crazyMode?1:0;
			SurfaceViewActivity.AnimView.Score_max[m] = j;
		}
	
	}

	/**
	 * Draws the score and best score. In normal mode it adds the level target and level number; in
	 * crazy mode it shows crazyNum and advances it: crazy_time rises on every call, and crazyNum
	 * drops by one on each 60th call until it reaches 0. It also shows the previewed group total
	 * and runs the target-reached banner.
	 */
	public void drawGameUI(Canvas canvas){
		
		Game.showNum(canvas, shengyunumBitmap, score,SurfaceViewActivity.AnimView.mScreenWidth*3/5-100, SurfaceViewActivity.AnimView.mScreenHeight * 11 / 100+35, -1, -1, 0, 0);//当前分数	
		
		if(SurfaceViewActivity.AnimView.crazyMode==false){
			Game.drawImage2(canvas, ui_img[1], 0,70, -1, -1, 0, 0);
			Game.drawImage2(canvas, ui_img[3], SurfaceViewActivity.AnimView.mScreenWidth/2+40,70, -1, -1, 0, 0);
			if(LevelNum<=9){
				Game.showNum(canvas, shengyunumBitmap, mubiaofenshu[LevelNum-1],SurfaceViewActivity.AnimView.mScreenWidth*3/5-140, 70, -1, -1, 0, 0);//目标分			
			}else {
				Game.showNum(canvas, shengyunumBitmap, 20000+(LevelNum-9)*4000,SurfaceViewActivity.AnimView.mScreenWidth*3/5-140, 70, -1, -1, 0, 0);//目标分			
			}			
			Game.showNum(canvas, shengyunumBitmap, LevelNum,SurfaceViewActivity.AnimView.mScreenWidth-70, 70, -1, -1, 0, 0);	//关卡数
		}else {
			Game.drawImage2(canvas, ui_img[4], SurfaceViewActivity.AnimView.mScreenWidth/2-ui_img[4].getWidth(),70, -1, -1, 0, 0);
			Game.showNum(canvas, shengyunumBitmap, SurfaceViewActivity.AnimView.crazyNum,SurfaceViewActivity.AnimView.mScreenWidth/2,70, -1, -1, 0, 0);
			crazy_time++;
			if(SurfaceViewActivity.AnimView.crazyNum!=0){
				if(crazy_time%60==0){
					
					SurfaceViewActivity.AnimView.crazyNum--;
				}
			}
		}
		
		Game.showNum(canvas, newscore, SurfaceViewActivity.AnimView.Score_max[SurfaceViewActivity.AnimView.crazyMode?1:0],SurfaceViewActivity.AnimView.mScreenWidth*3/5-8, 25, -1, -1, 0, 0);//最高分	

				// Preview of a tapped group: lianji is its size and addscoresum its total. Both
				// are hidden and reset once the finish starts.
				if(showaddscore){
					int j = 5;
					int x = 35;
					Game.drawImage2(canvas, addscoretxt,x+choicetxt.getWidth()+addscorenum.getWidth()/10*2+addscorenum.getWidth()*j/10, SurfaceViewActivity.AnimView.mScreenHeight/4, -1, -1, 0, 0);
					Game.drawImage2(canvas, choicetxt,x + addscorenum.getWidth()/10, SurfaceViewActivity.AnimView.mScreenHeight/4, -1, -1, 0, 0);
					Game.showNum(canvas, addscorenum, addscoresum, x+addscorenum.getWidth()/10*2+choicetxt.getWidth(), SurfaceViewActivity.AnimView.mScreenHeight/4, -1, -1, 0, 0);//加分
					Game.showNum(canvas, addscorenum, lianji, x + addscorenum.getWidth()/10-8, SurfaceViewActivity.AnimView.mScreenHeight/4, -1, -1, 1, 0);//加分
					if(Finish){
						showaddscore = false;
						addscoresum = 0;
					}
				}
			
		
		// Target for this level; level 3 needs 6000 and level 10 needs 24000. The banner starts
		// only when the score is strictly above it.
		int mubiao = LevelNum<=9 ? mubiaofenshu[LevelNum-1] : 20000+(LevelNum-9)*4000;
		if(score > mubiao&&mubiaofen==false&&SurfaceViewActivity.AnimView.crazyMode==false){
		
			mubiaofentime++;
			// After the increment, mubiaofentime 1 gives scale 1.6, 2–3 give 1.1 and 4–5 give 0.7.
			// From 6 the scale is 0.3 with a jitter from Common.getRandom_no(5). At 21 the banner
			// latches through mubiaofen and is then drawn fixed at 0.3.
			float[] big1 = {1.6f,1.1f,0.7f,0.3f};
			int scalex1 = mubiaofentime/2;
			if(scalex1>3){
				scalex1=3;
			}
			if(scalex1!=3){
	        Tools.drawImage2(canvas, mubiaofentxt, SurfaceViewActivity.AnimView.mScreenWidth-mubiaofentxt.getWidth()*0.3f+50-10, 133, big1[scalex1]*mubiaofentxt.getWidth(), big1[scalex1]*mubiaofentxt.getHeight(), 0, Game.mPaint);
	        }else {
	        	Tools.drawImage2(canvas, mubiaofentxt, SurfaceViewActivity.AnimView.mScreenWidth-mubiaofentxt.getWidth()*0.3f+50-10+Common.getRandom_no(5), 133+Common.getRandom_no(5), big1[scalex1]*mubiaofentxt.getWidth(), big1[scalex1]*mubiaofentxt.getHeight(), 0, Game.mPaint);
			}
			if(mubiaofentime>20){
				mubiaofentime = 0;
				mubiaofen = true;
			}
		}
		if(pause_index!=0){
			pause_index--;
		}
		if(mubiaofen==true&&SurfaceViewActivity.AnimView.crazyMode==false){//目标分完成标志
			Tools.drawImage2(canvas, mubiaofentxt, SurfaceViewActivity.AnimView.mScreenWidth-mubiaofentxt.getWidth()*0.3f+50-10, 133, 0.3f*mubiaofentxt.getWidth(), 0.3f*mubiaofentxt.getHeight(), 0, Game.mPaint);
			
		}
		
	}
	/**
	 * Each frame shows the bonus for the current index, animates the blocks and removes those
	 * whose del_time and over_time have both reached 0, raising jiangliscoreindex by one per block
	 * up to 10. Once the board is empty it keeps showing the bonus on count-down frames 1 to 79,
	 * adds it to the score on frame 80, and then decides the outcome.
	 */
	public void drawFinish(Canvas canvas,int kuai_x,int kuai_y){
	
		Game.showNum(canvas, addscorenum, jiangliscore[jiangliscoreindex], jiangli.getWidth(), SurfaceViewActivity.AnimView.mScreenHeight*21/60-6, -1, -1, 0, 0);
		Game.drawImage2(canvas, jiangli,0, SurfaceViewActivity.AnimView.mScreenHeight/3, -1, -1, 0, 0);
		 kuaiMove();
		
		for (int i = 0; i < kuai.size(); i++) {
			Kuai s = (Kuai)kuai.elementAt(i);
			s.draw(canvas, kuai_x, kuai_y);
			s.drawOver(canvas, kuai_x, kuai_y);
			s.move();
			shengnum = kuai.size();
			if(s.del_time!=0){
				s.del_time--;
			}
			if(s.del&&s.over_time==0&&s.del_time==0){
				kuai.removeElement(s);
				// The cell is freed in line_num, and i-- keeps the loop from skipping the element
				// that moved into this slot.
				line_num[s.kuai_xy_index] = -1;
				if(jiangliscoreindex<=9){
					jiangliscoreindex++;//分数递增
				}
				i--;
			}	
		}
		if(kuai.size()==0){//消完后的处理
			xianshijianglitime++;
	
			if(xianshijianglitime<80){
				Game.showNum(canvas, addscorenum, jiangliscore[jiangliscoreindex], jiangli.getWidth(), SurfaceViewActivity.AnimView.mScreenHeight*21/60-6, -1, -1, 0, 0);
				Game.drawImage2(canvas, jiangli,0, SurfaceViewActivity.AnimView.mScreenHeight/3, -1, -1, 0, 0);
				
			}else {
				// The bonus is added once, on the first frame after it has been shown.
				if(xianshijianglitime==80){
					score = score + jiangliscore[jiangliscoreindex];
					setScore(score);
				}
				
					
				// Crazy mode has no target and goes straight to the result screen; the stored
				// touch and release points are set to -50 so they lie off the screen.
				if(SurfaceViewActivity.AnimView.crazyMode){
					kuai_state_index = 2;
					Game.pointx = -50;//触点移出屏幕
					Game.pointy = -50;//
					Game.pointUPX = -50;//
					Game.pointUPY = -50;//
				}else{
					int i = LevelNum-1;
					if(i>8){
						i = 8;
					}
					// Uses the same target as drawGameUI (20000 plus 4000 per level past 9). A
					// score equal to the target passes here. A shortfall shows the game-over image
					// and leaves once failtime passes 50; otherwise the next level starts with a
					// new board.
					if((score < mubiaofenshu[i]&&LevelNum<=9)||(LevelNum>9&&score < (20000+1000*(LevelNum-9)*4))){
						failtime++;
						Game.drawImage2(canvas, failBitmap, SurfaceViewActivity.AnimView.mScreenWidth/2-failBitmap.getWidth()/2, SurfaceViewActivity.AnimView.mScreenHeight/2-failBitmap.getHeight()/2, -1, -1, 0, 0);

	
								if(failtime>50){
									SurfaceViewActivity.AnimView.s_iGAME_STATE = -1;
									Game.ishavegame = false;
									mubiaofen = false;
									xianshijianglitime = 0;
									jianglifen = false;
									failtime = 0;
					}
						
						 
					}else {
						// The level is raised before initKuai, so the type count for the new board
						// follows the new level.
						LevelNum++;
						initKuai();
						mubiaofen = false;
						jiangliscoreindex = 0;//开始显示奖励累加分
						jianglifen = false;//关卡开始时恢复一下加分的状态
						xianshijianglitime = 0;
					}
				}
				
			}
				

			
		}

		
	
		
	}	
	public void drawChooseKuang(Canvas canvas, int kuai_choose2) {
		
	}
	/**
	 * Swaps the blocks in cell k_choose and its left neighbour k_choose-1, and does nothing when
	 * either cell is empty. The block moving left gets smallMove(0) and the other gets
	 * smallMove(1). k_choose must not be in column 0, since k_choose-1 would then be the end of
	 * the previous row.
	 */
	public void leftMove(int k_choose){//向左移动
		int km1 = line_num[k_choose-1];
		int km2 = line_num[k_choose];			
		if(km1==-1||km2==-1){
			return;
		}else {
			int m = 0;
			for (int k = 0; k < kuai.size(); k++) {
				Kuai s = (Kuai)kuai.elementAt(k);
				if(s.getId(line_num[k_choose])){
					m = k;
					break;
				}
			}							
			Kuai s = (Kuai)kuai.elementAt(m);
			s.smallMove(0);
			s.kuai_xy_index =(k_choose-1);
			line_num[k_choose] = km1;
			for (int k = 0; k < kuai.size(); k++) {
				Kuai s1 = (Kuai)kuai.elementAt(k);
				// line_num[k_choose-1] still holds km1 here, because it is overwritten only at the
				// end, so this search finds the other block of the pair.
				if(s1.getId(line_num[k_choose-1])){
					m = k;
					break;
				}
			}							
			Kuai s1 = (Kuai)kuai.elementAt(m);
			s1.smallMove(1);
			s1.kuai_xy_index = k_choose;
			line_num[k_choose-1] = km2;
		}
	}
	/**
	 * Mirror of leftMove using k_choose+1: the block moving right gets smallMove(1) and the one
	 * moving left gets smallMove(0). k_choose must not be in column 9.
	 */
	public void rightMove(int k_choose){//向右移动
		int km1 = line_num[k_choose+1];
		int km2 = line_num[k_choose];			
		if(km1==-1||km2==-1){
		}else {
			int m = 0;
			for (int k = 0; k < kuai.size(); k++) {
				Kuai s = (Kuai)kuai.elementAt(k);
				if(s.getId(line_num[k_choose])){
					m = k;
					break;
				}
			}							
			Kuai s = (Kuai)kuai.elementAt(m);
			s.smallMove(1);
			s.kuai_xy_index =(k_choose+1);
			line_num[k_choose] = km1;
			for (int k = 0; k < kuai.size(); k++) {
				Kuai s1 = (Kuai)kuai.elementAt(k);
				if(s1.getId(line_num[k_choose+1])){
					m = k;
					break;
				}
			}							
			Kuai s1 = (Kuai)kuai.elementAt(m);
			s1.smallMove(0);
			s1.kuai_xy_index = k_choose;				
			line_num[k_choose+1] = km2;
		}
	}
	/**
	 * Swaps with the cell one row up (k_choose-10): the block moving up gets smallMove(2) and the
	 * other gets 3. k_choose must be 10 or more.
	 */
	public void upMove(int k_choose){//向上移动
		int km1 = line_num[k_choose-10];
		int km2 = line_num[k_choose];			
		if(km1==-1||km2==-1){
		}else {
			int m = 0;
			for (int k = 0; k < kuai.size(); k++) {
				Kuai s = (Kuai)kuai.elementAt(k);
				if(s.getId(line_num[k_choose])){
					m = k;
					break;
				}
			}							
			Kuai s = (Kuai)kuai.elementAt(m);
			s.smallMove(2);
			s.kuai_xy_index =(k_choose-10);
			line_num[k_choose] = km1;
			for (int k = 0; k < kuai.size(); k++) {
				Kuai s1 = (Kuai)kuai.elementAt(k);
				if(s1.getId(line_num[k_choose-10])){
					m = k;
					break;
				}
			}							
			Kuai s1 = (Kuai)kuai.elementAt(m);
			s1.smallMove(3);
			s1.kuai_xy_index = k_choose;				
			line_num[k_choose-10] = km2;
		}
	}
	/**
	 * Swaps with the cell one row down (k_choose+10): the block moving down gets smallMove(3) and
	 * the other gets 2. k_choose must be below 90.
	 */
	public void downMove(int k_choose){//向下移动
		int km1 = line_num[k_choose+10];
		int km2 = line_num[k_choose];			
		if(km1==-1||km2==-1){
		}else {
			int m = 0;
			for (int k = 0; k < kuai.size(); k++) {
				Kuai s = (Kuai)kuai.elementAt(k);
				if(s.getId(line_num[k_choose])){
					m = k;
					break;
				}
			}							
			Kuai s = (Kuai)kuai.elementAt(m);
			s.smallMove(3);
			s.kuai_xy_index =(k_choose+10);
			line_num[k_choose] = km1;
			for (int k = 0; k < kuai.size(); k++) {
				Kuai s1 = (Kuai)kuai.elementAt(k);
				if(s1.getId(line_num[k_choose+10])){
					m = k;
					break;
				}
			}							
			Kuai s1 = (Kuai)kuai.elementAt(m);
			s1.smallMove(2);
			s1.kuai_xy_index = k_choose;				
			line_num[k_choose+10] = km2;
		}
	}

	public boolean xiaokuai_popstar() {//测试能否消去
		boolean c = false;
		for (int i = 0; i < line_h; i++) {
			for (int j = 0; j < line_w; j++) {
				
			}
		}
		return c;
	}
	/**
	 * Checks every run of three occupied cells, first along each row and then down each column.
	 * For each triple whose three blocks share a type, it marks them deleted with an 8-frame
	 * over_time and records their types in xiao_num. Returns true if at least one triple matched.
	 */
	public boolean xiaoKuai_baoshi(){//消宝石
		boolean c = false;
		for (int i = 0; i < line_w; i++) {
			for (int j = 1; j < line_h; j++) {//从左到右
				// Only middle cells in columns 1 to 8 are tested, so both neighbours exist; in row
				// i the triples run from cells i*10+0..2 to i*10+7..9.
				if(j>0&&j<line_h-1){
					if(line_num[i*10+j-1]!=-1&&line_num[i*10+j]!=-1&&line_num[i*10+j+1]!=-1){
						int[] num = new int[3];
						for (int k = 0; k < kuai.size(); k++) {
							Kuai s = (Kuai)kuai.elementAt(k);
							// A block whose three-id getId returns 0, 1 or 2 fills num[0], num[1]
							// or num[2] for the left, middle and right cell; other results are
							// ignored.
							int aa = s.getId(line_num[i*10+j-1], line_num[i*10+j], line_num[i*10+j+1]);
							if(aa==0){
								num[0] = k;
							}else if(aa==1){
								num[1] = k;
							}else if(aa==2){
								num[2] = k;
							}
						}
						Kuai s1 = (Kuai)kuai.elementAt(num[0]);
						Kuai s2 = (Kuai)kuai.elementAt(num[1]);
						Kuai s3 = (Kuai)kuai.elementAt(num[2]);
						if(s1.kuai_type==s2.kuai_type&&s2.kuai_type==s3.kuai_type){
							s1.del = true;
							s2.del = true;
							s3.del = true;
							c = true;
							s1.over_time = 8;
							s2.over_time = 8;
							s3.over_time = 8;
							xiao_num[s1.kuai_xy_index] = s1.kuai_type;
							xiao_num[s2.kuai_xy_index] = s2.kuai_type;
							xiao_num[s3.kuai_xy_index] = s3.kuai_type;
						}
					}
				}	
			}
		}
		for (int i = 0; i < line_w; i++) {//从上到下
			for (int j = 1; j < line_h; j++) {
				if(j>0&&j<line_h-1){
					if(line_num[j*10+i-10]!=-1&&line_num[j*10+i]!=-1&&line_num[j*10+i+10]!=-1){
						int[] num = new int[3];
						for (int k = 0; k < kuai.size(); k++) {
							Kuai s = (Kuai)kuai.elementAt(k);
							int aa = s.getId(line_num[j*10+i-10], line_num[j*10+i], line_num[j*10+i+10]);
							if(aa==0){
								num[0] = k;
							}else if(aa==1){
								num[1] = k;
							}else if(aa==2){
								num[2] = k;
							}
						}
						Kuai s1 = (Kuai)kuai.elementAt(num[0]);
						Kuai s2 = (Kuai)kuai.elementAt(num[1]);
						Kuai s3 = (Kuai)kuai.elementAt(num[2]);
						if(s1.kuai_type==s2.kuai_type&&s2.kuai_type==s3.kuai_type){
							s1.del = true;
							s2.del = true;
							s3.del = true;
							c = true;

							s1.over_time = 8;
							s2.over_time = 8;
							s3.over_time = 8;
							
							xiao_num[s1.kuai_xy_index] = s1.kuai_type;
							xiao_num[s2.kuai_xy_index] = s2.kuai_type;
							xiao_num[s3.kuai_xy_index] = s3.kuai_type;
						}
					}
				}	
			}
		}
		getKuai_num();
		return c;
	}
	/**
	 * Removes blocks whose delay and over_time have both run out and frees their cells. reSetKuai
	 * runs to drop the blocks above only when something was actually removed.
	 */
	public void delKuai(){
		boolean fdel = false;
		for (int i = 0; i < kuai.size(); i++) {
			Kuai s = (Kuai)kuai.elementAt(i);
			if(s.del&&s.over_time==0&&s.del_time==0){
				kuai.removeElement(s);
				line_num[s.kuai_xy_index] = -1;
				i--;
				fdel = true;
			}
		}
		if(fdel){
			reSetKuai();
		}
	}
	/**
	 * Refills empty cells. The type count grows with the score as score/30000+3, capped at 6:
	 * scores 0–29999 give 3 types, 45000 gives 4, and 90000 and up give 6.
	 */
	public void newSetKuai(){
		for (int j = 0; j < line_w; j++) {
			// Every empty cell of the column, rows 0 to 9, is refilled.
			for (int i = 0; i < line_h; i++) {
				if(line_num[i*10+j]==-1){
												
						int num = score/30000+3;
						if(num>6){
							num = 6;
						}					
						int id = Math.abs(random.nextInt(num));
						// Row i starts at 48*i-(10-i)*40 minus a random offset, so row 0 starts at
						// -400 minus it and each new block falls into its cell.
						newKuai(id, j, kuai_w*i-Common.getRandom(100)-(10-i)*40, j, i);
				}
			}
		}
		
	}
	/**
	 * Gravity pass. Each column is scanned from the bottom row up, and each empty cell takes the
	 * nearest block above it, which is told to fall tx rows to its new cell. Afterwards the
	 * clearing music is stopped, and in crazy mode, while crazyNum is non-zero, the empty cells
	 * are refilled.
	 */
	public void reSetKuai(){
		for (int j = 0; j < line_w; j++) {//列
			
			for (int i = line_h-1; i >= 0; i--) {//横列
				if(line_num[i*10+j]==-1){
					for (int k = i-1; k >= 0; k--) {
						if(line_num[k*10+j]!=-1){
							// Example: rows 9 and 8 empty and row 7 occupied gives tx 2, and the
							// block lands in row 9. Then i=8 searches upward from row 7, which is
							// now empty.
							int tx = i-k;
							line_num[i*10+j] = line_num[k*10+j];
							for (int f = 0; f < kuai.size(); f++) {
								Kuai s = (Kuai)kuai.elementAt(f);
								if(s.getId(line_num[k*10+j])){
									s.kuai_tan(1);
									s.setGameMove_u(tx,(i*10+j));
								}
							}
							
							line_num[k*10+j] = -1;
							break;
						}
						
					}
				}
			}
		}
		// Clearing music_play lets the next clear in getXiao start the music again.
		SurfaceViewActivity.AnimView.stopMusic(Game.music, 0, true);
		music_play = false;
		if(SurfaceViewActivity.AnimView.crazyMode&&SurfaceViewActivity.AnimView.crazyNum!=0){
			newSetKuai();
		}
		
	}
	/**
	 * Walks each row and then each column of xiao_num, tracking the current run's type in num1
	 * (100 for none) and its length in m. m starts at 3 on the first equal triple, which is then
	 * skipped past, and any 99 cell breaks the run. At the end xiao_num is reset to 99 for the
	 * next pass.
	 */
	public void getKuai_num(){
		for (int j = 0; j < line_w; j++) {//横向三消
			int num1 = 100;
			int m = 0;
			for (int i = 1; i < line_h; i++) {				
				if(xiao_num[j*10+i]==99){
					m = 0;
					num1 = 100;
				}else{
					if(num1==xiao_num[j*10+i]){
						m++;
					}else{				
						if(i<line_h-1&&(xiao_num[j*10+i-1]==xiao_num[j*10+i])&&(xiao_num[j*10+i]==xiao_num[j*10+i+1])&&xiao_num[j*10+i]!=99){
							num1 = xiao_num[j*10+i];
							m = 3;
							i++;
						}else{
							num1 = 100;
							m = 0;
						}
					}
				}
					
			}		
		}				
		for (int j = 0; j < line_h; j++) {//纵向三消
			int num1 = 100;
			int m = 0;
			for (int i = 1; i < line_w; i++) {				
				if(xiao_num[j+i*10]==99){
					m = 0;
					num1 = 100;
				}else{
					if(num1==xiao_num[j+i*10]){
						m++;
					}else{
						if(i<line_w-1&&(xiao_num[j+i*10-10]==xiao_num[j+i*10])&&(xiao_num[j+i*10]==xiao_num[j+i*10+10])&&xiao_num[j+i*10]!=99){
							num1 = xiao_num[j+i*10];
							m = 3;
							i++;
						}else{
							num1 = 100;
							m = 0;
						}
					}
				}
					
			}		
		}
		for (int i = 0; i < xiao_num.length; i++) {
			xiao_num[i] = 99;//用完记得清空
		}
	}
	/**
	 * Undoes the last swap. Each move method exchanges one fixed pair of cells, so repeating the
	 * recorded call at oldid swaps the pair back; oldMove 1 was stored after leftMove and replays
	 * leftMove. oldMove is then cleared to 99.
	 */
	public void MoveXian(){
		switch (oldMove) {
		case 0:
			rightMove(oldid);
			break;
		case 1:
			leftMove(oldid);
			break;
		case 2:
			downMove(oldid);
			break;
		case 3:
			upMove(oldid);
			break;
		}
		oldMove = 99;
	}
	/**
	 * Once no block is moving and a swap is pending, swaps it back if kuai_move_control is still
	 * set, then clears kuai_xiao. Finished blocks are removed afterwards in every call.
	 */
	public void upDate_baoshi(){
		kuaiMove();
		if(kuai_move==false&&kuai_xiao){
			if(kuai_move_control){
				kuai_move_control = false;
				MoveXian();
			}
			kuai_xiao = false;
		}
		delKuai();
		kuai_clickTime--;
		
	}
	/**
	 * Shifts columns i1 to 9 one column left, row by row; each occupied cell m moves to m-1 with
	 * smallMove(0). With column 3 empty, moveAllKuai(3) skips column 3, moves column 4 into it,
	 * and then column 5 into the just-freed column 4. Ascending order makes each destination free
	 * before it is used.
	 */
	public void moveAllKuai(int i1){
		for (int i = i1; i < line_h; i++) {
			for (int j = 0; j < line_w; j++) {
				int m = j*10+i;
				
				
				if(line_num[m]!=-1){
					for (int k = 0; k < kuai.size(); k++) {
						Kuai s1 = (Kuai)kuai.elementAt(k);
						if(s1.getId(line_num[m])){
							s1.smallMove(0);
							line_num[m-1] = s1.kuai_id;
							line_num[m] = -1;
							s1.kuai_xy_index = m-1;
							break;
						}
					}
				}							
			}
		}

		
	}
	/**
	 * getid 999 tells addKuai to start a fresh k_id, and clearing show removes every preview
	 * highlight.
	 */
	public void ResetKuai_Popstar() {//重置比较数据，比较小方块数据
		k_id = new int[0];
		getoldid = new int[0];
		id_max = 0;
		getid = 999;
		for (int i = 0; i < kuai.size(); i++) {
			Kuai s1 = (Kuai)kuai.elementAt(i);
			s1.show = false;		
		}
	}
	/**
	 * Recursive search for the same-type group around cell, using jiance_num. Each unvisited
	 * neighbour of the same type is added to k_id and searched in turn. For example, if only cells
	 * 11 and 12 share a type, getKuai(11) adds 12, then searching from 12 adds 11, and the result
	 * is 2.
	 */
	public int getKuai(int cell) {
		// Offsets for left, up, right and down. The row checks stop left and right steps from
		// wrapping into the next row, and the bounds checks keep up and down steps within cells 0
		// to 99.
		int m[] = {-1,-line_h,1,line_h};
		int s = 0;
		int row = cell/line_h;
		int column = cell%line_h;
		if(m[0]+cell>=0&&(m[0]+cell)/line_h==row&&jiance_num[m[0]+cell]==jiance_num[cell]&&checkKuai(m[0]+cell)==false){
			addKuai(m[0]+cell);
			getKuai(m[0]+cell);
		}
	
		if(m[1]+cell>=0&&(m[1]+cell)/line_h<row&&jiance_num[m[1]+cell]==jiance_num[cell]&&checkKuai(m[1]+cell)==false){
			addKuai(m[1]+cell);
			getKuai(m[1]+cell);
		}
		if(m[2]+cell>=0&&(m[2]+cell)/line_h==row&&jiance_num[m[2]+cell]==jiance_num[cell]&&checkKuai(m[2]+cell)==false){
			addKuai(m[2]+cell);
			getKuai(m[2]+cell);
		}
		if(m[3]+cell>=0&&(m[3]+cell)/line_h>row&&(m[3]+cell)<line_h*line_w&&jiance_num[m[3]+cell]==jiance_num[cell]&&checkKuai(m[3]+cell)==false){
			addKuai(m[3]+cell);
			getKuai(m[3]+cell);
		}
		// Returns the group size. A lone block gives 0, because the start cell is added only when
		// one of its neighbours finds it.
		if(k_id.length!=0){
			s = k_id.length;
		}
		return s;
	}
	/**
	 * Returns one more than the first cell of a matching horizontal pair, then of a vertical pair,
	 * so cell 0 still gives a non-zero result. Cells holding 99 never pair.
	 */
	public int getWin(){//还有可消除的相邻方块时返回非0
		JianceXiaokuai_popstar();
		for (int i = 0; i < line_h; i++) {
			for (int j = 0; j < line_w-1; j++) {
				int a = j+i*10;
				if(jiance_num[a]!=99&&jiance_num[a]==jiance_num[a+1]){
					return a+1;
					
				}
			}
		}
		for (int i = 0; i < line_w; i++) {
			for (int j = 0; j < line_h-1; j++) {
				int a = i+j*10;
				if(jiance_num[a]!=99&&jiance_num[a]==jiance_num[a+10]){
					return a+1;
				}
			}
		}
		return 0;
	}
	/**
	 * True when the cell is already in k_id; 999 is also reported as taken.
	 */
	public boolean checkKuai(int i) {
		boolean c = false;
		if(i==999){
			c = true;
		}else {
			if(k_id!=null){
				for (int k = 0; k < k_id.length; k++) {
					if(k_id[k] == i){
						c = true;
						break;
					}
				}
			}

		}
		return c;
	}
	/**
	 * Appends cell i to k_id by copying into an array one element longer; {12,13} plus 22 becomes
	 * {12,13,22}, and id_max tracks the length. The getid==999 branch is the first add after
	 * ResetKuai_Popstar.
	 */
	public void addKuai(int i) {

		if(getid!=999){
			getid = i;
			getoldid = new int[k_id.length];
			for (int k = 0; k < getoldid.length; k++) {
				getoldid[k] = k_id[k];
			}
			id_max++;
			k_id = new int[id_max];
			k_id[k_id.length-1] = getid;
			for (int k = 0; k < getoldid.length; k++) {
				k_id[k] = getoldid[k];
			}
		}else {
			getid = i;
			id_max++;
			k_id = new int[id_max];
			k_id[k_id.length-1] = getid;
		}

	}
	/**
	 * Two-tap clear. It first checks whether ps lies in the group left in k_id by the previous
	 * tap, then rebuilds the group around ps. On a confirming tap, each of the n blocks is deleted
	 * with a 4-frame stagger and scores i*10+5, 5n² in total (3 blocks: 5+15+25=45), and the
	 * selection is reset. Otherwise the group is only highlighted and its total shown.
	 */
	public void getXiao(int ps){
		
		// Refreshes jiance_num so the group search compares the current types.
		JianceXiaokuai_popstar();
		if(k_id!=null){
			for (int i = 0; i < k_id.length; i++) {
				if(ps == k_id[i]){
					this.point_show = true;//当被手指点击的方块与k_id中存在的符号值时修改某些数值
				}
			}
		}
		
		ResetKuai_Popstar();
		
		getKuai(ps); 
		if(k_id.length!=0){
			addscoresum = 0;
			for (int i = 0; i < k_id.length; i++) {
				// k_id holds cells, so each block is found through the id stored in line_num.
				int s = line_num[k_id[i]];
				for (int j = 0; j < kuai.size(); j++) {
					Kuai s1 = (Kuai)kuai.elementAt(j);
					if(s1.getId(s)){
						if(this.point_show){
							s1.del = true;
							s1.del_time = i*4;
							longtime = s1.del_time;
							xiao_one = true;//开始消除为true
							over_time = 0;
							showlianjinum = false;
							showaddscore = false;
							addscore = i*10+5;
							score = score + addscore;//分数计算
							setScore(score);
		                    // The music starts at most once per run of clears, because reSetKuai
		                    // stops it and clears music_play.
		                    SurfaceViewActivity.AnimView.play_music_level = 0;
		                    if(music_play==false){
		                    	SurfaceViewActivity.AnimView.createMusic(Game.music, 0, true);
		                        music_play = true;
							}
							
						}else {
							
							addscore = i*10+5;
							addscoresum = addscoresum + addscore;
							s1.show = true;
							showaddscore = true;
							lianji = i+1;
							s1.kuai_tan(0);							
						}
					}
				}
			}	
			if(this.point_show){
				this.point_show = false;
				ResetKuai_Popstar();
			}
		}
		
	}
	/**
	 * Nothing is removed, dropped or shifted while any block is still fading out, and Move_time
	 * does not advance on those frames.
	 */
	public void upDate_popStar(){
		for (int i = 0; i < kuai.size(); i++) {
			Kuai s1 = (Kuai)kuai.elementAt(i);
			if(s1.del_time!=0){
				return;//有方块正在消除时不处理
			}		
		}
		kuaiMove();
		if(Move_time%4==0){
			for (int i = 0; i < line_w-1; i++) {
				// Row 9 is the bottom row (cells 90–99). An empty bottom cell with an occupied
				// cell to its right is handled as an empty column, and the columns from i onward
				// shift left; at most one shift is made per check.
				if(line_num[i+10*(line_h-1)]==-1&&line_num[i+10*(line_h-1)+1]!=-1){
					kongxi = true;
					moveAllKuai(i);
					break;
				}
			}
		}
		Move_time++;
		
		delKuai();
		kuai_clickTime--;
		
	}
	/**
	 * Cells whose id no block in kuai reports keep 99.
	 */
	public void JianceXiaokuai_popstar(){
		for (int i = 0; i < line_h; i++) {
			for (int j = 0; j < line_w; j++) {
				jiance_num[i*10+j] = 99;
				for (int k = 0; k < kuai.size(); k++) {
					Kuai s = (Kuai)kuai.elementAt(k);
					if(s.getId(line_num[i*10+j])){
						jiance_num[i*10+j] = s.kuai_type;
						break;
					}
				}
				
			}
		}

	}
	/**
	 * Reads block types into jiance_num and returns at the first pattern of two equal types with a
	 * third one step off the line; if neither scan finds one, initKuai deals a new board.
	 */
	public void JianceXiaokuai_baoshi(){//检测是否还有可交换成三连的组合，没有则重新生成
		for (int i = 0; i < line_w; i++) {
			for (int j = 0; j < line_h; j++) {
				for (int k = 0; k < kuai.size(); k++) {
					Kuai s = (Kuai)kuai.elementAt(k);
					if(s.getId(line_num[i*line_w+j])){
						jiance_num[i*line_w+j] = s.kuai_type;
						break;
					}
				}
				
			}
		}
		for (int i = 0; i < line_w-1; i++) {
			for (int j = 0; j < line_h-2; j++) {
				
				if((jiance_num[i*10+j]==jiance_num[i*10+j+1]&&jiance_num[i*10+j+1]==jiance_num[(i+1)*10+j+2])
						||(jiance_num[i*10+j+1]==jiance_num[i*10+j+2]&&jiance_num[i*10+j+2]==jiance_num[(i+1)*10+j])
						||((j!=0&&jiance_num[i*10+j-1]==jiance_num[i*10+j])&&jiance_num[i*10+j]==jiance_num[i*10+j+2])
						||(j>1&&jiance_num[i*10+j-1]==jiance_num[i*10+j+1]&&jiance_num[i*10+j+1]==jiance_num[i*10+j+2])
						||(jiance_num[i*10+j]==jiance_num[i*10+j+2]&&jiance_num[i*10+j+2]==jiance_num[(i+1)*10+j+1])
						||(i!=0&&jiance_num[i*10+j]==jiance_num[i*10+j+2]&&jiance_num[i*10+j+2]==jiance_num[(i-1)*10+j+1])
						){
					return;
				}
			}
		}
		for (int i = 0; i < line_w-1; i++) {
			for (int j = 0; j < line_h-2; j++) {
				if((jiance_num[j*10+i]==jiance_num[j*10+i+10]&&jiance_num[j*10+(i+1)+20]==jiance_num[j*10+i+10])
						||(jiance_num[j*10+i+1]==jiance_num[j*10+i+10]&&jiance_num[j*10+i+20]==jiance_num[j*10+i+10])
						||(jiance_num[j*10+i]==jiance_num[j*10+i+1+10]&&jiance_num[j*10+(i+1)+20]==jiance_num[j*10+i+1+10])
						||(jiance_num[j*10+i+1]==jiance_num[j*10+i+1+10]&&jiance_num[j*10+i+20]==jiance_num[j*10+i+1+10])
						||(jiance_num[j*10+i]==jiance_num[j*10+i+1+10]&&jiance_num[j*10+i+20]==jiance_num[j*10+i+1+10])
						||(jiance_num[j*10+i+1]==jiance_num[j*10+i+10]&&jiance_num[j*10+(i+1)+20]==jiance_num[j*10+i+1+10])
						||(j!=0&&jiance_num[j*10+i-10]==jiance_num[j*10+i]&&jiance_num[j*10+i+20]==jiance_num[j*10+i])
						||(j!=0&&jiance_num[j*10+i-10]==jiance_num[j*10+i+10]&&jiance_num[j*10+i+20]==jiance_num[j*10+i+10])
						){
					return;
				}
			}
		}
		initKuai();
	}
	/**
	 * kuai_move is true while any block is sliding, moving or still in its over_time. Only when
	 * every block is still does a pending column shift (kongxi) set kuai_xiao.
	 */
	public void kuaiMove() {
		kuai_move = false;
		for (int i = 0; i < kuai.size(); i++) {
			Kuai s = (Kuai)kuai.elementAt(i);
			if(s.P_move||s.move_index!=0||s.over_time!=0){
				kuai_move = true;
				return;
			}
		}
		if(kongxi){
			kuai_xiao = true;
		}
	}

	/**
	 * Taps are ignored while anything on the board is moving.
	 */
	public void pointerPressed(int px,int py){
		if(!kuai_move){
			pointKuai_popStar(px, py);
		}
			
		
		
	}

	/**
	 * Ignores taps while any block is still fading out. Otherwise it passes to getXiao the cell of
	 * the first block whose getKuai reports a hit, that is any value other than -10.
	 */
	public void pointKuai_popStar(int px,int py) {
		int m = 0;
		kuai_del = false;
		for (int k = 0; k < kuai.size(); k++) {
			Kuai s1 = (Kuai)kuai.elementAt(k);
			if(s1.del_time!=0){
				kuai_del = true;
				break;
			}	
		}
		if(kuai_del==true){
			return;
		}else {
			if(kuai_choose!=-10){
				for (int k = 0; k < kuai.size(); k++) {
					Kuai s = (Kuai)kuai.elementAt(k);
					m = s.getKuai(px, py, kuai_x, kuai_y);
					if(m!=-10){
						getXiao(s.kuai_xy_index);
						return;
					}
						
				}
				
			}
		}		

		
	}
	/**
	 * The first tap stores the hit cell in kuai_choose. The next tap's cell minus the chosen one
	 * must be ±1 within a row or ±10: with 23 chosen, tapping 24 gives 1 and swaps right, and
	 * tapping 33 gives 10 and swaps down. The swap is recorded for MoveXian, and kuai_xiao and
	 * kuai_move_control are raised.
	 */
	public void pointKuai_baoshi(int px,int py) {
		int m = 0;
		if(kuai_choose!=-10){
			int move = 0;
			for (int k = 0; k < kuai.size(); k++) {
				Kuai s = (Kuai)kuai.elementAt(k);
				m = s.getKuai(px, py, kuai_x, kuai_y);
				if(m!=-10){
					move = m-kuai_choose;
					break;
				}
					
			}
			if(move==1||move==-1||move==10||move==-10){
				// A ±1 step left from column 0 or right from column 9 would cross rows, so
				// choosing 20 and tapping 19 is cancelled.
				if((move==-1&&kuai_choose%10==0)||(move==1&&kuai_choose%10==9)){//如果检测到移动是错误的就取消操作
					move = 99;
					kuai_choose = -10;
				}
			}else{
				move = 99;
				kuai_choose = -10;
			}
			// A cancelled tap leaves oldMove at 99, so MoveXian later has nothing to undo.
			oldMove = 99;
			switch (move) {
			case -1:
				leftMove(kuai_choose);
				oldMove = 1;
				break;
			case 1:
				rightMove(kuai_choose);
				oldMove = 0;
				break;
			// -line_h and line_h are the one-row steps of -10 and +10.
			case -line_h:
				upMove(kuai_choose);
				oldMove = 3;
				break;
			case line_h:
				downMove(kuai_choose);
				oldMove = 2;
				break;
			}
			
			oldid = kuai_choose;
			kuai_choose = -10;
			kuai_xiao = true;
			
			kuai_move_control = true;
			return;
		}
		
		for (int k = 0; k < kuai.size(); k++) {
			Kuai s = (Kuai)kuai.elementAt(k);
			m = s.getKuai(px, py, kuai_x, kuai_y);
			if(m!=-10){
				break;
			}
		}
		kuai_choose = m;//初始选择值等于被点击的值
		
	}
	
}
