package cn.com.zalvidor.android.tonglu.common;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.zalvidor.android.linan.R;
import cn.com.zalvidor.android.tonglu.domain.Hotspot;

/**
 * Audio-guide player for a hotspot's local audio file, shown in the media bar (layout
 * media_layout: name, progress bar to seek, play/pause button). There is one player: taking the
 * instance for another hotspot stops the audio that plays.
 */
public class MediaCommon {

	/**
	 * Shared by all callers. getInstance replaces its hotspot and layout.
	 */
	private static MediaCommon mediaCommon;
	private Hotspot hotspot;
	private RelativeLayout mediaLayout;
	private MediaPlayer mediaPlayer;
	private SeekBar seekBar;
	/**
	 * Bound to the looper of the thread that first calls getInstance, which must be the main
	 * thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Reposts itself every second until stopPlaying removes it. The progress unit is milliseconds.
	 */
	private Runnable progress = new Runnable() {
		public void run() {
			seekBar.setProgress(mediaPlayer.getCurrentPosition());
			handler.postDelayed(this, 1000);
		}
	};

	public static MediaCommon getInstance(Activity activity, Hotspot hotspot,
			RelativeLayout mediaLayout) {
		if (mediaCommon == null) {
			mediaCommon = new MediaCommon();
		} else {
			// Stops before the hotspot and layout are replaced, so the old player is released and
			// the old bar is hidden.
			mediaCommon.stopPlaying();
		}
		mediaCommon.hotspot = hotspot;
		mediaCommon.mediaLayout = mediaLayout;
		return mediaCommon;
	}

	/**
	 * Starts the file and shows the media bar; throws when the file cannot be played.
	 */
	public void playMedia(String localPath) throws Exception {
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setDataSource(localPath);
		// Synchronous; throws before any listener is set or the bar is shown.
		mediaPlayer.prepare();
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				// When the audio ends, the player is released and the bar is hidden.
				stopPlaying();
			}
		});
		((TextView) mediaLayout.findViewById(R.id.play_name_id)).setText(hotspot.getName());
		seekBar = (SeekBar) mediaLayout.findViewById(R.id.media_sBar);
		// getDuration is in milliseconds, matching getCurrentPosition in the progress runnable.
		seekBar.setMax(mediaPlayer.getDuration());
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar bar, int position, boolean fromUser) {
				// Only user drags seek. The timer's setProgress calls pass fromUser false.
				if (fromUser) {
					mediaPlayer.seekTo(position);
				}
			}

			public void onStartTrackingTouch(SeekBar bar) {
			}

			public void onStopTrackingTouch(SeekBar bar) {
			}
		});
		mediaLayout.findViewById(R.id.playBt).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
				} else {
					mediaPlayer.start();
				}
			}
		});
		mediaLayout.setVisibility(View.VISIBLE);
		mediaPlayer.start();
		handler.post(progress);
	}

	/**
	 * Releases the player and hides the media bar.
	 */
	public void stopPlaying() {
		// Removed first, so the runnable never reads a player that has been released.
		handler.removeCallbacks(progress);
		if (mediaPlayer != null) {
			mediaPlayer.release();
			// Cleared so that later stop calls skip the release.
			mediaPlayer = null;
		}
		mediaLayout.setVisibility(View.GONE);
	}
}
