/*
 * Shows the subscription screen as a looping bundled video behind a container that starts with
 * FirstFragment. restart loads and starts the raw video resource. Turning on looping in the
 * prepared callback keeps it repeating. A result for request code 3232 calls restart again, so the
 * video starts over from the beginning.
 */
package com.belvarel.minecraftbigedition.Activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.belvarel.minecraftbigedition.R;
import com.belvarel.minecraftbigedition.SubFragments.FirstFragment;

public class SubActivity extends AppCompatActivity  {
    FrameLayout frameLayout;
    VideoView videoView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sub);
        frameLayout=findViewById(R.id.frame_layout);
        this.videoView=findViewById(R.id.videoView);
        restart();
        // replace removes whatever the container already holds, so each creation shows a fresh
        // FirstFragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout,
                new FirstFragment()).commit();

    }

    void restart(){
        videoView.setVideoURI(Uri.parse("android.resource://"+ getPackageName()+"/"+R.raw.video));
        videoView.start();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
            }
        });

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==3232){
            restart();
        }
    }
}
