/*
 * Loads plugins when the process starts. onCreate calls loadPlugins, which reads a config object
 * and a plugin list from app assets, instantiates each listed class that extends H5XPlugin, names
 * it, hands it the application and config, and keeps it in plugins. H5XActivity later binds every
 * stored plugin to its WebView and offers each activity result to them in list order.
 */
package uni.UNI44A9708;

import android.app.Application;

import com.h5x.plugin.H5XPlugin;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class H5XApplication extends Application {

    /**
     * Filled in file order by loadPlugins; that order decides which plugin sees an activity result
     * first.
     */
    public List<H5XPlugin> plugins = new ArrayList<>();

    public final void loadPlugins() {
        try {
            JSONObject config;
            ByteArrayOutputStream baosConfig = new ByteArrayOutputStream();
            BufferedOutputStream bosConfig = new BufferedOutputStream(baosConfig);
            BufferedInputStream bisConfig = new BufferedInputStream(getAssets().open("h5x/www/config.json"));
            byte[] buffer = new byte[8192];
            int length = 0;
            // Copies the asset in 8 KB chunks until read returns no more bytes.
            while ((length = bisConfig.read(buffer)) > 0)
                bosConfig.write(buffer, 0, length);
            // Closing the buffered stream flushes it; without this before toString, bytes still in
            // the buffer would be missing from the text.
            bosConfig.close();
            bisConfig.close();
            baosConfig.close();
            // toString decodes the bytes with the platform default charset.
            config = new JSONObject(baosConfig.toString());
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            BufferedOutputStream bos = new BufferedOutputStream(baos);
            BufferedInputStream bis = new BufferedInputStream(getAssets().open("h5x/plugins.json"));
            buffer = new byte[8192];
            length = 0;
            while ((length = bis.read(buffer)) > 0)
                bos.write(buffer, 0, length);
            bos.close();
            bis.close();
            baos.close();
            JSONArray pluginsJSONArray = new JSONArray(baos.toString());
            for (int i = 0; i < pluginsJSONArray.length(); i++) {
                JSONObject pluginJSONObject = pluginsJSONArray.getJSONObject(i);
                String name = pluginJSONObject.optString("name");
                String className = pluginJSONObject.optString("class");
                // A failure for one entry, such as an unknown class, no usable no-argument
                // constructor or an exception from onApplicationCreate, is logged and only that
                // entry is skipped.
                try {
                    Class<?> classObject = Class.forName(className);
                    // Classes that are not H5XPlugin subclasses are skipped without any log.
                    if (H5XPlugin.class.isAssignableFrom(classObject)) {
                        H5XPlugin plugin = (H5XPlugin) classObject.newInstance();
                        plugin.setName(name);
                        plugin.onApplicationCreate(this, config);
                        this.plugins.add(plugin);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.loadPlugins();
    }
}
