/*
 * Draws the pan-flute image centred in the view and turns touches on it into notes. The horizontal
 * position picks one of eight pipes, and that pipe's rate replays the single loaded sample at a
 * different pitch. lastIndex and streamId keep state between touch events, so a drag only starts a
 * new note when the pipe changes, and a lift or cancel stops the note.
 */
package org.eltavo.panflute;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class PanView extends View
{
    private final static String TAG = PanView.class.getName();
    /**
     * Playback rates for the pipes from left to right, from half speed (an octave below the
     * sample) up to the sample's own pitch; each is a ratio of powers of 2 and 3.
     */
    private final static float RATES[] = { 0.5f, 9f / 16f, 81f / 128f, 2f / 3f, 3f / 4f, 27f / 32f, 243f / 256f, 1f };

    private final Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.panflute);
    private final Paint paint = new Paint();
    /**
     * Package-private so the activity can release it.
     */
    final SoundPool soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
    private final int soundId = soundPool.load(getContext(), R.raw.panflute, 1);
    /**
     * -1 means no pipe is sounding, so a drag that starts outside the image and moves onto it
     * still starts a note.
     */
    private int lastIndex = -1;
    private int originX;
    private int originY;
    private int streamId = 0;

    public PanView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void handleTouch(MotionEvent event)
    {
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        int width = image.getWidth();
        int height = image.getHeight();
        // This runs before the bounds checks, so lifting a finger outside the image still silences
        // the note.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
        {
            soundPool.stop(streamId);
            lastIndex = -1;
        }
        if (x <= originX)
        {
            return;
        }
        if (x >= width + originX)
        {
            return;
        }
        if (y <= originY)
        {
            return;
        }
        if (y >= originY + height)
        {
            return;
        }
        // Map the horizontal position over the image to one of the eight pipes
        int index = (int) (8f * (event.getX() - originX) / image.getWidth());
        // For example, a width of 400 and a touch 250 px right of originX give 8*250/400 = 5,
        // which plays at rate 27/32.
        index = Math.min(7, Math.max(0, index));
        if (action == MotionEvent.ACTION_DOWN)
        {
            streamId = soundPool.play(soundId, 1f, 1f, 1, 0, RATES[index]);
            lastIndex = index;
        }
        else if (action == MotionEvent.ACTION_MOVE)
        {
            // Staying on the same pipe keeps the note playing; crossing to another pipe restarts
            // it at the new rate.
            if (index != lastIndex)
            {
                soundPool.stop(streamId);
                streamId = soundPool.play(soundId, 1f, 1f, 1, 0, RATES[index]);
                lastIndex = index;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        canvas.drawBitmap(image, originX, originY, paint);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
    {
        // The result is negative when the view is smaller than the bitmap; for example, a
        // 1080-wide view and a 400-wide image give 340.
        originX = width / 2 - image.getWidth() / 2;
        originY = height / 2 - image.getHeight() / 2;
        invalidate();
    }
}
