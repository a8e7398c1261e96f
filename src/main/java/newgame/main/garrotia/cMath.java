package newgame.main.garrotia;

public class cMath {
	//计算两点构成的矩形的对角线长度
		public static float getRectangle(float zx, float zy,float zx1, float zy1) {
		float bx = zx1- zx ;
		float by = zy1 - zy ;
		float res=2*(bx + by);
		float ss =bx * by ;
		float len = (float)Math.sqrt(bx * bx + by * by);
		return len;
	}
	//计算对角
	public static  int getCosabc(float a,float b,float c,int i){
		float zx=a,zy=b,zx1=c;
	float A= (zy*zy+zx1*zx1-zx*zx)/(2*zy*zx1);
	float B= (zx*zx+zx1*zx1-zy*zy)/(2*zx*zx1);
	float C= (zx*zx+zy*zy-zx1*zx1)/(2*zx*zy);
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
