/*
 * Contract for opening the file manager screen from a given context.
 */
package hik.bussiness.isms.filemanager.launcher;

import android.content.Context;

public interface FileManagerLauncher {
    void start(Context context);
}
