// Stand-in for the ad library's banner: it shows no ad, but keeps what the app hands it.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View
{
    /**
     * The real banner has no public request field; this stub keeps the request so the test can
     * check one arrived.
     */
    public b_2 request;
    // The last lifecycle call
    public String state;

    public AdView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void a(b_2 request)
    {
        this.request = request;
    }

    public void a()
    {
        state = "destroyed";
    }

    public void b()
    {
        state = "paused";
    }

    public void c()
    {
        state = "resumed";
    }
}
