/*
 * Plays a local pre-roll clip, then a local filler clip, then the streamed feature inside one
 * fragment, and drives the on-screen controls, captions and chapters around that playback. play()
 * starts the sequence, and the completion listener advances mState from PRE_ROLL_ACTIVE to
 * DUMMY_ACTIVE and then into playFeatureVideo(), which swaps in a fresh AdvancedVideoView. When
 * the feature is prepared, onPrepared sets mVideoDuration, and a 300 ms Handler loop then
 * refreshes the seek bar, time labels, chapter highlight and caption text. Most user actions stay
 * inert while mVideoDuration is zero. Controls, action bar and system UI are hidden by a 5 s
 * CountDownTimer, and load timeouts and media errors share one retry counter before the activity
 * is finished.
 */
package com.evtetec.studios.dma.android.player.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import dorrarix.util.L;

import com.evtetec.studios.dma.android.player.DataCache;
import com.evtetec.studios.dma.android.player.R;
import com.evtetec.studios.dma.android.player.activity.DisneyMoviePlayerActivity;
import com.evtetec.studios.dma.android.player.analytics.ConvivaManager;
import com.evtetec.studios.dma.android.player.model.CCData;
import com.evtetec.studios.dma.android.player.model.CCListItemType;
import com.evtetec.studios.dma.android.player.model.Subtitle;
import com.evtetec.studios.dma.android.player.model.TextTrack;
import com.evtetec.studios.dma.android.player.support.ActivitySupport;
import com.evtetec.studios.dma.android.player.support.ConcurrencySupport;
import com.evtetec.studios.dma.android.player.support.DisneyRunnable;
import com.evtetec.studios.dma.android.player.support.ServerCommunication;
import com.evtetec.studios.android.cathoid.platform.videoview.AdvancedVideoView;
import com.evtetec.studios.android.cathoid.utils.DeviceUtils;
import com.evtetec.studios.dma.android.player.utils.LogUtils;
import com.evtetec.studios.android.cathoid.utils.NetworkUtils;
import com.evtetec.studios.android.cathoid.utils.ResourceUtils;
import com.evtetec.studios.android.cathoid.utils.SharedPrefUtils;
import com.evtetec.studios.android.cathoid.utils.StringUtils;
import com.evtetec.studios.android.cathoid.utils.ThreadUtils;
import com.evtetec.studios.dma.android.player.widevine.DrmHandler;

public class DisneyMoviePlayerFragment extends Fragment {
	private static final int CAPTIONS_ITEM_ID = R.id.actionbar_ccd;
	private static final int CHAPTERS_ITEM_ID = R.id.actionbar_chapters;

	/**
	 * Upper bound checked by both the media error listener and mTimeoutRunnable, which increment
	 * the same retryCount.
	 */
	private static final int MAX_RETRY_COUNT = 3;

	/**
	 * Quick rewind jump of 30 s; the click handler clamps the result at zero.
	 */
	private static final int DEFAULT_REWIND_JUMP_DURATION_MS = 30000;

	// Seekbar update interval in ms
	private static final int PLAYER_INFO_UPDATE_TIME_INTERVAL = 300;

	// contains volume seekbar in Cast feature
	public LinearLayout mVolumeBar;

	// timeout to retry feature
	private Handler mTimeoutHandler;

	// delayed retry after a media error
	private Handler mRetryHandler;

	// streaming timeout in seconds
	private static final int WIFI_TIMEOUT = 8;
	/**
	 * These second counts are picked by getTimeout() from the network type and multiplied by 1000
	 * in setTimeoutHandler().
	 */
	private static final int _4G_TIMEOUT = 16;
	private static final int OTHER_TIMEOUT = 25;

	protected ObjectAnimator mObjectAnimator;

	/**
	 * Feature length in whole seconds. It stays 0 through pre-roll and filler, so every guard on
	 * mVideoDuration != 0 keeps seeking, play/pause and volume inert until the feature is
	 * prepared.
	 */
	private int mVideoDuration;

	// 1 = fit parent, 2 = zoomed
	private int mVideoScalingMode = 1;

	private MediaPlayer mMediaPlayer;

	private LinearLayout mPlayerControls;

	private RelativeLayout mCCPopOverView;

	private CCSelectionView mCCSelectionView;
	private boolean mShowCaptionsMenu = false;

	private ChapterSelectionView mChapterSelectionView;
	private boolean mShowChaptersMenu = false;

	private boolean mDisableSeekbar = false;

	private CCData mCCData;
	private CCDLayout mCCDLayout;
	private boolean mUseCaptions = true;

	private boolean mShowControls = false;
	/**
	 * Starts true, so the first hideHUD() call really fades the controls out.
	 */
	private boolean mIsControlsShowing = true;
	private boolean mIsSystemUIShowing = true;

	private boolean mIsPlaying = false;
	/**
	 * True while the pre-roll plays and false once the feature loads; showHUD() derives
	 * mShowControls from it, so only system UI can appear during the pre-roll.
	 */
	private boolean mIsDucked = true;
	private boolean mIsQuickRwdSelected = false;
	private boolean mShowRemainingTime = false;

	private ImageView mZoomButton;
	private ImageView mQuickRwdBtn;
	private AdvancedVideoView mVideoView;
	private ThumbnailPopOver mThumbnailPopOver;
	protected MenuItem mCaptionsBtn;
	protected MenuItem mChaptersBtn;
	private ImageView mPlayPauseButton;

	private View mChaptersList;
	private TextView mCurrentPosText;
	private TextView mDurationText;
	private ThumbnailSeekBar mPlaybackSeekBar;
	private ProgressBar mProgressBar;

	// volume seek bar in the action bar
	private SeekBar mVolumeSeekBar;

	private Handler mSeekBarUpdateHandler;

	private String mGuid;

	/**
	 * Last known playback position in seconds, seeded from play() and advanced by the seek bar
	 * update loop.
	 */
	private int mCurrentTime;
	private String mVideoUrl;
	private ConcurrencySupport mConcurrencySupport;

	/**
	 * Current player state
	 */
	public enum State {
		/**
		 * Intended order is IDLE, PRE_ROLL_ACTIVE, PRE_ROLL_COMPLETE, DUMMY_ACTIVE,
		 * DUMMY_COMPLETE, FEATURE_ACTIVE; onPrepared and onCompletion branch on it.
		 */
		IDLE, PRE_ROLL_ACTIVE, PRE_ROLL_COMPLETE, DUMMY_ACTIVE, DUMMY_COMPLETE, FEATURE_ACTIVE
	}

