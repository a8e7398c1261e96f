/*
 * Static math helpers: random ints, a step vector toward a target, a folding function, and a
 * point-in-quadrilateral test based on triangle areas.
 */
package newgame.main.garrotia;

import android.graphics.Point;

import java.util.Random;

public class Common {
	static Random random = new Random();

	 /**
	  * Scales the offset so that its larger axis has length n: from (0,0) to (100,50) with n 10
	  * gives (10, 5). Equal axis lengths, including zero distance, give (0, 0).
	  */
	 public static float[] getTargetMove(int n, float X, float Y, float enX,
			float enY) {
		float[] x = { 0, 0 };

		float dx = Math.abs((enX - X) / n);
		float dy = Math.abs((enY - Y) / n);

		if (dx > dy) {
			x[0] = (enX - X) / dx;
			x[1] = (enY - Y) / dx;
		} else if (dy > dx) {
			x[0] = (enX - X) / dy;
			x[1] = (enY - Y) / dy;
		} else {
			x[0] = 0;
			x[1] = 0;
		}
		return x;
	}

	public static int getRandom(int z) {
		// The result runs from 0 to z-1; getRandom_no keeps the sign, so its result runs from
		// -(z-1) to z-1.
		return Math.abs((random.nextInt() % z));
	}

	public static int getRandom_no(int z) {
		return random.nextInt() % z;
	}

	/**
	 * Folds a into a triangle wave of period b: a 7, b 10 gives 5 - (7 - 5) = 3.
	 */
	public static int geta_bNum(int a, int b) {
		a = a % b;
		if (a >= b / 2)
			a = b / 2 - (a - (b / 2));
		return a;
	}

	/**
	 * z holds four corners as x,y pairs in order. The quad is split along the diagonal a-c, and x
	 * and y are truncated to int first.
	 */
	public static boolean getPoint(float x, float y, int[] z) {
		Point a = new Point();
		Point b = new Point();
		Point c = new Point();
		Point d = new Point();
		Point s = new Point();
		a.x = z[0];
		a.y = z[1];
		b.x = z[2];
		b.y = z[3];
		c.x = z[4];
		c.y = z[5];
		d.x = z[6];
		d.y = z[7];
		s.x = (int) x;
		s.y = (int) y;
		return inTriangle(s, a, b, c) || inTriangle(s, a, c, d);
	}

	private static boolean inTriangle(Point s, Point s1, Point s2, Point s3) {
		double sum_s = triangleArea(s1, s2, s3);
		// 用s点与三角形的三个顶点分别构成三个小三角形
		double sub_s1 = triangleArea(s, s1, s2);
		double sub_s2 = triangleArea(s, s1, s3);
		double sub_s3 = triangleArea(s, s2, s3);
		double sum_sub_s = sub_s1 + sub_s2 + sub_s3; // 将这三个小三角形的面积相加
		double s0 = 0.0001; // 设置一个极小值，用于抵消double型的误差给测试结果带来的影响
		return (Math.abs(sum_s - sum_sub_s) < s0); // 比较
	}

	private static double triangleArea(Point A, Point B, Point C) {
		return Math.abs(( A.x * B.y + B.x * C.y + C.x * A.y - B.x * A.y - C.x * B.y - A.x * C.y )/2.0);
	}
	public static int getInt_String(String ss) {
		return Integer.parseInt(ss);
	}
}
