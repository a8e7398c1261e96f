/*
 * Models one block on the board: its position, its size taken from its sprite, its fall or slide
 * toward a target and its bounce. Each frame, move() first finishes any small shake, then advances
 * a fall or slide, and otherwise pins y to the block's grid row. draw() paints it with the current
 * bounce offset and, while it is being removed, spawns particles through kuai_show.
 */
package com.garrotia.shenqifangkuai;

import android.graphics.Canvas;

import java.util.Vector;

import com.garrotia.shenqifangkuai.SurfaceViewActivity.AnimView;

import newgame.main.garrotia.Common;

public class Kuai {
		public int kuai_type, kuai_w, kuai_h, move_x, move_y,kuai_id;
		public boolean del;
		public int over_time;
		Vector kuai;
		public int frame_index,move_type,move_index;
		public int kuai_x, kuai_y, target_x, target_y, target_mx, target_my, kuai_xy_index,kuai_zhence;
		public int del_time;
		public int small_mx,small_my;
		/**
		 * Row 0 has 8 entries and row 1 has 14, matching the start indexes 7 and 13 that kuai_tan
		 * sets.
		 */
		public int[][] tan_y=new int[][]{{0,-3,-5,-6,-6,-5,-3,-2},{0,-7,-13,-18,-22,-25,-27,-28,-27,-25,-22,-18,-13,-7}};//弹起时的纵向偏移
		
		public int kuai_tan_index;
		public int kuai_tan_type;
		public boolean P_move,kuai_xiao;
		public boolean show;
		public boolean play_music = true;
		magic_show magic_s;
		kuai_show kuai_s;
		AnimView Game;
		public Kuai(int type, int x, int y,int id,int rest_y,int x_g_index,AnimView game,kuai_show m) {
			Game=game;
			kuai_x = x;
			kuai_y = y;
			kuai_type = type;
			kuai_id = id;
			kuai_s=m;
			// The sprite at type+3 holds five frames side by side, so a 300-pixel-wide image gives
			// kuai_w 60.
			kuai_w=kuai_show.kuai_img[type+3].getWidth()/5;
			kuai_h=kuai_show.kuai_img[type+3].getHeight();
			setMove( rest_y, x_g_index);
		}
		
		public void draw(Canvas g, int mx, int my) {
			if(!del){
			Game.drawImage2(g, kuai_show.kuai_img[kuai_type+3], kuai_x - kuai_w/2+mx, kuai_y - kuai_h/2+my+tan_y[kuai_tan_type][kuai_tan_index], kuai_w, kuai_h, 0, 0);
			}else if(del && del_time!=0){
				Game.drawImage2(g, kuai_show.kuai_img[kuai_type+3], kuai_x - kuai_w/2+mx, kuai_y - kuai_h/2+my+tan_y[kuai_tan_type][kuai_tan_index], kuai_w, kuai_h, 0, 0);
			}
			if(del_time!=0 && del_time<10)
			{
				if(play_music){
					play_music=false;
				}
				// While del_time is between 1 and 9, each draw adds one particle at a random point
				// inside the block.
				kuai_s.addMagic_show(kuai_x - kuai_w/2+Common.getRandom(kuai_w)+mx, kuai_y - kuai_h/2+Common.getRandom(kuai_h)+my, 8-Common.getRandom(16),-5-Common.getRandom(10), kuai_type, 0);
			}
			if(show){
				Game.drawImage2(g, kuai_show.choicekuai_img[kuai_type], kuai_x - kuai_show.choicekuai_img[kuai_type].getWidth()/2+mx, kuai_y - kuai_show.choicekuai_img[kuai_type].getHeight()/2+my+tan_y[kuai_tan_type][kuai_tan_index], -1,-1, 0, 0);
			}
			// The bounce index drops by one per draw, so a bounce lasts as many frames as its
			// start index.
			if(kuai_tan_index!=0)
				kuai_tan_index--;
		}
		public void kuai_tan(int type){
			kuai_tan_type=type;
			kuai_tan_index=new int[]{7,13}[type];
		}
		public void smallMove(int type){
			// move() applies the offset four times, so the block shifts by a full kuai_h in total;
			// types 0 to 3 go left, right, up and down.
			move_index=4;
			move_type=type;
			switch (type) {
			case 0:
				move_x=-kuai_h/4;move_y=0;
				break;
			case 1:
				move_x=kuai_h/4;move_y=0;
				break;
			case 2:
				move_x=0;move_y=-kuai_h/4;
				break;
			case 3:
				move_x=0;move_y=kuai_h/4;
				break;
			default:
				break;
			}
		}
		public void setGameMove_u(  int rows, int x_g_index){
			target_my=3;       target_y=kuai_y+kuai_h*rows;
			kuai_xy_index=x_g_index;P_move=true;
		}
		