	private State mState = State.IDLE;

	/**
	 * Shared by the error and timeout retry paths, so both count toward MAX_RETRY_COUNT together.
	 */
	private int retryCount = 0;

	private BatteryChangeReceiver mBatteryChangeReceiver = new BatteryChangeReceiver();

	// *** LIFECYCLE FUNCTIONS ***//

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.view_dma_player, container, false);
		// The action bar starts hidden; showHUD() brings it back only when controls are allowed.
		getActivity().getActionBar().hide();
		init(view);
		return view;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Inflated without a parent because it becomes the action bar's custom view;
		// onPrepareOptionsMenu later looks up the volume seek bar inside it, so this must run
		// first.
		this.mVolumeBar = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.actionbar_volume_cast,
				null);
		getActivity().getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP);
		// -1 and -2 are the MATCH_PARENT and WRAP_CONTENT layout constants, so the bar spans the
		// full width.
		getActivity().getActionBar().setCustomView(this.mVolumeBar, new ActionBar.LayoutParams(-1, -2));
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		mCaptionsBtn = menu.findItem(CAPTIONS_ITEM_ID);
		mChaptersBtn = menu.findItem(CHAPTERS_ITEM_ID);
		// Depends on mVolumeBar from onCreateOptionsMenu, which the framework calls before this
		// method.
		mVolumeSeekBar = (SeekBar) mVolumeBar.findViewById(R.id.volume_seek_bar);

		// Disable and make icons semi-transparent until it becomes enabled after
		// player starts playing
		mCaptionsBtn.setEnabled(false);
		// Alpha 85 of 255 dims the icon to about a third; updateCCData and onPrepared restore 255
		// when the buttons become usable.
		mCaptionsBtn.getIcon().setAlpha(85);
		mChaptersBtn.setEnabled(false);
		mChaptersBtn.getIcon().setAlpha(85);

		updateCCImageView();

		mVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				resetFadeOutControlsTimer();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				mFadeoutControlsTimer.cancel();
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				L.d();
				// Ignores changes until the feature duration is known; only user drags change the
				// system media volume, so programmatic setProgress calls just move the bar.
				if (mVideoDuration != 0) {
					mVolumeSeekBar.setProgress(progress);
					if (fromUser) {
						ResourceUtils.setMediaVolumeLevel(progress);
					}
				}
			}
		});

		mVolumeSeekBar.setMax(ResourceUtils.getMaxVolume(null));
		mVolumeSeekBar.setProgress(ResourceUtils.getMediaVolumeLevel());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for home, chapters and captions; other items go to the superclass.
		boolean handled = true;
		if (item.getItemId() == android.R.id.home) {
			getActivity().onBackPressed();
		} else if (item.getItemId() == CHAPTERS_ITEM_ID) {
			showChaptersMenu(!mShowChaptersMenu);
		} else if (item.getItemId() == CAPTIONS_ITEM_ID) {
			showCaptionsMenu(!mShowCaptionsMenu);
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registered for the battery-low broadcast only; onPause must unregister it to keep the
		// pair balanced.
		getActivity().registerReceiver(mBatteryChangeReceiver, new IntentFilter(Intent.ACTION_BATTERY_LOW));
	}

	@Override
	public void onPause() {
		// Clearing mIsPlaying stops resetFadeOutControlsTimer from restarting the fade while the
		// controls are visible.
		mIsPlaying = false;
		mFadeoutControlsTimer.cancel();
		getActivity().unregisterReceiver(mBatteryChangeReceiver);
		super.onPause();
	}

	// *** INITIALIZATION ***//

	protected void init(View view) {
		mVideoView = (AdvancedVideoView) view.findViewById(R.id.video_view);

		mProgressBar = (ProgressBar) view.findViewById(R.id.progress_overlay);
		mCurrentPosText = (TextView) view.findViewById(R.id.current_time);
		mDurationText = (TextView) view.findViewById(R.id.remaining_time);
		// Tapping the duration label flips between total and remaining time and persists the
		// choice.
		mDurationText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleTotalRemainingTime();
			}
		});
		mCCDLayout = (CCDLayout) view.findViewById(R.id.cc_text_view);
		mChaptersList = view.findViewById(R.id.chapters_list);
		mPlayerControls = (LinearLayout) view.findViewById(R.id.player_controls);

		// QUICK REWIND
		mQuickRwdBtn = (ImageView) view.findViewById(R.id.rwd);
		mQuickRwdBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mCurrentTime is in seconds. For example, at 95 s this seeks to 95000 - 30000 =
				// 65000 ms, and at 20 s the result clamps to 0.
				int newTimeMS = Math.max(0, getAsMs(mCurrentTime) - DEFAULT_REWIND_JUMP_DURATION_MS);
				mVideoView.seekTo(newTimeMS);
				// The selected state is cleared by the update loop on the next whole-second change
				// of position.
				mIsQuickRwdSelected = true;
				mQuickRwdBtn.setSelected(mIsQuickRwdSelected);
				resetFadeOutControlsTimer();
			}
		});

		mPlayPauseButton = (ImageView) mPlayerControls.findViewById(R.id.play_pause_button);
		mThumbnailPopOver = (ThumbnailPopOver) view.findViewById(R.id.thumbnail_popover_view);

		mChapterSelectionView = (ChapterSelectionView) view.findViewById(R.id.chapter_controller);
		mChapterSelectionView.setOnChapterClickListener(new ChapterSelectionView.OnChapterClickListener() {
			@Override
			public void onChapterClick(int seekTo) {
				// seekTo is in seconds; it is ignored before the feature is prepared or when
				// negative.
				if (mVideoDuration != 0 && seekTo >= 0 && mVideoView != null) {
					mPlaybackSeekBar.setProgress(seekTo);
					mVideoView.seekTo(getAsMs(seekTo));
					showChaptersMenu(false);
					hideHUD();
				}
			}
		});

		mCCPopOverView = (RelativeLayout) view.findViewById(R.id.cc_popover_layout);
		mCCSelectionView = (CCSelectionView) view.findViewById(R.id.cc_selection_view);
		mCCSelectionView.setOnClosedCaptionChangeListener(new CCSelectionView.OnClosedCaptionChangeListener() {
			@Override
			public void onCloseCaptionChange(CCListItemType type) {
				// Only option rows act; other content types leave captions unchanged.
				if (type != null && type.contentType == CCListItemType.ContentType.CONTENT_TYPE_OPTIONS) {
					mCCDLayout.setVisibility(View.VISIBLE);
					mCaptionsBtn.setIcon(R.drawable.ic_player_ccd_on);
					showCaptionsMenu(false);

					if (StringUtils.areTextEqual(type.displayName, TextTrack.Language.NONE.toString())) {// none
						// selected
						mCCDLayout.setVisibility(View.GONE);
						mCaptionsBtn.setIcon(R.drawable.ic_player_ccd_off);
					} else if (StringUtils.areTextEqual(type.displayName, TextTrack.Language.ENGLISH.toString())) {// english
						mCCData = DataCache.getCCData();
					} else {
						// stop falling back to the English captions
						mUseCaptions = false;
						// If no subtitle is cached under that name, mCCData keeps its previous
						// value.
						Subtitle subtitle = DataCache.getSubtitle(type.displayName);
						if (subtitle != null) {
							mCCData = subtitle.ccData;
							if (mCCData == null) {
								fetchSubtitle(subtitle);
								// Kept INVISIBLE rather than GONE so the update loop and
								// fetchSubtitle can reveal it once text is available.
								mCCDLayout.setVisibility(View.INVISIBLE);
							}
						}
					}
				}
			}
		});

		mPlaybackSeekBar = (ThumbnailSeekBar) mPlayerControls.findViewById(R.id.playback_seek_bar);

		// ***### Drag bar features ###***/
		mPlaybackSeekBar.setOnSeekBarChangeListener(new ThumbnailSeekBar.OnSeekBarChangeListener() {
			// Last progress seen during a drag; the popover is only repositioned when this value
			// changes.
			int oldProgress;

			@Override
			public void onTrackingTouch(MotionEvent event, int progress) {
				if (!mDisableSeekbar) {
					mFadeoutControlsTimer.cancel();

					if (hasVideoStartedPlaying()) {

						if (mThumbnailPopOver.getAlpha() != 1) {
							mThumbnailPopOver.setAlpha(1);
						}

						if (progress != oldProgress) {
							// Raw screen X centres the popover under the finger, offset by
							// getAsPixels(5).
							int x = (int) event.getRawX();
							mThumbnailPopOver.setTranslationX(x - mThumbnailPopOver.getWidth() / 2
									+ DeviceUtils.getAsPixels(5));
						}
						oldProgress = progress;

						// Progress is in seconds, so both the time label and the thumbnail frame
						// are looked up by second.
						mThumbnailPopOver.updateInfo(getDisplayTime(oldProgress),
								DataCache.getThumbnailSupport().getFrameAt(oldProgress));

						mCurrentPosText.setText(getDisplayTime(oldProgress));
						if (mShowRemainingTime) {
							mDurationText.setText("-" + getDisplayTime(mVideoDuration - oldProgress));
						} else {
							mDurationText.setText(getDisplayTime(mVideoDuration));
						}
					}
				}
			}

			@Override
			public void onStopTrackingTouch(MotionEvent event) {
				// Restarts the periodic update loop that onStartTrackingTouch removed.
				mSeekBarUpdateHandler.sendEmptyMessageDelayed(0, PLAYER_INFO_UPDATE_TIME_INTERVAL);
				resetFadeOutControlsTimer();
				if (!mDisableSeekbar) {
					animateAlpha(new float[] { 1, 0 }, mThumbnailPopOver);
				}
			}

			@Override
			public void onStartTrackingTouch(MotionEvent event) {
				// Removing message 0 stops the update loop from overwriting the dragged position
				// mid-gesture.
				mSeekBarUpdateHandler.removeMessages(0);
				mFadeoutControlsTimer.cancel();
			}

			@Override
			public void onProgressChanged(int progress) {
				// Each progress change seeks; seek bar units are seconds, converted here to ms.
				if (mVideoDuration != 0 && mVideoView != null) {
					mVideoView.seekTo(getAsMs(progress));
				}
			}
		});

		// Message 0 drives a loop that reschedules itself every PLAYER_INFO_UPDATE_TIME_INTERVAL
		// ms while the video plays; other message codes are ignored.
		mSeekBarUpdateHandler = new Handler(new Handler.Callback() {

			private void updateCCData(int currentPlaybackTime) {
				L.d();
				// does this asset have captions?
				if (mUseCaptions && mCCData == null) {
					// Captions are loaded lazily from the cache unless a non-English subtitle
					// turned mUseCaptions off.
					mCCData = DataCache.getCCData();
				}

				if (mCCData != null) {
					// enable captions button if not already enabled
					if (mCaptionsBtn != null && !mCaptionsBtn.isEnabled()) {
						mCaptionsBtn.setEnabled(true);
						mCaptionsBtn.getIcon().setAlpha(255);

						// check to see if cc view is available
						if (mCCSelectionView != null) {
							mCCSelectionView.updateView();
						}
					}

					// update cc view if enabled
					if (mCCDLayout != null && mCCDLayout.getVisibility() != View.GONE) {
						// Position in ms becomes "HH:MM:SS.mmm" and is split on ':'. For example,
						// 65432 ms gives "00:01:05.432", which splits into "00", "01" and
						// "05.432".
						String[] time = getDisplayTimeAlt(currentPlaybackTime).split(":");
						String htmlText = mCCData.getData(time);

						if (!TextUtils.isEmpty(htmlText)) {
							if (mCCDLayout.getVisibility() == View.INVISIBLE) {
								mCCDLayout.setVisibility(View.VISIBLE);
							}
							// Strips this literal marker so it is not rendered as text by
							// Html.fromHtml.
							if (htmlText.contains("{\\an8}")) {
								htmlText = htmlText.replace("{\\an8}", "");
							}
							mCCDLayout.setText(Html.fromHtml(htmlText));
						} else if (mCCDLayout.getVisibility() == View.VISIBLE) {
							mCCDLayout.setVisibility(View.INVISIBLE);
						}
					}
				}
			}

			private void updateChapter(int currentPlaybackTime) {
				L.d();
				// get current chapter number and highlight.
				if (mChapterSelectionView != null) {
					// Maps the position in seconds to a chapter index and highlights that chapter.
					mChapterSelectionView.setSelectedChapter(DataCache.getChapterSupport().getChapterIndexFromTime(
							currentPlaybackTime));
				}
			}

			@Override
			public boolean handleMessage(Message msg) {
				L.d();
				// Does nothing until the feature duration is known, so the loop never runs during
				// pre-roll or filler.
				if ((mVideoView != null) && (mVideoDuration != 0) && (msg.what == 0)) {
					// When the video is not playing, nothing is rescheduled and the loop stops;
					// the play button, onPrepared and the end of a seek drag restart it.
					if (mVideoView.isPlaying()) {
						updateCCData(mVideoView.getCurrentPosition());

						int newPlaybackTime = getAsSecs(mVideoView.getCurrentPosition());

						// The loop ticks every 300 ms, but labels and progress change only when
						// the whole-second position changes.
						if (newPlaybackTime != mCurrentTime) {
							updateChapter(newPlaybackTime);

							if (mIsQuickRwdSelected) {
							}
							mIsQuickRwdSelected = false;
							mQuickRwdBtn.setSelected(mIsQuickRwdSelected);

							// set remaining and progress time
							mPlaybackSeekBar.setProgress(newPlaybackTime);
							mCurrentPosText.setText(getDisplayTime(newPlaybackTime));
							if (mShowRemainingTime) {
								mDurationText.setText("-" + getDisplayTime(mVideoDuration - newPlaybackTime));
							} else {
								mDurationText.setText(getDisplayTime(mVideoDuration));
							}
						}

						mCurrentTime = newPlaybackTime;

						mSeekBarUpdateHandler.sendEmptyMessageDelayed(0, PLAYER_INFO_UPDATE_TIME_INTERVAL);
					}
				}

				// Returning true marks every message as handled.
				return true;
			}
		});

		// ***** ADD VIDEOVIEW CALLBACKS ****** //
		initVideoViewCallbacks();

		// update CCD Style
		mCCDLayout.updateStyle();

		// Listen to changes in the system UI, if the system UI is shown, show
		// the controls as well
		view.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
			@Override
			public void onSystemUiVisibilityChange(int visibility) {
				// fully visible, no stable views
				if (visibility == 0) {
					mIsSystemUIShowing = true;

					if (!mIsControlsShowing) {
						showHUD();
					}
					// navigation and status bar hidden
				} else if (visibility == 6) {
					// Navigation and status bars are hidden (flags 2 | 4 = 6), so the controls are
					// hidden with them.
					mIsSystemUIShowing = false;
					mShowControls = false;

					if (mIsControlsShowing) {
						hideHUD();
					}
					// only the status bar is hidden
				} else if (visibility == 4) {
					// A permanent menu or back key implies no on-screen navigation bar, so system
					// UI is treated as not showing.
					boolean hasMenuKey = ViewConfiguration.get(getActivity()).hasPermanentMenuKey();
					boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

					// check if back key is available - ie nav bar
					mIsSystemUIShowing = !(hasMenuKey || hasBackKey);
					mShowControls = false;
					hideHUD();
				}
			}
		});
	}

	private void fetchSubtitle(Subtitle subtitle) {
		L.d();
		// get subtitle here
		if (subtitle != null) {
			// The callback receives the subtitle's display name, and the parsed data is read back
			// from DataCache under that key.
			ServerCommunication.fetchSubtitle(mGuid, subtitle.displayName, subtitle.url, new DisneyRunnable() {
				@Override
				public void run(Object object) {
					if (object != null) {
						Subtitle sub = DataCache.getSubtitle((String) object);
						if (sub != null) {
							mCCData = sub.ccData;

							// show cc if captions are enabled
							if (DataCache.getCCStyleSupport().areCaptionsEnabled()) {

								// The caption view is made visible through ThreadUtils.postDelayed
								// rather than directly inside the fetch callback.
								ThreadUtils.postDelayed(new Runnable() {
									@Override
									public void run() {
										if (mCCDLayout != null) {
											mCCDLayout.setVisibility(View.VISIBLE);
										}
									}
								});
							}

							LogUtils.d("DOH", "Got subtitle data for " + object + " " + (mCCData != null));
						}
					}
				}
			});
		}
	}

	// *** Event Handlers ***//

	private void createTouchEventHandlers(View view) {
		L.d();
		view.setOnTouchListener(new View.OnTouchListener() {

			// Only a confirmed single tap toggles the controls; double taps fall through to
			// default handling.
			GestureDetector detector = new GestureDetector(getActivity(),
					new GestureDetector.SimpleOnGestureListener() {

						@Override
						public boolean onSingleTapConfirmed(MotionEvent e) {
							toggleControlsVisibility();
							return super.onSingleTapConfirmed(e);
						}

						@Override
						public boolean onDoubleTap(MotionEvent e) {
							return super.onDoubleTap(e);
						}
					});

			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {

				if (motionEvent == null) {
					return false;
				}

				detector.onTouchEvent(motionEvent);
				// Consuming every event lets the detector see whole gestures.
				return true;
			}
		});

		// Consumes touches on the control bar so they do not reach the root view's gesture
		// detector and toggle the HUD.
		mPlayerControls.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				return true;
			}
		});

		mPlayPauseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Inert before the feature is prepared, so the pre-roll cannot be paused from
				// here.
				if (mVideoView != null && mVideoDuration != 0) {
					if (mVideoView.isPlaying()) {
						mVideoView.pause();
						mPlayPauseButton.setImageResource(R.drawable.ic_player_play_new);
					} else {
						mVideoView.start();
						// Restarts the update loop, which stopped itself when playback paused.
						mSeekBarUpdateHandler.sendEmptyMessageDelayed(0, PLAYER_INFO_UPDATE_TIME_INTERVAL);
						mPlayPauseButton.setImageResource(R.drawable.ic_player_pause_new);
					}
				}
			}
		});
	}

	// fade out control views
	private final CountDownTimer mFadeoutControlsTimer = new CountDownTimer(5000l, 5000l) {

		@Override
		public void onTick(long millisUntilFinished) {
		}

		@Override
		public void onFinish() {
			// After 5 s without a reset, the whole HUD is hidden.
			hideHUD();
		}
	};

	/**
	 * Always cancels first, then restarts the 5 s countdown only if system UI is up without the
	 * controls, or the controls are up while playing. A paused player with visible controls
	 * therefore stays visible.
	 */
	private void resetFadeOutControlsTimer() {
		mFadeoutControlsTimer.cancel();

		if ((mIsSystemUIShowing && !mIsControlsShowing) || (mIsControlsShowing && mIsPlaying)) {
			mFadeoutControlsTimer.start();
		}
	}

	private void updateCCImageView() {
		L.d();
		// show CCD if captions are enabled
		if (mCCDLayout != null) {
			if (DataCache.getCCStyleSupport().areCaptionsEnabled()) {
				// INVISIBLE rather than VISIBLE so the update loop shows the layout only once
				// there is caption text.
				mCCDLayout.setVisibility(View.INVISIBLE);

				if (mCaptionsBtn != null) {
					mCaptionsBtn.setIcon(R.drawable.ic_player_ccd_on);
				}
			} else {
				mCCDLayout.setVisibility(View.GONE);

				if (mCaptionsBtn != null) {
					mCaptionsBtn.setIcon(R.drawable.ic_player_ccd_off);
				}
			}
		}
	}

	// initialize video view callbacks
	private void initVideoViewCallbacks() {
		// Called again by playFeatureVideo because each attempt creates a new AdvancedVideoView
		// that needs the same listeners.
		mVideoView.setOnPreparedListener(onPreparedListener);
		mVideoView.setOnErrorListener(onErrorListener);
		mVideoView.setOnCompletionListener(mOnCompletionListener);

		mVideoView.setPlayPauseListener(new AdvancedVideoView.PlayPauseListener() {
			@Override
			public void onPlay() {
				// mIsPlaying feeds resetFadeOutControlsTimer, so auto-hide runs only while
				// playing.
				mIsPlaying = true;
				resetFadeOutControlsTimer();
			}

			@Override
			public void onPause() {
				mIsPlaying = false;
				resetFadeOutControlsTimer();
			}
		});
	}

	public boolean hasVideoStartedPlaying() {
		// True only after onPrepared for the feature has set a duration of at least one second.
		return (mVideoDuration > 0);
	}

	// primary calling point to start playback
	public void play(String url, int resumePlaybackTime) {
		// The resume time arrives in ms and is truncated to seconds, e.g. 90500 becomes 90.
		mCurrentTime = getAsSecs(resumePlaybackTime);
		mVideoUrl = url;

		// Calls in any other state are ignored apart from updating the stored URL and time.
		if (mState == State.IDLE) {
			playPreRollVideo();
		} else if (mState == State.PRE_ROLL_COMPLETE) {
			playFeatureVideo();
		}
	}

	public void playPreRollVideo() {
		L.d();

		mState = State.PRE_ROLL_ACTIVE;
		mIsDucked = true;
		hideHUD();

		// The pre-roll comes from a raw resource in the app package, not from the network.
		mVideoView.setVideoURI(getVideoResourceUri(R.raw.preroll));
		mVideoView.requestFocus();
		mVideoView.start();

		// Tap handling is installed on the fragment's root view here, so it exists from the
		// pre-roll onward.
		createTouchEventHandlers(getView());
	}

	private Uri getVideoResourceUri(int resource) {
		// Builds an android.resource URI from the package name and the numeric resource id.
		return Uri.parse("android.resource://" + getActivity().getPackageName() + "/raw/" + resource);
	}

	private void playFeatureVideo() {
		// Runs on the UI thread because it is also reached from timeout, retry and completion
		// callbacks.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A null or empty URL only logs; state and views are left unchanged.
				if (mVideoUrl != null && !"".equals(mVideoUrl)) {
					mIsDucked = false;
					if (mShowControls) {
						showHUD();
					}

					// Every attempt, including retries, builds a fresh view and replaces the
					// container's children, so no state is carried over from a failed player.
					mVideoView = new AdvancedVideoView(getActivity());
					mVideoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
					mVideoView.setClickable(false);

					FrameLayout videoContainer = (FrameLayout) getActivity().findViewById(R.id.video_container);
					videoContainer.removeAllViews();
					videoContainer.addView(mVideoView);

					initVideoViewCallbacks();

					// Set before setVideoPath so onPrepared takes the feature branch.
					mState = State.FEATURE_ACTIVE;
					mVideoView.setVideoPath(mVideoUrl);
					mVideoView.requestFocus();

					// Arms the load timeout; onPrepared cancels it, otherwise mTimeoutRunnable
					// retries.
					setTimeoutHandler();

					if (mConcurrencySupport == null) {
						mConcurrencySupport = new ConcurrencySupport();
					}
					// The lock call is sent on every attempt; doCleanUp sends the matching unlock.
					mConcurrencySupport.sendLockCall();

					// Initialize Conviva
					((DisneyMoviePlayerActivity) getActivity()).initConviva();
				} else {
					L.e("Cannot play feature video: mVideoUrl is not valid");
				}
			}
		});
	}

	private void setTimeoutHandler() {
		// Removes any pending timeout from a previous attempt before arming a new one.
		if (mTimeoutHandler != null) {
			mTimeoutHandler.removeCallbacks(mTimeoutRunnable);
		}
		mTimeoutHandler = new Handler();
		// For example, on Wi-Fi this fires after 8 * 1000 = 8000 ms.
		mTimeoutHandler.postDelayed(mTimeoutRunnable, getTimeout() * 1000);
	}

	protected void setProgressSpinnerVisible(boolean visible) {
		if (visible) {
			mProgressBar.setVisibility(View.VISIBLE);
		} else {
			mProgressBar.setVisibility(View.GONE);
		}
	}

	protected void showChaptersMenu(final boolean show) {
		// The two menus are exclusive: if captions are open, this call only closes them and does
		// not open chapters.
		if (mShowCaptionsMenu) {
			showCaptionsMenu(false);
		} else {
			mShowChaptersMenu = show;
			mFadeoutControlsTimer.cancel();

			if (show) {
				mChaptersList.setVisibility(View.VISIBLE);
				mChaptersList.setAlpha(1);
				mChapterSelectionView.refreshViews();
				mChapterSelectionView.scrollToCurrentChapter();
			} else {
				mFadeoutControlsTimer.start();

				// The list fades out and becomes GONE only when the fade ends.
				animateAlpha(new float[] { 1, 0 }, mChaptersList, null, new Runnable() {
					@Override
					public void run() {
						if (mChaptersList != null) {
							mChaptersList.setVisibility(View.GONE);
						}
					}
				});
			}
		}
	}

	protected void showCaptionsMenu(final boolean show) {
		if (mShowChaptersMenu) {
			showChaptersMenu(false);
		} else {
			mShowCaptionsMenu = show;
			mFadeoutControlsTimer.cancel();

			if (show) {
				// The start callback sets alpha to 0 and makes the popover visible before it fades
				// in.
				animateAlpha(new float[] { 0, 1 }, mCCPopOverView, new Runnable() {
					@Override
					public void run() {
						if (mCCPopOverView != null) {
							mCCPopOverView.setAlpha(0);
							mCCPopOverView.setVisibility(View.VISIBLE);
						}
					}
				}, null);
			} else {
				mFadeoutControlsTimer.start();

				animateAlpha(new float[] { 1, 0 }, mCCPopOverView, null, new Runnable() {
					@Override
					public void run() {
						if (mCCPopOverView != null) {
							mCCPopOverView.setVisibility(View.GONE);
						}
					}
				});
			}
		}
	}

	// show total time or remaining time
	protected void toggleTotalRemainingTime() {
		mShowRemainingTime = !mShowRemainingTime;
		// The choice is saved in shared preferences under "remainingTimeSetting".
		SharedPrefUtils.updateSharedPref("remainingTimeSetting", mShowRemainingTime);
		mCurrentPosText.setText(getDisplayTime(mCurrentTime));

		if (mShowRemainingTime) {
			// For example, with duration 3000 s at 600 s the label reads "-40:00".
			mDurationText.setText("-" + getDisplayTime(mVideoDuration - mCurrentTime));
		} else {
			mDurationText.setText(getDisplayTime(mVideoDuration));
		}
	}

	public void toggleFullScreenMode() {
		if (mShowChaptersMenu) {
			showChaptersMenu(false);
		} else if (mShowCaptionsMenu) {
			showCaptionsMenu(false);
		} else {
			// Flips between mode 1 (fill parent) and mode 2 (enlarged and centred).
			if (mVideoScalingMode == 2) {
				mVideoScalingMode = 1;
				if (mZoomButton != null) {
					mZoomButton.setImageResource(R.drawable.ic_player_expand);
				}
			} else {
				mVideoScalingMode = 2;
				if (mZoomButton != null) {
					mZoomButton.setImageResource(R.drawable.ic_player_contract);
				}
			}

			FrameLayout.LayoutParams params;
			if (mVideoScalingMode == 1) {
				params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
			} else {
				// Mode 2 enlarges the view past the screen size and lets it be clipped; a
				// 1920x1080 screen gives 2208x1242, centred.
				float scale = 1.15f;
				int width = (int) (DeviceUtils.getLargestResolution() * scale);
				int height = (int) (DeviceUtils.getSmallestResolution() * scale);
				params = new FrameLayout.LayoutParams(width, height);
			}

			params.gravity = Gravity.CENTER;
			mVideoView.setLayoutParams(params);
			resetFadeOutControlsTimer();
		}
	}

	// *** VIEW VISIBILITY CHANGE HANDLERS ***//

	public void toggleControlsVisibility() {
		L.d();
		if (mShowChaptersMenu) {
			showChaptersMenu(false);
		} else if (mShowCaptionsMenu) {
			showCaptionsMenu(false);
		} else {
			// If either system UI or controls are showing, a tap hides everything; otherwise it
			// shows them.
			if (mIsSystemUIShowing || mIsControlsShowing) {
				hideHUD();
			} else {
				showHUD();
			}
		}
	}

	private void showHUD() {
		L.d();
		// Controls are allowed only once the feature is loading; the branches below then show only
		// system UI, or system UI plus controls.
		mShowControls = !mIsDucked;

		// Already visible, so only the auto-hide countdown restarts.
		if (mIsControlsShowing) {
			resetFadeOutControlsTimer();
		} else if (mIsSystemUIShowing && mShowControls) {
			getActivity().getActionBar().show();
			mIsControlsShowing = true;
			fadeInControls();
		} else if (!mShowControls) { // hide the controls
			// Ducked (pre-roll): system UI is shown but the action bar stays hidden.
			if (!mIsSystemUIShowing) {
				mIsSystemUIShowing = true;
				DeviceUtils.showSystemUI(getView());
			}
			getActivity().getActionBar().hide();
			resetFadeOutControlsTimer();
		} else {
			// Nothing was showing and controls are allowed, so system UI, action bar and controls
			// all come back.
			mIsSystemUIShowing = true;
			mIsControlsShowing = true;
			DeviceUtils.showSystemUI(getView());
			getActivity().getActionBar().show();
			fadeInControls();
		}
	}

	private void hideHUD() {
		// Cancels the countdown so it cannot fire hideHUD a second time.
		mFadeoutControlsTimer.cancel();
		if (mIsSystemUIShowing) {
			mIsSystemUIShowing = false;
			DeviceUtils.hideSystemUI(getView());
		}
		if (mIsControlsShowing) {
			mIsControlsShowing = false;
			fadeOutControls();
		}
	}

	protected void fadeInControls() {
		mFadeoutControlsTimer.cancel();

		animateAlpha(new float[] { 0, 1 }, mPlayerControls, new Runnable() {
			@Override
			public void run() {
				if (mPlayerControls != null) {
					mPlayerControls.setAlpha(0);
					mPlayerControls.setVisibility(View.VISIBLE);

					if (mCCDLayout != null) {
						if (mCCDLayout.getVisibility() == View.VISIBLE) {
							// A visible caption layout slides up by the control bar's height so
							// the text stays above the controls; a hidden one is moved there
							// instantly.
							ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mCCDLayout, View.TRANSLATION_Y,
									0, -mPlayerControls.getHeight());
							objectAnimator.start();
						} else {
							mCCDLayout.setTranslationY(-mPlayerControls.getHeight());
						}
					}
				}
				resetFadeOutControlsTimer();
			}
		}, null);
	}

	protected void fadeOutControls() {
		mFadeoutControlsTimer.cancel();
		// The thumbnail popover is faded out only if it is fully visible.
		if (mThumbnailPopOver.getAlpha() == 1) {
			animateAlpha(new float[] { 1, 0 }, mThumbnailPopOver);
		}

		animateAlpha(new float[] { 1, 0 }, mPlayerControls, null, new Runnable() {
			@Override
			public void run() {
				if (mPlayerControls != null) {
					// After the controls fade, the captions slide back to their resting position
					// at 0.
					if (mCCDLayout.getVisibility() == View.VISIBLE) {
						ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mCCDLayout, View.TRANSLATION_Y,
								mCCDLayout.getTranslationY(), 0);
						objectAnimator.start();
					} else {
						mCCDLayout.setTranslationY(0);
					}
					mPlayerControls.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	// *** TIMER/COUNTDOWN METHODS ***//

	@SuppressLint("DefaultLocale")
	public String getDisplayTime(int remainingDuration) {
		// Seconds are split into h, m, s. For example, 3725 gives 1 h, 2 m, 5 s, so " 1:02:05",
		// while 125 gives "02:05".
		int hours = remainingDuration / 3600;
		remainingDuration -= hours * 3600;
		int mins = remainingDuration / 60;
		remainingDuration -= mins * 60;
		int secs = remainingDuration;

		// %2d pads the hour with a space, not a zero.
		return (hours > 0) ? String.format("%2d:%02d:%02d", hours, mins, secs) : String.format("%02d:%02d", mins, secs);
	}

	@SuppressLint("DefaultLocale")
	public String getDisplayTimeAlt(int remainingDuration) {
		// Takes milliseconds. For example, 3725004 gives "01:02:05.004" and 65432 gives
		// "00:01:05.432".
		int hours = remainingDuration / (1000 * 60 * 60);
		remainingDuration -= hours * 1000 * 60 * 60;
		int mins = remainingDuration / (1000 * 60);
		remainingDuration -= mins * 1000 * 60;
		int secs = remainingDuration / 1000;
		remainingDuration -= secs * 1000;
		int milliSecs = remainingDuration;

		// The hour field is always present, so the split in updateCCData always yields three
		// parts.
		return (hours > 0) ? String.format("%02d:%02d:%02d.%03d", hours, mins, secs, milliSecs) : String.format(
				"00:%02d:%02d.%03d", mins, secs, milliSecs);
	}

	// *** VOLUME METHODS ***//

	public void increaseDeviceVolume() {
		if (mVolumeSeekBar != null) {
			int maxVol = ResourceUtils.getMaxVolume(null);
			int curVol = ResourceUtils.getMediaVolumeLevel();

			// The bar shows the level read before the change, not the new level.
			mVolumeSeekBar.setProgress(curVol);

			// The level is not raised past the system maximum.
			if (curVol < maxVol) {
				ResourceUtils.setMediaVolumeLevel(curVol + 1);
			}
		}
	}

	public void reduceDeviceVolume() {
		if (mVolumeSeekBar != null) {
			int curVol = ResourceUtils.getMediaVolumeLevel();

			mVolumeSeekBar.setProgress(curVol);

			// The level is not lowered below zero.
			if (curVol > 0) {
				ResourceUtils.setMediaVolumeLevel(curVol - 1);
			}
		}
	}

	public void disableSeekbarThumbnail() {
	}

	// *** CLEAN UP METHODS ***//

	public void doCleanUp() {
		if (mChapterSelectionView != null) {
			mChapterSelectionView.doCleanUp();
		}

		if (mThumbnailPopOver != null) {
			mThumbnailPopOver.doCleanUp();
		}

		if (mConcurrencySupport != null) {
			// Releases the lock sent by playFeatureVideo.
			mConcurrencySupport.sendUnlockCall();
		}

		if (mTimeoutHandler != null) {
			// Pending timeout and retry callbacks are dropped so they cannot restart playback
			// after cleanup.
			mTimeoutHandler.removeCallbacks(mTimeoutRunnable);
			mTimeoutHandler = null;
		}

		if (mRetryHandler != null) {
			mRetryHandler.removeCallbacksAndMessages(null);
			mRetryHandler = null;
		}

		mConcurrencySupport = null;
		DrmHandler.getInstance().doCleanUp();
		System.gc();
	}

	/*
	 * *** Video View Listeners ***
	 */

	// when MediaPlayer reaches the end of the video
	private MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer.OnCompletionListener() {

		@Override
		public void onCompletion(MediaPlayer mp) {
			L.d("mVideoView.setOnCompletionListener");

			// Feature completion finishes the activity; pre-roll and filler completion advance the
			// state sequence.
			if (mState == State.FEATURE_ACTIVE) {
				ActivitySupport.finishActivity(getActivity());
			} else if (mState == State.PRE_ROLL_ACTIVE) {
				mState = State.PRE_ROLL_COMPLETE;

				mVideoView.setBackgroundColor(getResources().getColor(R.color.black));
				// The player is stopped, detached and reset before the next local clip is loaded.
				mp.stop();
				mp.setDisplay(null);
				mp.reset();

				setProgressSpinnerVisible(true);

				mVideoView.setVideoURI(getVideoResourceUri(R.raw.dummy));
				// onPrepared starts this filler clip when it sees DUMMY_ACTIVE.
				mState = State.DUMMY_ACTIVE;

			} else if (mState == State.DUMMY_ACTIVE) {
				mState = State.DUMMY_COMPLETE;
				// The controls are hidden before the feature loads.
				mPlayerControls.setVisibility(View.INVISIBLE);
				mp.stop();
				mp.setDisplay(null);
				mp.reset();

				playFeatureVideo();
			}
		}

	};

	// *** MediaPlayer listeners/callbacks ***//

	// media player error listener
	private MediaPlayer.OnErrorListener onErrorListener = new MediaPlayer.OnErrorListener() {

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			L.d("***** Media Player error - what: " + what + " / extra:" + extra);
			// Every error is reported to the analytics manager before any retry decision.
			ConvivaManager.getInstance().reportError(what, extra);
			// No retry or finish happens if the activity is already gone.
			if (ActivitySupport.isActivityAlive(getActivity())) {
				makeDebugToast(getString(R.string.error_debug_media_player_issue) + ": (" + what + ", " +
						extra + ")");

				// The retry waits 500 ms, and retryCount is increased only when the delayed
				// runnable runs.
				if (retryCount < MAX_RETRY_COUNT) {
					if (mRetryHandler == null) {
						mRetryHandler = new Handler();
					}
					mRetryHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							L.d("Retrying to play feature");
							retryCount++;
							playFeatureVideo();
						}
					}, 500);
				} else {
					ActivitySupport.finishActivity(getActivity());
				}
			}
			// Returning true marks the error as handled, so MediaPlayer does not then call the
			// completion listener.
			return true;
		}

	};

	// media player onPreparedListener
	private MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {

		@Override
		public void onPrepared(MediaPlayer mp) {
			L.d("onPrepared");

			// The filler is started here; the pre-roll was already started by playPreRollVideo, so
			// only the spinner is hidden for it.
			if (mState == State.DUMMY_ACTIVE) {
				mVideoView.start();
			} else if (mState != State.FEATURE_ACTIVE) {
				L.d("Skipping because not in FEATURE_ACTIVE state");
				setProgressSpinnerVisible(false);
				return;
			} else {
				mMediaPlayer = mp;

				// The feature loaded in time, so the pending timeout retry is cancelled.
				if (mTimeoutHandler != null) {
					mTimeoutHandler.removeCallbacks(mTimeoutRunnable);
					mTimeoutHandler = null;
				}

				if (mPlaybackSeekBar != null) {
					setProgressSpinnerVisible(false);

					// Duration is in ms and becomes whole seconds, e.g. 7265000 becomes 7265,
					// which is also the seek bar range.
					mVideoDuration = getAsSecs(mp.getDuration());
					L.d("duration: " + mVideoDuration);
					mPlaybackSeekBar.setLimit(0, mVideoDuration);

					mPlayPauseButton.setImageResource(R.drawable.ic_player_pause_new);

					mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
						@Override
						public boolean onInfo(MediaPlayer mp, int what, int extra) {
							// The spinner follows the buffering start and end info events.
							if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
								setProgressSpinnerVisible(true);
							} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
								setProgressSpinnerVisible(false);
							}
							return false;
						}
					});

					resetFadeOutControlsTimer();
					// Starts the update loop at once rather than after one interval.
					mSeekBarUpdateHandler.sendEmptyMessage(0);

					// do actions for Conviva
					ConvivaManager.getInstance().attachStreamer(mVideoView);

					// enable Chapters Button if there are chapters
					if (!DataCache.getChapterSupport().isEmpty() && mChaptersBtn != null) {
						mChaptersBtn.setEnabled(true);
						mChaptersBtn.getIcon().setAlpha(255);
					}

					// Resume only when a position is stored, more than 60 s remain and the network
					// is up. With duration 7200 and saved 7170, only 30 s remain, so playback
					// starts from 0.
					if (mCurrentTime != 0 && mVideoDuration - mCurrentTime > 60) {
						if (NetworkUtils.isNetworkAvailable(getActivity())) {
							mp.seekTo(getAsMs(mCurrentTime));
							mPlaybackSeekBar.setProgress(mCurrentTime);
						}
					}

					// *** SETUP FEATURE VIEW ***//
					updateCCImageView();

					// 0x000000 has zero alpha, so this background is fully transparent, replacing
					// the black set at pre-roll end.
					mVideoView.setBackgroundColor(0x000000);
					mp.start();
				}
			}
		}
	};

	// *** HELPER METHODS *** //

	private int getTimeout() {
		// Wi-Fi gets 8 s, 4G gets 16 s, and any other network type gets 25 s.
		NetworkUtils.NetworkType networkType = NetworkUtils.getCurrentNetworkType(getActivity());
		return (networkType == NetworkUtils.NetworkType.WIFI) ? WIFI_TIMEOUT : (networkType == NetworkUtils.NetworkType._4G ? _4G_TIMEOUT
				: OTHER_TIMEOUT);
	}

	// retry runnable
	private Runnable mTimeoutRunnable = new Runnable() {

		@Override
		public void run() {
			// Fires when the feature has not prepared within the timeout; a retry or finish
			// happens only if the activity is alive.
			if (ActivitySupport.isActivityAlive(getActivity())) {
				L.d("Retrying to play feature");
				makeDebugToast(getString(R.string.error_debug_player_timeout));

				if (retryCount < MAX_RETRY_COUNT) {
					retryCount++;
					playFeatureVideo();
				} else {
					L.d("Skipping retry because maximum tries exceeded");
					makeDebugToast(getString(R.string.error_debug_player_max_timeouts_exceeded));
					ActivitySupport.finishActivity(getActivity());
				}
			}
		}
	};

	private void makeDebugToast(final String message) {
		// Debug toasts appear only when the server type is not production.
		if (!DataCache.ServerType.PRODUCTION.equals(DataCache.getServerType())) {
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	public int getAsSecs(int durationInMs) {
		// Integer division truncates, e.g. 1999 ms becomes 1.
		return durationInMs / 1000;
	}

	public int getAsMs(int durationInSec) {
		return durationInSec * 1000;
	}

	public int getPlaybackTime() {
		// The result has whole-second resolution because mCurrentTime holds seconds.
		return getAsMs(mCurrentTime);
	}

	/* Handle back key events here */
	public boolean handleBackKeyEvent() {
		// Returns true only when an open menu was closed, so the caller can treat back as
		// consumed.
		boolean handled = true;
		if (mShowChaptersMenu) {
			showChaptersMenu(false);
		} else if (mShowCaptionsMenu) {
			showCaptionsMenu(false);
		} else {
			handled = false;
		}

		return handled;
	}

	// *** ANIMATION HELPER METHOD *** //

	private void animateAlpha(float[] values, View viewToAnimate) {
		animateAlpha(values, viewToAnimate, null, null);
	}

	private void animateAlpha(float[] values, View viewToAnimate, final Runnable onAnimationStart,
			final Runnable onAnimationEnd) {
		// All fades share one animator, so starting a fade cancels the previous one. A cancelled
		// ObjectAnimator still calls onAnimationEnd, so its end runnable runs.
		if (mObjectAnimator != null) {
			mObjectAnimator.cancel();
		}

		if (viewToAnimate != null && values != null) {
			mObjectAnimator = ObjectAnimator.ofFloat(viewToAnimate, View.ALPHA, values);
			mObjectAnimator.addListener(new AnimatorListenerAdapter() {

				@Override
				public void onAnimationStart(Animator animation) {
					super.onAnimationStart(animation);

					if (onAnimationStart != null) {
						onAnimationStart.run();
					}
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);

					if (onAnimationEnd != null) {
						onAnimationEnd.run();
					}
				}
			});
			mObjectAnimator.start();
		}
	}

	public void setGuid(String guid) {
		mGuid = guid;

		// Chapters and thumbnails are set up only once the views exist; before onCreateView only
		// mGuid is stored.
		if (mChapterSelectionView != null) {
			mChapterSelectionView.initializeChapters(guid);
			mThumbnailPopOver.setGuid(guid);
		}
	}

	public void pausePlayback() {
		if (mVideoView != null && mVideoView.isPlaying()) {
			mVideoView.pause();
		}
	}

	/**
	 * @return the videoView
	 */
	public VideoView getVideoView() {
		return mVideoView;
	}

	/*
	 * Pauses playback when the battery runs low
	 */
	public class BatteryChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Pauses only an actively playing feature and switches the button icon to play.
			if (mVideoView != null && mVideoDuration != 0 && mVideoView.isPlaying()) {
				mVideoView.pause();
				mPlayPauseButton.setImageResource(R.drawable.ic_player_play_new);
			}
		}
	}
}
