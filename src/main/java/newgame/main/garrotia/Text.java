/*
 * Reads a raw resource as Big5 text and splits it into one-character strings; read_UTF_int turns
 * those strings into digits.
 */
package newgame.main.garrotia;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public class Text {
	public String[] read_UTF(Context context, int resID, int end) {
		String[] res_All = null;
		try {
			InputStream in = context.getResources().openRawResource(resID); // 得到资源中的Raw
			int length = in.available();

			byte[] buffer = new byte[length];

			// Sizes the buffer from available() and reads once, so the whole resource is expected
			// to arrive in that one read.
			in.read(buffer);
			String res = EncodingUtils.getString(buffer, "BIG5");
			// 依据数据长度来创建数组
			// 把每个字符分割[数组][文字][文字]...[结束符]
			res_All = new String[res.length()];
			for (int j = 0; j < res_All.length; j++) {
				res_All[j] = res.substring(j, j + 1);
			}
			in.close();
			return res_All;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return res_All;
	}

	public int[] read_UTF_int(Context context, int resID, int end) {
		String[] chars = read_UTF(context, resID, end);
		int count = 0;
		Log.e("", "1");
		for (int k = 0; k < chars.length; k++) {
			if (!chars[k].endsWith(",")) {
				count++;

			}
		}
		Log.e("", "2" +count);
		int nums[] = new int[count];
		count = 0;
		for (int k = 0; k < chars.length; k++) {
			if (!chars[k].endsWith(",")) {
				// Each entry is a single character, so numbers are read digit by digit: "1,23"
				// gives 1, 2, 3. Any non-comma character that is not a digit makes parseInt throw.
				nums[count] = Integer.parseInt(chars[k]);
				count++;

			}
		}
		return nums;

	}
}
