/*
 * Sets up the flute screen: it loads the main layout, points the hardware volume keys at the music
 * stream, and passes every touch the activity receives to PanView, which plays the notes. The ad
 * view is found and sent a request in onCreate, then called again in onPause, onResume and
 * onDestroy.
 */
package org.eltavo.panflute;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.MotionEvent;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.d_2;

public class PanFlute extends Activity
{
    private AdView adView = null;
    private PanView panView;

    private void loadAd()
    {
        adView = findViewById(R.id.adview);
        b_2 adRequest = new d_2().a();
        adView.a(adRequest);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // The volume keys then adjust the same music stream the SoundPool plays on.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        panView = findViewById(R.id.panview);
        loadAd();
    }

    @Override
    public void onDestroy()
    {
        if (adView != null)
        {
            adView.a();
        }
        // Frees the sound pool that PanView owns; panView must already have been set in onCreate.
        panView.soundPool.release();
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        if (adView != null)
        {
            adView.b();
        }
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (adView != null)
        {
            adView.c();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Returning true marks every touch as handled.
        panView.handleTouch(event);
        return true;
    }
}
