package com.lanrolin.ui.assets;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;

/**
 * Connectivity and image checks shared by the screens.
 */
public class Helper {

    private static Helper instance;
    private Context context;

    public static Helper getInstance() {
        if (instance == null) {
            instance = new Helper();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * @return whether the device has an active, connected network
     */
    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * @return whether the view shows an image yet
     */
    public boolean hasImage(ImageView imageView) {
        return imageView.getDrawable() != null;
    }
}
