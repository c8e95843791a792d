package com.fenmezo.thinkspace.seoulpublicapp.util;

import android.os.Build;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

public class ViewEx {
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);
    
    public static int generateViewId() {
    	// View.generateViewId exists only from API 17. Below that, this counter stands in for it.
    	if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1){
        // Retry if another thread changed the counter between get and compareAndSet.
        for (;;) {
            final int result = sNextGeneratedId.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    	}else{
    		return View.generateViewId();
    	}
    }

}
