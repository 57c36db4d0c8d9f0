/*
 * Lazily created singleton that holds the setting views other modules hand in, in insertion order,
 * for PushSetActivity to display.
 */
package hik.business.bbg.tlnphone.push.pushset;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PushSetManager {

    /**
     * Nothing here removes entries, duplicates are kept, and getViews returns this list itself
     * rather than a copy.
     */
    private List<View> views = new ArrayList<>();

    private PushSetManager() {
    }

    public static PushSetManager getInstance() {
        if (instance == null) {
            synchronized (PushSetManager.class) {
                if (instance == null) {
                    instance = new PushSetManager();
                }
            }
        }
        return instance;
    }

    private static PushSetManager instance;

    public void addView(View view){
        this.views.add(view);
    }


    public List<View> getViews(){
        return views;
    }

}
