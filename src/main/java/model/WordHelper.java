/*
 * A lazily created shared instance passes each helpWord type to the listener set last; while none
 * is set, helpWord does nothing.
 */
package model;

public class WordHelper {
    private static WordHelper mInstance = null;
    private interfaces.WordHelper mListener;

    public static WordHelper getInstance() {
        if (mInstance == null) {
            mInstance = new WordHelper();
        }
        return mInstance;
    }

    public void setListener(interfaces.WordHelper listener) {
        mListener = listener;
    }

    public void helpWord(int type) {
        if (mListener != null)
            mListener.HelpMe(type);

    }
}
