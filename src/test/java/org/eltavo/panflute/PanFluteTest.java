/*
 * Drives the PanFlute activity under Robolectric and checks layout, drawing, touch-driven sound
 * and the banner's lifecycle. Field initialisers build a fresh activity for each test and reach
 * the pan view's SoundPool through the StopRecorder shadow that @Config installs. Touches go
 * through the activity at pipe positions, and the plays and stops the shadow records are then
 * compared with what each gesture should produce.
 */
package org.eltavo.panflute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.MotionEvent;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PanFluteTest.StopRecorder.class)
public class PanFluteTest
{
    // Robolectric records plays but not stops.
    @Implements(SoundPool.class)
    public static class StopRecorder extends ShadowSoundPool
    {
        /**
         * Stream ids in the order stop was called on this pool.
         */
        final List<Integer> stopped = new ArrayList<>();

        @Implementation
        protected void stop(int streamId)
        {
            stopped.add(streamId);
        }
    }

    private final ActivityController<PanFlute> controller = Robolectric.buildActivity(PanFlute.class).setup();
    private final PanView panView = controller.get().findViewById(R.id.panview);
    private final AdView adView = controller.get().findViewById(R.id.adview);
    private final StopRecorder sounds = Shadow.extract(panView.soundPool);

    // The 240-wide image is centred in the 320x420 pan view: its pipes are 30 wide from x = 40.
    private void touch(int action, float pipe)
    {
        // Pipe p is centred at 40 + 30p + 15, so pipe 2 lands at x = 115; y = 210 is inside the
        // image, which spans 130 to 290.
        controller.get().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 55 + 30 * pipe, 210, 0));
    }

    private List<Float> rates()
    {
        return sounds.getResourcePlaybacks(R.raw.panflute).stream().map(playback -> playback.rate).toList();
    }

    @Test
    public void startShowsPanViewAboveBannerWithRequest()
    {
        assertEquals(420, panView.getHeight());
        assertNotNull(adView.request);
        assertEquals(AudioManager.STREAM_MUSIC, controller.get().getVolumeControlStream());
    }

    @Test
    public void drawsImageCentred()
    {
        Canvas canvas = new Canvas();
        panView.draw(canvas);
        // x = (320 - 240) / 2 = 40, and y = 130 leaves equal margins above and below the image in
        // the 420-high view.
        assertEquals("Bitmap for resource:org.eltavo.panflute:drawable/panflute at (40,130)", ShadowCanvas.visualize(canvas));
    }

    @Test
    public void touchDownPlaysPipeUnderFingerOnlyOverImage()
    {
        touch(MotionEvent.ACTION_DOWN, 2);
        // x = 55 - 45 = 10 is left of the image's edge at 40, so this touch plays nothing.
        touch(MotionEvent.ACTION_DOWN, -1.5f);
        assertEquals(List.of(81f / 128f), rates());
    }

    @Test
    public void glideChangesNoteOnlyOnAnotherPipe()
    {
        touch(MotionEvent.ACTION_DOWN, 0);
        // x = 64 stays within pipe 0 (40 to 70) and plays nothing new; 8.5 gives x = 310, past the
        // image's right edge at 280.
        touch(MotionEvent.ACTION_MOVE, 0.3f);
        touch(MotionEvent.ACTION_MOVE, 8.5f);
        touch(MotionEvent.ACTION_MOVE, 5);
        touch(MotionEvent.ACTION_UP, 5);
        touch(MotionEvent.ACTION_DOWN, -1);
        touch(MotionEvent.ACTION_MOVE, 5);
        assertEquals(List.of(0.5f, 27f / 32f, 27f / 32f), rates());
        assertEquals(3, sounds.stopped.size());
    }

    @Test
    public void liftingOutsideImageStopsNote()
    {
        touch(MotionEvent.ACTION_DOWN, 3);
        touch(MotionEvent.ACTION_UP, 8.5f);
        assertEquals(List.of(1), sounds.stopped);
    }

    @Test
    public void lifecycleReachesBanner()
    {
        controller.pause();
        assertEquals("paused", adView.state);
        controller.resume();
        assertEquals("resumed", adView.state);
        controller.pause().stop().destroy();
        assertEquals("destroyed", adView.state);
    }
}
