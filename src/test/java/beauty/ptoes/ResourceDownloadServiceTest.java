package beauty.ptoes;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.editor.beauty.photo.effect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.ContentServer;
import west.resource.FileUtils;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ResourceDownloadServiceTest {
    private final List<Integer> progress = new ArrayList<>();

    @Test
    public void packUnzipsIntoItsFolderAndFailureIsReported() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String base = context.getString(R.string.server_url);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ContentServer server = new ContentServer(new File("stubs/server/data"), Uri.parse(base).getPort());
        try {
            download(base + "zip/sticker/Cute/1001.zip", "Cats");
            assertEquals(100, (int) progress.get(progress.size() - 1));
            String[] files = new File(FileUtils.getStickerDir(context, "Cats")).list();
            Arrays.sort(files);
            assertEquals(Arrays.asList("icon.webp", "s1.png", "s2.png", "s3.png"), Arrays.asList(files));

            progress.clear();
            download(base + "zip/sticker/Cute/404.zip", "Missing");
            assertEquals(Arrays.asList(-1), progress);
        } finally {
            server.stop();
        }
    }

    private void download(String url, String name) {
        Intent intent = new Intent().putExtra("url", url).putExtra("cateName", name).putExtra("type", "sticker")
                .putExtra("receiver", new ResultReceiver(null) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        assertEquals(8344, resultCode);
                        progress.add(resultData.getInt("progress"));
                    }
                });
        Robolectric.setupService(ResourceDownloadService.class).onHandleIntent(intent);
    }
}
