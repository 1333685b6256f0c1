/*
 * Keeps the app-wide state for the screens: a single instance reachable through getInstance, the
 * image folders built from MediaStore, the current MediaItem and a static edit-mode flag. onCreate
 * stores the instance and fills the folder list at once when storage read permission is already
 * held; otherwise loadFolders must be called after the grant. loadFolders rebuilds the same list
 * in place, so anyone holding the list from getFolderList sees the new contents. isServiceRunning
 * is a static check of running services by class name.
 */
package com.my.foldergallery;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import zenmerel.ganpatiji.activity.MediaItem;

/**
 * The application: holds the image folders read from MediaStore, the current project's media item
 * and the edit-mode flag shared by the screens.
 */
public class MyApplication extends Application {
    /**
     * Set in onCreate; getInstance returns null before the Application has been created.
     */
    private static MyApplication instance;
    public static boolean isEditMode;

    /**
     * The one list handed out by getFolderList; loadFolders clears and refills it rather than
     * replacing it.
     */
    private final ArrayList<ImageFolder> folderList = new ArrayList<>();
    private MediaItem mediaItem;

    /**
     * A folder of the device's images, newest image first.
     */
    public static class ImageFolder {
        public final String name;
        public final ArrayList<String> imagePaths = new ArrayList<>();

        ImageFolder(String name) {
            this.name = name;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // MainActivity loads the folders only on a fresh grant, so an earlier grant loads them here.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadFolders();
        }
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public ArrayList<ImageFolder> getFolderList() {
        return folderList;
    }

    public void setMediaItem(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    /**
     * Reads the device's images through MediaStore, grouped by folder in the order each folder's
     * newest image comes.
     */
    public void loadFolders() {
        folderList.clear();
        // Keyed by the bucket display name, so two folders with the same name merge into one, and
        // a null name becomes a key of its own. Insertion order keeps the query's newest-first
        // order: rows A/1, B/2, A/3 give A{1,3} then B{2}.
        LinkedHashMap<String, ImageFolder> folders = new LinkedHashMap<>();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // With no cursor the list stays empty, because it was already cleared above.
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                String name = cursor.getString(1);
                if (path == null) {
                    continue;
                }
                ImageFolder folder = folders.get(name);
                if (folder == null) {
                    folder = new ImageFolder(name);
                    folders.put(name, folder);
                }
                folder.imagePaths.add(path);
            }
        } finally {
            cursor.close();
        }
        folderList.addAll(folders.values());
    }

    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service; a match needs the fully qualified
        // class name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
