/*
 * Plays short effects through one SoundPool created with room for a single stream: loadSfx loads a
 * raw resource and remembers its sound ID under a caller-chosen slot, play looks the slot up and
 * plays it, and release frees the pool.
 */
package pribetra.nvms.common;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.SystemClock;

import java.util.HashMap;

/**
 * 截图声音: loadSfx 把raw资源装入一个槽, play 播放该槽.
 */
public class PlaySoundPool
{
	private Context m_context;
	private SoundPool m_soundPool;
	private HashMap<Integer, Integer> m_mapSoundId = new HashMap<Integer, Integer>();	// 槽 -> SoundPool的声音ID

	public PlaySoundPool(Context context)
	{
		m_context = context;
		m_soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
	}
	
	public void loadSfx(int nRawId, int nSlot)
	{
		// Loading into a used slot replaces the mapping; the earlier sound stays loaded in the
		// pool.
		m_mapSoundId.put(nSlot, m_soundPool.load(m_context, nRawId, 1));
	}
	
	public void play(int nSlot, int nLoop)
	{
		Integer soundId = m_mapSoundId.get(nSlot);
		if (soundId == null)
		{
			return;
		}
		
		// SoundPool异步装载, 装载完成前play返回0: 等装载完成(最多1秒)
		for (int i = 0; i < 50 && m_soundPool.play(soundId, 1, 1, 0, nLoop, 1) == 0; i++)
		{
			SystemClock.sleep(20);
		}
	}
	
	public void release()
	{
		m_soundPool.release();
	}
}
