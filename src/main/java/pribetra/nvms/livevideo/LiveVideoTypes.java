/*
 * Constants shared by the live video classes: message codes for Handler messages, retry and
 * failure limits, and timer values. Each MSG_ code is a private base of 100 plus a fixed offset,
 * which groups the codes by component. Video player states are 101 to 104, audio player states 111
 * to 113, data catcher states 114 to 116, the media player error 120, and the audio phone errors
 * 140 and 141. Camera and PTZ results are 221 to 224, and frame, timer and consumer tasks are 231
 * to 236. The MAX_ counts and the timer values are plain numbers and do not use the base.
 */
package pribetra.nvms.livevideo;

//播放视频所有的实现类共同使用的类型定义
public class LiveVideoTypes {
	/**
	 * Changing this base shifts every message code together; for example,
	 * MSG_VIDEO_PLAYER_STATE_RUNNING is always the base plus 1.
	 */
	private final static int MSG_BASE_ID = 100;
	public final static int MSG_VIDEO_PLAYER_STATE_RUNNING        = MSG_BASE_ID + 1;
	public final static int MSG_VIDEO_PLAYER_STATE_STOP           = MSG_BASE_ID + 2;
	public final static int MSG_VIDEO_PLAYER_STATE_PAUSE          = MSG_BASE_ID + 3;
	public final static int MSG_VIDEO_PLAYER_STATE_ERROR          = MSG_BASE_ID + 4;
    
	public final static int MSG_AUDIO_PLAYER_STATE_RUNNING        = MSG_BASE_ID + 11;
	public final static int MSG_AUDIO_PLAYER_STATE_STOP           = MSG_BASE_ID + 12;
	public final static int MSG_AUDIO_PLAYER_STATE_ERROR          = MSG_BASE_ID + 13;
	
	public final static int MSG_AVDATA_CATCHER_STATE_RUNNING      = MSG_BASE_ID + 14;
	public final static int MSG_AVDATA_CATCHER_STATE_STOP         = MSG_BASE_ID + 15;
	public final static int MSG_AVDATA_CATCHER_STATE_ERROR        = MSG_BASE_ID + 16;
	
	public final static int MSG_MEDIA_PLAYER_STATE_ERROR          = MSG_BASE_ID + 20;

	public final static int MSG_AUDIO_PHONE_STATE_ERROR           = MSG_BASE_ID + 40;
    public final static int MSG_AUDIO_PHONE_FATAL_ERROR           = MSG_BASE_ID + 41;
   
	/**
	 * The offsets 121 to 124 give the codes 221 to 224.
	 */
	public final static int MSG_OPEN_CAMERA_FAILED                = MSG_BASE_ID + 121;
	public final static int MSG_OPEN_CAMERA_SUCCESS               = MSG_BASE_ID + 122;
	public final static int MSG_OPEN_PTZ_FAILED                   = MSG_BASE_ID + 123;
	public final static int MSG_VIDEO_DECODEABILITY_NOT_ENOUGH    = MSG_BASE_ID + 124;
	
	/**
	 * The offsets 131 to 136 give the codes 231 to 236.
	 */
	public final static int MSG_PLAY_ONE_VIDEO_FRAME              = MSG_BASE_ID + 131;
	public final static int MSG_REFRESH_VIDEO_FPS                 = MSG_BASE_ID + 132;
	public final static int MSG_FPS_TIMER_TASK                    = MSG_BASE_ID + 133;
	
	public final static int MSG_TIMER_TASK                        = MSG_BASE_ID + 134;
	public final static int MSG_AUTO_WORK_TIMER_TASK              = MSG_BASE_ID + 135;
	public final static int MSG_INIT_CONSUMER                     = MSG_BASE_ID + 136;
	
	
	/**
	 * Failure limits are 20 and restart limits are 5, except the media player, which has a limit
	 * of 1.
	 */
	public final static int MAX_GET_AV_DATA_FAILED_COUNT          = 20;
	public final static int MAX_WRITE_AUDIO_PHONE_FAILED_COUNT    = 20;
	public final static int MAX_VIDEO_PLAYER_RESTART_COUNT        = 5;
	public final static int MAX_AUDIO_PLAYER_RESTART_COUNT        = 5;
	public final static int MAX_MEDIA_PLAYER_RESTART_COUNT        = 1;
	public final static int MAX_AUDIO_PHONE_RESTART_COUNT         = 5;
	public final static int MAX_VIDEO_FAILED_COUNT                = 20;
	public final static int MAX_AUDIO_FAILED_COUNT                = 20;
	public final static int FPS_TIMER_PERIOD                      = 1000;//1s
	public final static int FPS_TIMER_DELAY                       = 100; //0.1s
	
}