		/**
		 * move() only steps x downward, so the target is reached only when columns is negative.
		 */
		public void setGameMove_x(  int columns, int x_g_index){
			target_mx=3;       target_x=kuai_x+kuai_w*columns;
			kuai_xy_index=x_g_index;P_move=true;
		}
		public void setMove(    int rest_y, int x_g_index){
			target_my=3;       target_y=rest_y;
			kuai_xy_index=x_g_index;P_move=true;
		}
		public boolean getId(int id) {
			return id == kuai_id;
		}
		public int getId(int id,int id2,int id3) {
			// Returns 0, 1 or 2 for the first id that matches, or -1 when none does.
			return id == kuai_id?0:id2==kuai_id?1:id3==kuai_id?2:-1;
		}
		public void drawOver(Canvas g, int mx, int my) {
			if(del && over_time != 0){
				over_time--;
				// The frame column is (8-over_time)/2 of a quarter-width strip, so over_time 7
				// gives frame 0, and 6 and 5 give frame 1.
				Game.drawImage2(g, kuai_show.magic_img[kuai_type], kuai_x - kuai_show.magic_img[kuai_type].getWidth()/4/2+mx, kuai_y - kuai_show.magic_img[kuai_type].getHeight()/2+my, kuai_show.magic_img[kuai_type].getWidth()/4, kuai_show.magic_img[kuai_type].getHeight(), (8-over_time)/2*kuai_show.magic_img[kuai_type].getWidth()/4, 0);
			}
			
		}
		public int getKuai(int mx, int my,int tx,int ty) {
			// Returns the block's grid index when the point lies in its box, shifted by tx and ty,
			// and -10 otherwise.
			return mx>=kuai_x-kuai_w/2+tx&&mx<kuai_x+kuai_w/2+tx&&my>=kuai_y-kuai_h/2+ty&&my<=kuai_y+kuai_h/2+ty?kuai_xy_index:-10;
		}
		public void move() {
			if(move_index!=0){
				kuai_x+=move_x;
				kuai_y+=move_y;
				move_index--;
				// kuai_zhence is set to 10 only if it was still 0.
				if(move_index==0 && kuai_zhence==0) kuai_zhence=10;
			}else{
			if(P_move){
				if(target_y!=0){
				// The fall speed grows by one each frame, starting at 3. Reaching the target snaps
				// the block onto it, clears target_y so a later sideways move takes the other branch,
				// and sets kuai_xiao. A sideways move goes left the same way.
				kuai_y+=target_my++;if(kuai_y>=target_y){kuai_y=target_y;target_y=0;target_my=0;P_move=false;kuai_xiao=true;}
				}else{kuai_x-=target_mx++;if(kuai_x<=target_x){kuai_x=target_x;target_x=0;P_move=false;kuai_xiao=true;}}
				}else{
					// The tens digit of kuai_xy_index is the row, so index 34 pins y at
					// 4*kuai_show.kuai_h.
					kuai_y=(kuai_xy_index/10+1)*kuai_show.kuai_h;
				}
			}
		}
}
