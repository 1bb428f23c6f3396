/*
 * Plays one video whose address arrives in the "videoUrl" intent extra set by start(). onCreate
 * pads the title bar by the top window inset and wires the back button to finish. It then hands
 * the parsed URI to the VideoView and attaches a MediaController plus prepared and error
 * listeners. The progress bar stays visible until the player is prepared, when playback starts, or
 * until an error is reported.
 */
package com.zenrotor.user.video;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.zenrotor.user.R;
import com.zenrotor.user.base.BaseActivity;
import com.zenrotor.user.util.immersive.ImmersiveLayout;

public class VideoActivity extends BaseActivity {

    private ImageView iv_back;
    private VideoView videoView;
    private ProgressBar progressBar;
    private View titleView;
    private String mVideoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        titleView = findViewById(R.id.ly_title);
        videoView = (VideoView) findViewById(R.id.videoView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        ImmersiveLayout.lightNavigationBar(this);
        ImmersiveLayout layout = new ImmersiveLayout(this);
        //给视图增加适配器
        layout.addAdapter(windowInsets -> {
            int top = windowInsets.getPaddingTop();
            // Only the top inset is applied, so the title bar clears the status bar, while left,
            // right and bottom padding are set to zero.
            titleView.setPadding(0, top, 0, 0);
        });
        layout.requestLayout();

        // Read once at creation; a missing extra gives null, which Uri.parse does not accept.
        mVideoUrl = getIntent().getStringExtra("videoUrl");

        iv_back = (ImageView) this.findViewById(R.id.iv_back);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoActivity.this.finish();
            }
        });

        play_rtsp(mVideoUrl);

        MediaController mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                progressBar.setVisibility(View.GONE);
                // Playback begins as soon as the stream is ready, with no user action needed.
                mediaPlayer.start();
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                progressBar.setVisibility(View.GONE);
                // Returning false leaves the error unhandled, so VideoView's own error handling
                // still runs after the spinner is hidden.
                return false;
            }
        });
    }

    /**
     * 手机端播放代码如下：
     *
     * @param URLstring rtsp地址
     */
    private void play_rtsp(String URLstring) {
        Uri uri = Uri.parse(URLstring);
        videoView.setVideoURI(uri);
        videoView.requestFocus();//让VideoView获取焦点
    }

    /**
     * Launching through this helper keeps the extra name in step with what onCreate reads.
     */
    public static void start(Context context, String videoUrl) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("videoUrl", videoUrl);
        context.startActivity(intent);
    }
}
