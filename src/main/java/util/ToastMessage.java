/*
 * Shows a colored AppMsg banner at the bottom of the given activity, picking the color from the
 * requested TYPE.
 */
package util;

import android.app.Activity;
import android.view.Gravity;

import com.devspark.appmsg.AppMsg;
import com.devspark.appmsg.AppMsg.Style;
import com.dalvadex.fourpicturesoneword.R;

public class ToastMessage 
{
    public enum TYPE
    {
        ERROR, SUCCESS, NORMAL, YELLOW
    }

    public ToastMessage() {
    }

    public static void generateMessage(Activity activity, TYPE style, String message)
    {
        Style appMsgStyle;

        // ERROR maps to red, NORMAL to green and YELLOW to yellow; any other value, SUCCESS or
        // null included, falls through to orange.
        if(style == TYPE.ERROR)
            appMsgStyle = new Style(1000, R.color.red);
        else if (style == TYPE.NORMAL)
            appMsgStyle = new Style(1000, R.color.green);
        else if (style == TYPE.YELLOW)
            appMsgStyle = new Style(1000, R.color.yellow);
        else
            appMsgStyle = new Style(1000, R.color.orange);


        final AppMsg appMsg = AppMsg.makeText(activity, message, appMsgStyle);
        // Places the banner at the bottom of the activity before show is called.
        appMsg.setLayoutGravity(Gravity.BOTTOM);
        appMsg.show();
    }
}
