/*
 * Wraps one MediaPlayer for a single sound or track: initSound creates it, and the play, replay,
 * volume, pause and stop calls act only while muted is false and a player exists. playSound starts
 * only a player that is not playing, while replay also rewinds one that is already playing.
 */
package com.garrotia.shenqifangkuai;

import android.content.Context;
import android.media.MediaPlayer;

public  class Music
{
	MediaPlayer  mMediaMusic=null;
	boolean muted=false;
	Context mContext;
    public Music(Context context)
	{
    	mContext=context;
	}
    
    /**
     * When muted, nothing is created and any earlier player is kept.
     */
    public void initSound(int resID)
    {
    	if(!muted)
    	{
			mMediaMusic=MediaPlayer.create(mContext,resID);
    	}

    }
    
    //重播声音
    public void replay(boolean  rt)
    {
    	if(!muted)
    	{
			if(mMediaMusic!=null)
    		{
        			if(!mMediaMusic.isPlaying())
        			{
        				mMediaMusic.start();
        				mMediaMusic.setLooping(rt);
        			}else{
        				// A player that is already playing is rewound to the start and keeps its
        				// current looping setting.
        				mMediaMusic.seekTo(0);
        			}
    		}
		}
    }
    
    //播放声音
    public void playSound(boolean  rt)
    {
    	if(!muted)
    	{
    		if(mMediaMusic!=null)
    		{
        			if(!mMediaMusic.isPlaying())
        			{
        				mMediaMusic.start();
        				mMediaMusic.setLooping(rt);
        			}
    		}
		}
    }
    
    //设置音量
    public void setVolume(int volume )
    {
    	// Volume changes only while the player is playing.
    	if(!muted)
    	{
    		if(mMediaMusic!=null)
    		{
				if(mMediaMusic.isPlaying())
				{
					mMediaMusic.setVolume(volume, volume);
				}
    		}
		}
    }

    //关闭音乐
    public void stopSound(int resID)
    {

    	if(!muted)
    	{
    		if(mMediaMusic!=null)
    		{
    				if(mMediaMusic.isPlaying())
    				{
    					mMediaMusic.stop();
    					// A stopped player must be prepared again before playSound or replay can start it.
    					try {
    						mMediaMusic.prepare();
    					} catch (Exception e) {
    						e.printStackTrace();
    					}

    				}
    		}
		}
    }

    //暂停音乐
    public void pauseSound()
    {
    	if(!muted)
    	{
    		if(mMediaMusic!=null)
    		{
    				if(mMediaMusic.isPlaying())
    				{
    					mMediaMusic.pause();

    				}
    		}
		}
    }
}
