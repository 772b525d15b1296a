// Stand-in for the anti-addiction SDK's view (com.hapi.addiction), which is not served: it follows its
// owner's lifecycle for the user given by setUid and shows nothing; there is no anti-addiction service here.
package com.hapi.addiction;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.lifecycle.LifecycleObserver;

public class PreventAddictionView extends View implements LifecycleObserver {
    private String uid;

    public PreventAddictionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
