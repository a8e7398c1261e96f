/*
 * Runs an SMS purchase flow for the game: setPay sends the billing text for a chosen item through
 * SmsManager, a broadcast receiver registered in the constructor turns the send result into a
 * screen state, and paint draws that state each frame. MsgPay_index is the shared state: 0 draws
 * the scrolling purchase prompt, 1 a sending notice, 2 success, 3 failure and 4 an
 * already-activated notice. Purchase counts live in Msg_money and are saved per item in
 * SharedPreferences. saveMsg and loadMsg can also copy them to a small ini-style file on external
 * storage through the nested RecordStore.
 */
package com.garrotia.shenqifangkuai;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Environment;
import android.telephony.gsm.SmsManager;
import android.util.Log;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MsgPay{
	
	/**
	 * Both actions name the broadcasts that the PendingIntents in sendSMS fire, and the receivers
	 * registered in the constructor match on these exact strings, so the two places must stay in
	 * step.
	 */
	private static String ACTION_SMS_SEND = "SMS_SEND_ACTIOIN"; 
	private static String ACTION_SMS_DELIVERY = "SMS_DELIVERED_ACTION";
	public int MsgPay_index;
	// pairs of SMS body and destination number
	public String[] MsgPay_money=
		{
			"SMS_BILLING_CODE_PLACEHOLDER_0","10659811006",
			"SMS_BILLING_CODE_PLACEHOLDER_1","10659811002"
			};
			/**
			 * Prompt text per item, indexed by send_index; item n here pairs with entries 2n and
			 * 2n+1 of MsgPay_money.
			 */
			public String[] MsgPay_text=
			{
				"激活所有关卡信息费6元（不含通话费）通过短信代收是否确认购买？",
				"增加金币初始额度，每次会增加100金币数，可重复购买，信息费2元（不含通话费）通过短信代收是否确认购买？",
				};
				/**
				 * Glyph size in pixels, used both as text size and as the grid step for placing
				 * characters and the button labels.
				 */
				public int wordwidth=30;
				private TextView textView;
				/**
				 * Baseline of the first prompt row in drawPay; it starts three glyphs above the
				 * bottom and moves up 2 pixels per frame.
				 */
				public int jifeiY=0;
				/**
				 * Purchase count per item. The constructor loads indexes 0 and 1 from preferences,
				 * setFinish saves whichever index it is given, and saveMsg and loadMsg cover all
				 * five.
				 */
				public int[] Msg_money=new int[5];
				RecordStore rank_0=new RecordStore();
				Activity mSurfaceView;
				Context mContext;
				Paint   mPaint;
				int 	Width,Height;
				private SMSReceiver sendReceiver;
				private SMSReceiver deliveryReceiver;
				sharedpreferences prefs;
				/**
				 * Registers both SMS receivers on the activity and reads the saved counts for
				 * items 0 and 1; a missing key reads as 0 through loadint.
				 */
				public MsgPay(Context c,Paint p,int w,int h,Activity t)
				{
					mSurfaceView=t;
					mContext=c;
					mPaint=p;
					Width=w;
					Height=h;
					// Example: with Height 800 and wordwidth 30 the prompt starts at y = 710.
					jifeiY=Height-wordwidth*3;
					sendReceiver = new SMSReceiver(); 
			        IntentFilter sendFilter = new IntentFilter(ACTION_SMS_SEND);  
			        mSurfaceView.registerReceiver(sendReceiver, sendFilter);  
			        
			        deliveryReceiver = new SMSReceiver();  
			        IntentFilter deliveryFilter = new IntentFilter(ACTION_SMS_DELIVERY);  
			        mSurfaceView.registerReceiver(deliveryReceiver, deliveryFilter);  
			        
			        prefs=new sharedpreferences(t,"user_info");
			        Msg_money[0]=prefs.loadint("money_index_0");
					Msg_money[1]=prefs.loadint("money_index_1");
					Log.e("money1",""+prefs.loadint("money1"));
				}
				
				public void resetPay()
				{
					jifeiY=Height-wordwidth*3;
				}
				public     int send_index; 
				/**
				 * Sends the SMS for item which, with body MsgPay_money[2*which] and number
				 * MsgPay_money[2*which+1], so which must be 0 or 1 with the current array. The
				 * state moves to 1 (sending) and the receiver later moves it to 2 or 3. send_index
				 * is stored so the receiver knows which count to raise.
				 */
				public void setPay(int which)
				{
					MsgPay_index=1;
					send_index=which;
					sendSMS(MsgPay_money[which*2],MsgPay_money[which*2+1]);
					resetPay();
				}
				/**
				 * Draws the screen for the current state; a state outside 0 to 4 draws nothing.
				 */
				public void paint(Canvas canvas,float x,float y)
				{
					switch(MsgPay_index)
					{
					case 0:
						drawPay(canvas);
						break;
					case 1:
						send_P(canvas);
						break;
					case 2:
						finish(canvas);
					break;
					case 3:
						fail(canvas);
					break;
					case 4:
						returnFinish(canvas);
					break;	
					}
				}
				public void returnFinish(Canvas g)
			        {
					clearRect(g,0xff000000);
							  mPaint.setColor(0xffffffff);
			                 // Centring assumes six glyphs of width wordwidth: with wordwidth 30,
			                 // x = Width/2 - 90.
			                 g.drawText("该业务已激活",(Width/2-wordwidth*6/2),(Height /2),mPaint);
							 g.clipRect(0,0,Width ,Height );
		                	 g.restore();
		                	 // The back label sits three glyphs in from the right edge and one
		                	 // glyph above the bottom.
		                	 g.drawText("返回",Width-wordwidth*3 ,Height -wordwidth,mPaint);
			        }
				public void fail(Canvas g)
			        {
					   clearRect(g,0xff000000);
		                 mPaint.setColor(0xffffffff);
		                 g.drawText("发送失败",(Width/2-wordwidth*4/2),(Height /2),mPaint);
						 g.clipRect(0,0,Width ,Height );
	                	 g.restore();
	                	 g.drawText("返回",Width-wordwidth*3 ,Height -wordwidth,mPaint);
			        }
				public void finish(Canvas g)
			        {
					   clearRect(g,0xff000000);
		                 mPaint.setColor(0xffffffff);
		                 g.drawText("发送成功",(Width/2-wordwidth*4/2),(Height /2),mPaint);
						 g.clipRect(0,0,Width ,Height );
	                	 g.restore();
	                	 g.drawText("返回",Width-wordwidth*3 ,Height -wordwidth,mPaint);
			        }
				public void send_P(Canvas g)
			        {
					 clearRect(g,0xff000000);
	                 mPaint.setColor(0xffffffff);
	                 g.drawText("发送中",(Width/2-wordwidth*3/2),(Height/2),mPaint);
			        }
				   /**
				    * Draws the prompt for send_index one character at a time on a grid three
				    * quarters of the screen wide, scrolling it up each frame, then the confirm and
				    * cancel labels in the bottom rows.
				    */
				   public void drawPay(Canvas g)
				   {
					    clearRect(g,0xff000000);
					    
		        	    g.drawRect(0,0,Width ,Height , mPaint);
		        	    // The clip keeps the scrolling text out of the bottom two glyph rows,
		        	    // where the labels go.
		        	    g.clipRect(0,0,Width ,Height-wordwidth*2);
		        	    mPaint.setColor(0xffffffff);
		        	   
		        	    mPaint.setTextSize(wordwidth);
		        	    // scroll the text upwards, wrapping around once it leaves the top
		        	    jifeiY-=2;
		        	    // Once the text is more than 100 pixels above the top, it restarts at the
		        	    // bottom edge.
		        	    if(jifeiY<-100)  jifeiY=Height;
							g.clipRect(0,0,Width,Height-wordwidth*2);
							
							for(int i=0;i<MsgPay_text[send_index].length();i++)
							{
							mPaint.setTextSize(30);
							mPaint.setColor(0xffffffff);
							// Columns per row are Width/4*3/wordwidth in integer math. With Width
							// 480 that is 360/30 = 12, so character 13 lands in column 1, row 1,
							// at x = 60 and y = jifeiY + 30. A Width under 40 makes the column
							// count zero and the modulo throws.
							g.drawText(MsgPay_text[send_index].substring(i,i+1),30+Math.abs(i%(Width/4*3/wordwidth))*wordwidth,jifeiY+Math.abs(i/(Width/4*3/wordwidth))*wordwidth,mPaint);
							}
							
							
							g.clipRect(0,0,Width ,Height );
		                	g.restore();
		                	g.drawText("确定",wordwidth ,Height -wordwidth,mPaint);
		                	g.drawText("取消",Width-wordwidth*3 ,Height -wordwidth,mPaint);
					}
					/**
					 * Fills the whole screen with col and leaves mPaint set to col, so callers
					 * must set their text colour afterwards.
					 */
					public void clearRect(Canvas g,int col)
					{
					 mPaint.setColor(col);
					 g.clipRect(0,0,Width ,Height );
				     g.drawRect(0,0,Width ,Height , mPaint);
					}
					
					/**
					 * Sends v to number send and reports results through the two broadcasts.
					 * Bodies over 70 characters, the single-message limit for text such as
					 * Chinese, are split by divideMessage and sent as separate messages sharing
					 * the same PendingIntents, so the send receiver can run once per part.
					 */
					public void sendSMS(String v,String send)
					{
					   SmsManager smsManager = SmsManager.getDefault();  
				       Intent sentIntent = new Intent(ACTION_SMS_SEND);  
				       PendingIntent sentPI = PendingIntent.getBroadcast(mContext, 0, sentIntent, 0); 
				       Intent deliverIntent = new Intent(ACTION_SMS_DELIVERY);  
				       PendingIntent deliverPI = PendingIntent.getBroadcast(mContext, 0, deliverIntent, 0);   
				       if(v.length()>70)
				       {
				        ArrayList<String> list = smsManager.divideMessage(v);  //SMS字数超过70个按长短信方式发送  
				        for (String text : list) {  
				        	 smsManager.sendTextMessage(send, null, text, sentPI, deliverPI); 
				            } 
				       }
				       else
				       {
				        smsManager.sendTextMessage(send, null, v, sentPI, deliverPI); 
				        }
				     }
					
					/**
					 * Runs on a successful send: raises the item's count, shows the success screen
					 * and stores the count under money_index_ plus the item number, the same keys
					 * the constructor reads.
					 */
					public void setFinish(int which)
					{
						Msg_money[which]++;
						MsgPay_index=2;
						prefs.saveInt("money_index_"+which,Msg_money[which]);
					}
		    /**
		     * Replaces RMS[0] with a fresh file and appends each count as the next numbered entry,
		     * so entry i holds Msg_money[i]. Any exception, such as unmounted external storage,
		     * makes it return false, possibly after some entries were already written.
		     */
		    public boolean saveMsg() 
		    {
				boolean isSuccess = false;
				try {

					rank_0.delete(rank_0.RMS[0]);
					rank_0.open(rank_0.RMS[0]);
					for (int i = 0; i < Msg_money.length; i++) 
					{
						rank_0.write(String.valueOf(Msg_money[i]));
					}
						isSuccess = true;
				} catch (Exception e) {
				}

				return isSuccess;
		    }
		    
		    /**
		     * Reads entries 0 to 4 back into Msg_money, treating a missing entry as 0. Returns
		     * false only when the file reports no entries.
		     */
		    public boolean loadMsg() 
		    {
				try {
					
					rank_0.open(rank_0.RMS[0]);

					int num = rank_0.getValuesNum();
					if (num == 0) {
						return false;
					}
					int i = 0;
					for (int j = 0; j < Msg_money.length; j++) 
					{
						Msg_money[j]=Integer.parseInt(rank_0.getValue(j+i,"0"));
					}
					i+=Msg_money.length;
				} catch (Exception e) {
				}

				return true;
			} 
		    /**
		     * Stores strings in an ini-style text file: a [nums] section whose nums key counts the
		     * entries, then an [rms] section of lines such as 0 = value and 1 = value, all read
		     * and written through get and set.
		     */
		    public static class RecordStore
			{
		    	
				public static  final  String[]RMS={
					"/sdcard/Android/data/will.app/Cloud_rms00.db",//0
					"/sdcard/Android/data/will.app/Cloud_rms01.db",//1
					"/sdcard/Android/data/will.app/Cloud_rms02.db",//2
					"/sdcard/Android/data/will.app/Cloud_rms03.db",//3
					"/sdcard/Android/data/will.app/Cloud_rms04.db",//4
					"/sdcard/Android/data/will.app/Cloud_rms05.db",//5
					"/sdcard/Android/data/will.app/Cloud_rms06.db"};//6
				private File file=null;
				private String path=null;
				/**
				 * Fails unless external storage is mounted. It remembers the path for later calls,
				 * creates the parent directory one level deep with mkdir, and writes the empty
				 * layout with nums = 0 into a new file.
				 */
				public void open(String file) throws Exception
				{
					if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
					{
						throw new Exception("内存卡不存在");
					}
					this.path=file;
					
						File dir=new File(file.substring(0,file.lastIndexOf('/')));
						if(!dir.exists())
						{
							dir.mkdir();
						}
						this.file=new File(file);
						if(!this.file.exists())
						{
							this.file.createNewFile();
							FileOutputStream fos = new FileOutputStream(this.file);
							fos.write("[nums]\n".getBytes());
							fos.write("nums = 0\n".getBytes());
							fos.write("[rms]\n".getBytes());
							fos.close();
						}
				
				}
				/**
				 * Appends value under key nums-1 after raising the count, so open must have set
				 * path first. Example: with nums = 2 it writes 2 = value, then set changes nums to
				 * 3. The file is read whole and written back before the append.
				 */
				public void write(String value) throws Exception 
				{
					open(this.path);
					FileInputStream fis=new FileInputStream(file);
					byte b[]=new byte[fis.available()];
					fis.read(b);
					
					FileOutputStream fos = new FileOutputStream(file);
					fos.write(b);
					// The count is read before set runs, so the new key equals the old count.
					int linenum=Integer.parseInt(get(this.path,"nums","nums","0"));
					linenum++;
					fos.write((String.valueOf(linenum-1)+" = "+value+'\n').getBytes());
					fos.close();
					set(this.path, "nums", "nums",String.valueOf(linenum));
				}
				/**
				 * Returns entries 0 to nums-1 in order; a missing entry comes back as an empty
				 * string.
				 */
				public String[] getValues() throws IOException
				{
					int nums=Integer.parseInt(get(this.path,"nums","nums","0"));
					Vector<String>v=new Vector();
					for(int i=0;i<nums;i++)
					{
						v.add(get(this.path,"rms",String.valueOf(i),""));
					}
					String s[]=new String[v.size()];
					v.copyInto(s);
					return s;
				}
				/**
				 * Like getValues but parses each entry, so an empty or non-numeric entry throws
				 * NumberFormatException.
				 */
				public int[] getValuesToInt() throws NumberFormatException, IOException
				{
					int[] intArr;
					int nums=Integer.parseInt(get(this.path,"nums","nums","0"));
					Vector<String>v=new Vector();
					for(int i=0;i<nums;i++)
					{
						v.add(get(this.path,"rms",String.valueOf(i),""));
					}
					String s[]=new String[v.size()];
					v.copyInto(s);
					intArr = new int[s.length] ;   
					for(int i=0;i<s.length;i++)
					{
						intArr[i]=Integer.parseInt(s[i]);
					}
					return intArr;
				}
				/**
				 * Makes sure the parent directory exists and removes the file if present; the next
				 * open then writes a fresh empty layout.
				 */
				public static void delete(String file)
				{  
					File dir=new File(file.substring(0,file.lastIndexOf('/')));
					if(!dir.exists())
					{
						dir.mkdir();
					}
					File f=new File(file);
					if(f.exists())
					{
						f.delete();
					}
				}
				public String getValue(int id,String defult) throws IOException
				{
					return get(this.path,"rms",String.valueOf(id),defult);
				}
				public boolean setValue(int id,String s) throws IOException
				{
					return set(this.path,"rms",String.valueOf(id), s);
				}
				/**
				 * Returns the entry count, or 0 when the file cannot be read or the count is not a
				 * number.
				 */
				public int getValuesNum()
				{
					try {
						int nums=Integer.parseInt(get(this.path,"nums","nums","0"));
						return nums;
					} catch (NumberFormatException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					return 0;
				}
				
				
				// reads "key = value" from the given [section] of an ini-style file
				private String get(String file,String section,String variable,String value) throws IOException
				{
					// Scans line by line. After the [section] header is seen, every later line is
					// checked, including lines under following headers. A line without = matches
					// by name alone and returns an empty string. When no line matches, the passed
					// value is returned as the default.
					BufferedReader fr=new BufferedReader(new FileReader(file));
					try {
						boolean isInSection = false;
						for (String allLine = fr.readLine(); allLine != null;allLine = fr.readLine()) {

							allLine = allLine.trim();
							String strLine = allLine;
							Pattern p; 
							Matcher m; 
							p = Pattern.compile("\\[" + section + "\\]"); 
							m = p.matcher(strLine); 

							if (m.matches()) 
							{
								p = Pattern.compile("\\[" + section + "\\]"); 
								m = p.matcher(strLine); 
								if (m.matches()) {
									isInSection = true;
								} else {
									isInSection = false;
								}
							}

							if (isInSection == true) {
								strLine = strLine.trim();
								String[] strArray = strLine.split("=");
								if (strArray.length == 1) 
								{
									String key = strArray[0].trim();
									if (key.equalsIgnoreCase(variable)) {
										return "";
									}
								} else if (strArray.length == 2) 
								{
									String key = strArray[0].trim();
									if (key.equalsIgnoreCase(variable)) {
										value = strArray[1].trim();
										return value;
									}
								} else if (strArray.length > 2) 
								{
									String key = strArray[0].trim();
									if (key.equalsIgnoreCase(variable)) 
									{
										// Only the first = separates key and value, so k = a=b
										// returns a=b.
										int pos = strLine.indexOf("=");
										value = strLine.substring(pos + 1).trim();
										return value;
									}
								}
							}
						}

					} 
					finally {
						fr.close();
					}
					return value;
				}
				// rewrites the file with "key = value" replaced in the given [section]
				private boolean set(String file,String section,String key,String value)throws IOException
				{
					// Copies lines until the first key match after the [section] header, replaces
					// that line with key = value, copies the rest and rewrites the file with CRLF
					// line ends. Returns false without writing when the key is absent, so set
					// cannot add keys.
					BufferedReader fr=new BufferedReader(new FileReader(file));
					
						Pattern p; 
						Matcher m; 
						boolean isInSection = false; 
						String fileContent = ""; 
						String allLine="";
						{

							try {
								while ((allLine = fr.readLine())!= null)
								{
									allLine=allLine.trim();
									String strLine = allLine.trim();
									p = Pattern.compile("\\[" + section + "\\]");
									m = p.matcher(strLine);
									if (m.matches()) {
										p = Pattern.compile("\\[" + section + "\\]");
										m = p.matcher(strLine);
										if (m.matches()) {
											isInSection = true;
										} else {
											isInSection = false;
										}
									}

									if (isInSection == true) {
										strLine = strLine.trim();
										String[] strArray = strLine.split("=");
										String tmpKey = strArray[0].trim();

										if (tmpKey.equalsIgnoreCase(key)) 
										{
											// The key keeps its spelling from the file, because
											// the match ignores case.
											String newLine = tmpKey + " = " + value + " ";
											fileContent = fileContent + newLine + "\r\n";
											while ((allLine = fr.readLine()) != null) {
												fileContent = fileContent + allLine + "\r\n";
											}
											fr.close();
											BufferedWriter fw = new BufferedWriter(new FileWriter(file,false));
											fw.write(fileContent);
											fw.flush();
											fw.close();
											return true;
										}
									}

									fileContent = fileContent + allLine + "\r\n";
								}
							} catch(IOException ex)
							{
								throw ex;
							}
							finally
							{
								fr.close();
							}
				        } 
				        
				        return false;
				}
		}
		
		/**
		 * On the sent broadcast, success calls setFinish for send_index and any other result code
		 * shows the failure screen. Delivery reports are received but change nothing.
		 */
		public class SMSReceiver extends BroadcastReceiver  
		{  
			    @Override  
			    public void onReceive(Context context, Intent intent) 
			    {  
					String actionName = intent.getAction();  
			        int resultCode = getResultCode();  
			        if (actionName.equals(ACTION_SMS_SEND)) 
			        {
			            switch (resultCode) {
			                case Activity.RESULT_OK:
			                	setFinish(send_index);
			                    break;
			                default:
			                	MsgPay_index=3;
			                    break;
			            }
			            
			        } 
			        else if (actionName.equals(ACTION_SMS_DELIVERY)) 
			        {  
			            switch (resultCode) 
			            {  
			        		default:  
			        			break; 
			        		
			            }
			        }
			    }
		} 
		  /**
		   * Wraps a private SharedPreferences file. Each save commits synchronously, and a missing
		   * key loads as 0 or as an empty string.
		   */
		  public class sharedpreferences
		    {
				Activity mActivity;
				public SharedPreferences user_Info = null;
				public String name;
				public sharedpreferences(Activity a, String name2) {
					mActivity   = a;
					name        = name2;
					
					user_Info = mActivity.getSharedPreferences(name, Activity.MODE_PRIVATE);
				}
				public void saveString(String name,String text)
				{
					SharedPreferences.Editor editor=user_Info.edit();
					editor.putString(name, text);
					editor.commit();
				}
				public void saveInt(String name,int text)
				{
					SharedPreferences.Editor editor=user_Info.edit();
					editor.putInt(name, text);
					editor.commit();
				}
				public String loadString(String name)
				{
					user_Info.edit();
					return user_Info.getString(name, "");
				}
				public int loadint(String name)
				{
					user_Info.edit();
					return  user_Info.getInt(name,0);
				}
		    }
}
