/*
 * Geometry helpers: the distance between two points, and a triangle's angle in whole degrees from
 * its sides.
 */
package newgame.main.garrotia;

public class cMath {
	//计算两点构成的矩形的对角线长度
		public static float getRectangle(float zx, float zy,float zx1, float zy1) {
		float bx = zx1- zx ;
		float by = zy1 - zy ;
		return (float)Math.sqrt(bx * bx + by * by);
	}
	//计算对角
	public static  int getCosabc(float a,float b,float c,int i){
	float A= (b*b+c*c-a*a)/(2*b*c);
	float B= (a*a+c*c-b*b)/(2*a*c);
	float C= (a*a+b*b-c*c)/(2*a*b);
	// i 0, 1 or 2 picks the angle opposite a, b or c: sides 3, 4, 5 with i 2 give 90. Any other i
	// is returned unchanged.
	if(i==0){
	i=(int)(Math.acos(A)*180/Math.PI); 
	}else  if(i==1){
		i=(int)(Math.acos(B)*180/Math.PI); 
	}else  if(i==2){
		i=(int)(Math.acos(C)*180/Math.PI); 
	}
	return i;
	}
}
