/*
 * Saves screen images and bitmaps as PNG files in the app-private "ticket" directory obtained with
 * getDir, and lists that directory. capture grabs the whole window from the decor view's drawing
 * cache and writes a file named after the current epoch second. It also inserts the same image
 * into the shared MediaStore gallery.
 */
package com.talmetec.ui.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MediaHelper {

    public static void capture(Activity obj) {
        // Names have one-second resolution, so two captures in the same second share one name and
        // the later one overwrites the file.
        String guid =  Long.valueOf(System.currentTimeMillis() / 1000).toString();
        try {
            //创建bitmap对象
            final View rootView = obj.getWindow().getDecorView().getRootView();
            // The drawing cache is switched on only for the grab; createBitmap takes the bitmap
            // before the cache is switched off again.
            rootView.setDrawingCacheEnabled(true);
            Bitmap bmp = Bitmap.createBitmap(rootView.getDrawingCache());
            rootView.setDrawingCacheEnabled(false);
            //获取应用私有的ticket目录
            ContextWrapper cw = new ContextWrapper(obj.getApplicationContext());
            File directory = cw.getDir("ticket", Context.MODE_PRIVATE);
            File file = new File(directory, guid + ".png");
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 100 /*ignored for PNG*/, fos);
            fos.flush();
            fos.close();

            // Runs after the file write, and an exception at any step is caught and printed. So if
            // the gallery insert fails the file exists without a gallery entry, and if the write
            // fails neither exists.
            MediaStore.Images.Media.insertImage(obj.getContentResolver(), bmp, "ticket", "ticket");

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static String[] getFileList(Activity obj, String findStr){
        ContextWrapper cw = new ContextWrapper(obj.getApplicationContext());
        File directory = cw.getDir("ticket", Context.MODE_PRIVATE);
        // Returns file names only, not paths, or null if the directory cannot be listed.
        return directory.list();
    }

    public static String saveToInternalStorage(Bitmap bitmapImage,String fname,Activity obj){
        ContextWrapper cw = new ContextWrapper(obj);
        // path to /data/data/yourapp/app_ticket
        File directory = cw.getDir("ticket", Context.MODE_PRIVATE);
        // Image file inside the ticket directory
        File mypath=new File(directory,fname);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Returns the directory path, not the file path, and does so even if the write failed.
        return directory.getAbsolutePath();
    }

    private Bitmap loadImageFromStorage(String path)
    {
        // Always reads profile.jpg inside path; returns null when that file is missing or cannot
        // be decoded.
        Bitmap b = null;
        try {
            File f=new File(path, "profile.jpg");
            b = BitmapFactory.decodeStream(new FileInputStream(f));
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        return b;
    }

    public static void openMediaFile(File paramFile) {

    }


}
