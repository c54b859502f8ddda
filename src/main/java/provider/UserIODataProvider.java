/*
 * Specializes BaseIODataProvider for user objects, returning the user class name from getName; one
 * constructor also registers an OnIODataListener.
 */
package provider;

import android.content.Context;

import interfaces.OnIODataListener;

import model.user;

public class UserIODataProvider extends BaseIODataProvider<user> {

    public UserIODataProvider(Context context, OnIODataListener onIODataListener){
        super(context);
        setOnIODataListener(onIODataListener);
    }
    public UserIODataProvider(Context context){
        super(context);
    }

    @Override
    protected String getName() {
        return user.class.getName();
    }

}
