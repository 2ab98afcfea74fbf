package west.resource;

import android.content.Context;
import android.os.Bundle;

import com.yz.base.SdkConfigBuilder;
import com.yz.base.SdkManager;
import com.yz.event.callback.EventCallback;
import com.yz.module.SdkModule;

import west.analytics.AnalyticsTracker;

public class StatsInitializer {

    private Context context;

    public StatsInitializer(Context context) {
        this.context = context;
    }

    public void start() {
        new SdkConfigBuilder()
                .primaryBase(EncodedConfig.primaryBase)
                .secondaryBase(EncodedConfig.secondaryBase)
                .tertiaryBase(EncodedConfig.tertiaryBase)
                .sizeLimit(52428800L)
                .firstPath(EncodedConfig.firstPath)
                .secondPath(EncodedConfig.secondPath)
                .thirdPath(EncodedConfig.thirdPath)
                .fifthPath(EncodedConfig.fifthPath)
                .fourthPath(EncodedConfig.fourthPath)
                .idBase(EncodedConfig.idBase, "145")
                .firstRoute(EncodedConfig.secondaryBase, EncodedConfig.firstRoutePath)
                .secondRoute(EncodedConfig.secondaryBase, EncodedConfig.secondRoutePath)
                .appKey("YOUR_APP_KEY")
                .init(new EventCallback() {
            @Override
            public void onEvent(String category, String action, String label) {
                AnalyticsTracker.getInstance(StatsInitializer.this.context).trackEventImpl(category, action, label, false);
            }

            @Override
            public void onBundleEvent(String category, Bundle value) {

            }
        });
        SdkManager.getInstance().register(new SdkModule(context, 8));
    }
}
