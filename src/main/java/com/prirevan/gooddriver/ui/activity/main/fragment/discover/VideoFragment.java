/*
 * Shows one video full screen: a preview bitmap first, then playback in a VideoView when the user
 * taps play. VideoViewAgent owns the preview image, progress bar, play button and video view. It
 * keeps a playback state and a separate play-request tag, and after each state change it calls
 * onDataSetChanged to recompute which views are visible. The fragment view reads the image and
 * video URLs passed through newInstance, sets the video path, then starts the preview load; if
 * play was requested, playback begins once the bitmap arrives. Fragment show and hide are
 * forwarded to the agent, which starts playback only while shown and pauses on hide.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment.discover;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.json.FlagHolder;
import com.prirevan.gooddriver.f.recommend.DiscoverCache;
import com.prirevan.gooddriver.image.BitmapLoadTask;
import com.prirevan.gooddriver.image.ImageParams;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.custom.CustomVideoView;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.fragment.UIFragment;

public class VideoFragment extends UIFragment
{
    /**
     * Drives the player widgets through a state machine in mState: NONE before any preview has
     * loaded, DONE when ready or finished, START while preparing, then PLAYING and PAUSE.
     * mTagState separately remembers whether playback has been asked for, so it can begin once the
     * preview loads or the fragment is shown again.
     */
    private static class VideoViewAgent extends FlagHolder
    {
        private final static int STATE_NONE = 0;
        private final static int STATE_DONE = -1;

        private final static int STATE_START = 3;
        //开始后暂停状态
        private final static int STATE_PAUSE = 5;
        private final static int STATE_PLAYING = 4;

        /**
         * Set in onStart and cleared in onStop; while it is absent, start() records the request
         * and does nothing more.
         */
        private final static int FLAG_APP_SHOW = 1;

        /**
         * Value of mTagState meaning a play request is pending; any other value, such as the
         * STATE_DONE stored by the completion and error handlers, means none.
         */
        private final static int TAG_STATE_PLAY = 1;

        private ImageView mPreViewImageView;
        private boolean isLoading = false;
        private ProgressBar mProgressBar;
        private ImageView mPlayImageView;
        private String mImageUrl;
        private VideoView mVideoView;
        private String mVideoUrl;
        /**
         * Set in onDestroy so that a preview bitmap arriving later is ignored.
         */
        private boolean isFinishing;

        private int mTagState = STATE_DONE;
        private int mState = STATE_NONE;

        VideoViewAgent(View view)
        {
            // 预览、加载控件
            mVideoView = view.findViewById(R.id.ff_video_vv);
            mPreViewImageView = view.findViewById(R.id.ff_video_preview_iv);
            mProgressBar = view.findViewById(R.id.ff_video_pb);
            mPlayImageView = view.findViewById(R.id.ff_video_btn_iv);

            // Draws the initial NONE, not-loading layout before any listener exists; the play
            // button is then hidden and stays hidden until a preview load finishes.
            onDataSetChanged();
            mPlayImageView.setVisibility(View.GONE);

            View.OnClickListener onClickListener = new View.OnClickListener()
            {
                // The hide callback currently posted on the play button, or null when none is
                // pending; only delayHide and the runnable itself change it.
                private Runnable delayHideRunnable = null;

                // 已在等待隐藏时立即隐藏，否则显示后延时隐藏；delayMills<=0时取消等待
                private void delayHide(long delayMills)
                {
                    if (delayMills > 0)
                    {
                        if (delayHideRunnable != null)
                        {
                            mPlayImageView.removeCallbacks(delayHideRunnable);
                            delayHideRunnable = null;
                            mPlayImageView.setVisibility(View.GONE);
                            return;
                        }
                        delayHideRunnable = new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // Acts only if it is still the pending runnable, so a superseded
                                // one that runs late does nothing.
                                if (delayHideRunnable == this)
                                {
                                    mPlayImageView.setVisibility(View.GONE);
                                    delayHideRunnable = null;
                                }
                            }
                        };
                        mPlayImageView.postDelayed(delayHideRunnable, delayMills);
                        mPlayImageView.setVisibility(View.VISIBLE);
                    } else
                    {
                        if (delayHideRunnable != null)
                        {
                            mPlayImageView.removeCallbacks(delayHideRunnable);
                            delayHideRunnable = null;
                        }
                    }
                }

                @Override
                public void onClick(View v)
                {
                    // Taps on the button act on the playback state: DONE starts playback, PLAYING
                    // pauses, PAUSE resumes, and NONE (no preview yet) falls through to reload the
                    // preview with play requested.
                    if (v == mPlayImageView)
                    {
                        switch (mState)
                        {
                            case STATE_NONE:
                                break;
                            case STATE_DONE:
                                start();
                                return;
                            case STATE_PLAYING:
                                // Cancels any pending auto-hide, so the play icon that
                                // onDataSetChanged shows for PAUSE stays on screen.
                                delayHide(0);
                                mTagState = STATE_DONE;
                                mState = STATE_PAUSE;
                                onDataSetChanged();
                                mVideoView.pause();
                                return;
                            case STATE_PAUSE:
                                delayHide(0);
                                mTagState = TAG_STATE_PLAY;
                                mState = STATE_PLAYING;
                                onDataSetChanged();
                                mVideoView.start();
                                // Hiding the preview keeps the paused frame in view.
                                mPreViewImageView.setVisibility(View.GONE);
                                return;
                            default:
                                return;
                        }
                    } else
                    {
                        // Taps on the preview or video surface: while playing they toggle the
                        // button, showing it for 5 seconds or hiding it at once if a hide is
                        // already pending; with no preview yet they retry the load; otherwise they
                        // are ignored.
                        if (isLoading) return;
                        switch (mState)
                        {
                            case STATE_NONE:
                                break;
                            case STATE_PLAYING:
                                delayHide(5000);
                                return;
                            default:
                                return;
                        }
                    }
                    // Reached only from the NONE cases; setting the tag makes the bitmap callback
                    // in preView call start() once the preview arrives.
                    mTagState = TAG_STATE_PLAY;
                    preView(mImageUrl, mVideoUrl);
                }
            };

            mPlayImageView.setOnClickListener(onClickListener);
            mPreViewImageView.setOnClickListener(onClickListener);
            mVideoView.setOnClickListener(onClickListener);
        }

        /**
         * 停止播放
         */
        private void _onPlayStop()
        {
            // Listeners are removed before stopping, so the stopped player can no longer change
            // mState through them.
            mVideoView.setOnPreparedListener(null);
            mVideoView.setOnCompletionListener(null);
            mVideoView.setOnErrorListener(null);
            mVideoView.stopPlayback();
        }

        /**
         * 显示状态变化
         */
        private void onDataSetChanged()
        {
            // While loading, the preview and spinner cover the screen; the video view stays
            // visible only in START and PLAYING, so a preparing video is not taken out of the
            // layout.
            if (isLoading)
            {
                //loading
                mPreViewImageView.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.VISIBLE);
                mPlayImageView.setVisibility(View.GONE);
                switch (mState)
                {
                    case STATE_NONE:
                    case STATE_DONE:
                    case STATE_PAUSE:
                        mVideoView.setVisibility(View.GONE);
                        break;
                    case STATE_START:
                    case STATE_PLAYING:
                        mVideoView.setVisibility(View.VISIBLE);
                        break;
                }
            } else
            {
                mProgressBar.setVisibility(View.GONE);
                switch (mState)
                {
                    case STATE_NONE:
                    case STATE_DONE:
                        mPreViewImageView.setVisibility(View.VISIBLE);
                        mVideoView.setVisibility(View.GONE);
                        mPlayImageView.setVisibility(View.VISIBLE);
                        mPlayImageView.setImageResource(R.drawable.ic_camera_preview_play);
                        break;
                    case STATE_START:
                        mPreViewImageView.setVisibility(View.VISIBLE);
                        mVideoView.setVisibility(View.VISIBLE);
                        mPlayImageView.setVisibility(View.GONE);
                        break;
                    case STATE_PAUSE:
                        mPreViewImageView.setVisibility(View.GONE);
                        mVideoView.setVisibility(View.VISIBLE);
                        mPlayImageView.setVisibility(View.VISIBLE);
                        mPlayImageView.setImageResource(R.drawable.ic_camera_preview_play);
                        break;
                    case STATE_PLAYING:
                        mPreViewImageView.setVisibility(View.GONE);
                        mVideoView.setVisibility(View.VISIBLE);
                        mPlayImageView.setVisibility(View.GONE);
                        // The pause icon is set even though the button is hidden, so a tap on the
                        // video that reveals it through delayHide shows pause rather than play.
                        mPlayImageView.setImageResource(R.drawable.ic_camera_preview_play_pause);
                        break;
                }
            }
        }

        private void setShowLoading(boolean isLoading)
        {
            this.isLoading = isLoading;
        }

        /**
         * 是否销毁
         */
        public boolean isFinishing()
        {
            return isFinishing;
        }

        //APP生命周期
        public void onDestroy()
        {
            // Checked by the preview callback, which returns early once this is set.
            isFinishing = true;
            mVideoView.stopPlayback();
        }

        public void onStart()
        {
            addFlags(FLAG_APP_SHOW);

            // Only a play request that onStop interrupted is resumed; a finished or never-started
            // video stays as it is.
            if (mTagState == TAG_STATE_PLAY && mState == STATE_PAUSE)
            {
                mVideoView.resume();
                start();
            }
        }

        public void onStop()
        {
            clearFlags(FLAG_APP_SHOW);
            //软件退到后台，若在播放则暂停播放
            if (mState == STATE_PLAYING || mState == STATE_START)
            {
                mState = STATE_PAUSE;
                mVideoView.pause();
            }
        }

        public void preView(String imageUrl, String videoUrl)
        {
            mImageUrl = imageUrl;
            mVideoUrl = videoUrl;
            setShowLoading(true);
            onDataSetChanged();

            ImageParams imageParams;
            // Without an image URL the preview bitmap is taken from the video URL itself, under a
            // different cache policy value than for an image URL.
            if (imageUrl == null)
            {
                imageParams = new DiscoverCache(videoUrl);
                imageParams.setCachePolicy(2);
            } else
            {
                imageParams = new DiscoverCache(imageUrl);
                imageParams.setCachePolicy(1);
            }

            BitmapLoadTask.loadWithCallback(imageParams, new BitmapLoadTask.LoadCallback()
            {
                @Override
                public void onPreExecute()
                {
                }

                @Override
                public void onResult(Bitmap bitmap)
                {
                    if (isFinishing()) return;
                    // A null bitmap leaves mState unchanged, so on a first load it stays NONE and
                    // the redraw shows the play button; tapping it then reruns preView.
                    if (bitmap != null) mState = STATE_DONE;
                    setShowLoading(false);
                    onDataSetChanged();
                    if (bitmap != null)
                    {
                        mPreViewImageView.setImageBitmap(bitmap);
                        // Autoplays only when a tap in the NONE state asked for it; the first load
                        // from the fragment does not, because mTagState starts as STATE_DONE.
                        if (mTagState == TAG_STATE_PLAY) start();
                    }
                }
            });
        }

        public void setVideoPath(String videoFilePath)
        {
            mVideoView.setVideoPath(videoFilePath);
        }

        //开始播放视频
        public void start()
        {
            mTagState = TAG_STATE_PLAY;
            // The request is recorded first, so a call while the fragment is hidden still leaves
            // mTagState set even though nothing else happens.
            if (!containFlags(FLAG_APP_SHOW)) return;

            // 收到播放成功事件时，STATE改为正式播放
            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
            {
                @Override
                public void onPrepared(MediaPlayer mp)
                {
                    // 只有现在在播放才进行处理（有可能onError的时候已经停止，此时不能再设置状态）
                    if (mState == STATE_START)
                    {
                        mState = STATE_PLAYING;
                        setShowLoading(false);
                        onDataSetChanged();
                    }
                }
            });
            // Completion and error both reset to DONE with no pending request, redraw with the
            // play button and release the player through _onPlayStop.
            mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                @Override
                public void onCompletion(MediaPlayer mp)
                {
                    mTagState = STATE_DONE;
                    mState = STATE_DONE;
                    setShowLoading(false);
                    onDataSetChanged();
                    _onPlayStop();
                }
            });
            mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener()
            {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra)
                {
                    mTagState = STATE_DONE;
                    mState = STATE_DONE;
                    setShowLoading(false);
                    onDataSetChanged();
                    _onPlayStop();
                    MessageHelper.showToast("播放异常");
                    // Returning true reports the error as handled, so VideoView shows no error
                    // dialog of its own and the completion listener is not called.
                    return true;
                }
            });

            // START plus loading keeps the preview and spinner over a visible video view until
            // onPrepared switches to PLAYING.
            mState = STATE_START;
            setShowLoading(true);
            onDataSetChanged();
            mVideoView.requestFocus();
            mVideoView.start();
        }
    }

    private class FragmentView extends CommonFragment.CommonFragmentView
    {
        private VideoViewAgent mVideoViewAgent = null;

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.activity_fullscreen_video);

            initView();

            // Keys match those written in newInstance; the agent already exists because initView
            // ran first.
            String imageUrl = getArguments().getString("imageUrl");
            String videoUrl = getArguments().getString("videoUrl");
            // The path is set before preView, so a start() triggered by the preview callback has a
            // source to play.
            mVideoViewAgent.setVideoPath(videoUrl);
            mVideoViewAgent.preView(imageUrl, videoUrl);
        }

        private void initView()
        {
            ((CustomVideoView) findViewById(R.id.ff_video_vv)).setViewSize(0, 0);

            mVideoViewAgent = new VideoViewAgent(getView());
        }

        @Override
        protected void onDestroy()
        {
            super.onDestroy();

            mVideoViewAgent.onDestroy();
        }

        /**
         * Fragment hide and show map to the agent's onStop and onStart, which clear and set the
         * flag that gates playback.
         */
        @Override
        protected void onHide()
        {
            super.onHide();

            mVideoViewAgent.onStop();
        }

        @Override
        protected void onShow()
        {
            super.onShow();

            mVideoViewAgent.onStart();
        }
    }

    /**
     * The argument keys must stay in step with those read in the FragmentView constructor.
     */
    public static VideoFragment newInstance(String imageUrl, String videoUrl)
    {
        VideoFragment f = new VideoFragment();

        Bundle args = new Bundle();
        args.putString("imageUrl", imageUrl);
        args.putString("videoUrl", videoUrl);
        f.setArguments(args);

        return f;
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return new FragmentView(inflater, container, savedInstanceState);
    }
}
