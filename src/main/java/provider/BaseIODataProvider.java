package provider;

import android.content.Context;

import interfaces.OnIODataListener;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Keeps a list of objects in the app's private file named by getName().
 */
public abstract class BaseIODataProvider<T> {

    private Context context;
    private OnIODataListener onIODataListener;

    public BaseIODataProvider(Context context) {
        this.context = context;
    }

    public void setOnIODataListener(OnIODataListener onIODataListener) {
        this.onIODataListener = onIODataListener;
    }

    /**
     * Nothing saved yet gives an empty list.
     */
    public ArrayList<T> read() {
        try {
            ObjectInputStream in = new ObjectInputStream(context.openFileInput(getName()));
            try {
                return (ArrayList<T>) in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return new ArrayList<T>();
        }
    }

    /**
     * Writes the whole list, then tells the listener, if one is set, how it went.
     */
    public void save(ArrayList<T> list) {
        boolean saved;
        try {
            ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(getName(), Context.MODE_PRIVATE));
            try {
                out.writeObject(list);
            } finally {
                out.close();
            }
            saved = true;
        } catch (Exception e) {
            saved = false;
        }
        if (onIODataListener != null) {
            if (saved)
                onIODataListener.onDataSaveSuccess();
            else
                onIODataListener.onDataSaveFailure();
        }
    }

    public boolean deleteFile() {
        return context.deleteFile(getName());
    }

    protected abstract String getName();
}
