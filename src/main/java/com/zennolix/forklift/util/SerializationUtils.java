package com.zennolix.forklift.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Deep-copies a list by writing it to an in-memory object stream and reading it back, so the copy
 * shares no objects with the original.
 */
public class SerializationUtils {

    /**
     * A copy of the list and of every item in it, made by serializing; null when an item cannot be.
     */
    @SuppressWarnings("unchecked")
    public static <T> ArrayList<T> deepCopy(ArrayList<T> list) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // Every item, and everything it refers to, must be Serializable; otherwise writeObject
            // throws NotSerializableException and the result is null.
            out.writeObject(list);
            // Closing first flushes the buffered bytes, so the whole stream is there to read back.
            out.close();
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
            return (ArrayList<T>) in.readObject();
        } catch (Exception e) {
            LogUtils.logError("SerializationUtils", "deepCopy-" + e.toString());
            return null;
        }
    }
}
