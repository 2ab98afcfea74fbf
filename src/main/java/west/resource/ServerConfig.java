package west.resource;

import com.editor.beauty.photo.effect.R;

import beauty.ui.BaseApplication;

/**
 * Base URLs of the app's servers, all from the server_url setting (res/values/server.xml), which
 * points at the content server on this machine.
 */
public class ServerConfig {
    public static final String tertiaryUrl = BaseApplication.getInstance().getString(R.string.server_url);
    public static final String tagUrl = tertiaryUrl;
    public static final String statsUrl = tertiaryUrl;
}
