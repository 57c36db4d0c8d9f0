/*
 * Opens the file manager screen. start launches FilesManagerActivity with a plain intent from the
 * given context, and jumpToFileManager just delegates to start.
 */
package hik.bussiness.isms.filemanager.framework;

import android.content.Context;
import android.content.Intent;

import hik.bussiness.isms.filemanager.launcher.FileManagerLauncher;
import hik.bussiness.isms.filemanager.manager.FilesManagerActivity;

/**
 * 文件管理模块对外的入口
 */
public class FileManagerEntry implements FileManagerLauncher {

    @Override
    public void start(Context context) {
        Intent intent = new Intent(context, FilesManagerActivity.class);
        context.startActivity(intent);
    }

    /**
     * 菜单入口（文件管理），同 {@link #start(Context)}
     */
    public void jumpToFileManager(Context context) {
        start(context);
    }

}
