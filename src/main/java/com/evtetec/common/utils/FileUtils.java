/*
 * Stores and reads single serialized objects in app-private files. save overwrites the file with
 * one Java-serialized object, and load reads it back, returning null on any failure. clear writes
 * a serialized null, so a later load also yields null.
 */
package com.evtetec.common.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FileUtils {
    public static void save(Context context, Object object, String fileName) throws IOException {
        checkIfFileExists(context, fileName);

        FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
        ObjectOutputStream os = new ObjectOutputStream(fos);
        os.writeObject(object);
        os.close();
    }

    public static <T> T load(Context context, String fileName){
        T object = null;

        try{
            checkIfFileExists(context, fileName);

            FileInputStream fis = context.openFileInput(fileName);
            try {
                ObjectInputStream is = new ObjectInputStream(fis);
                // The cast is unchecked: a stored object of another type is not caught here, but
                // fails where the caller uses it as T.
                object = (T) is.readObject();
                is.close();
            } finally {
                fis.close();
            }
        }catch (Exception e){
            object = null;
        }
        return object;
    }

    private static void checkIfFileExists(Context context, String fileName) throws IOException {
        File file = new File(context.getFilesDir() + "/" + fileName);
        if(!file.exists()){
            file.createNewFile();
        }
    }

    public static void clear(Context context, String fileName) throws IOException {
        FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
        ObjectOutputStream os = new ObjectOutputStream(fos);
        os.writeObject(null);
        os.close();
    }
}
