// Stand-in for the closed hi-core SDK: the media store of captured files. It only remembers the context.
package hik.common.hi.core.function.media.manager;

import android.content.Context;

public class HiMediaManager {
    private static final HiMediaManager INSTANCE = new HiMediaManager();
    private Context context;

    public static HiMediaManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
