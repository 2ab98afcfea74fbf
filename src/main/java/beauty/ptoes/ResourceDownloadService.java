/*
 * Downloads a resource zip from the url extra and writes it to the sticker, filter or scene file
 * for cateName, chosen by the type extra. It then unzips the file and deletes the archive.
 * Progress goes to the caller's ResultReceiver with result code 8344 and a progress value in the
 * bundle: 0 to 99 while downloading, 100 only after a successful unzip, and -1 on failure, after
 * which the partial zip is deleted. As an IntentService it handles requests one at a time on a
 * worker thread.
 */
package beauty.ptoes;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

import west.resource.FileUtils;

public class ResourceDownloadService extends IntentService {
    public ResourceDownloadService() {
        super("StoreResourceDownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A single bundle is reused for every send, and each send overwrites its progress key.
        Bundle bundle = new Bundle();
        String downloadUrl = intent.getStringExtra("url");
        ResultReceiver receiver = intent.getParcelableExtra("receiver");
        String cateName = intent.getStringExtra("cateName");
        /**
         * 因为滤镜、贴纸、背景放在了同一个IntentService，加了一个表示当前下载的是哪种资源
         */
        String type = intent.getStringExtra("type");
        File zipFile = null;
        InputStream input = null;
        OutputStream output = null;
        try {
            URL url = new URL(downloadUrl);
            URLConnection connection = url.openConnection();
            // Only connecting is limited to 5 seconds; a timeout there arrives as
            // SocketTimeoutException below.
            connection.setConnectTimeout(5000);
            connection.connect();
            // download the file
            int fileLength = connection.getContentLength();
            input = new BufferedInputStream(connection.getInputStream());
            if (type.equalsIgnoreCase("sticker")) {
                zipFile = FileUtils.getStickerZipFile(getApplicationContext(), cateName);
            } else if (type.equalsIgnoreCase("filter")) {
                zipFile = FileUtils.getFilterZipFile(getApplicationContext(), cateName);
            } else if (type.equalsIgnoreCase("scene")) {
                zipFile = FileUtils.getSceneZipFile(getApplicationContext(), cateName);
            }
            // A type that is not sticker, filter or scene leaves zipFile null, which is reported
            // as failure (-1).
            if(zipFile == null){
                input.close();
                bundle.putInt("progress", -1);
                receiver.send(8344, bundle);
                return;
            }
            output = new FileOutputStream(zipFile);
            byte data[] = new byte[1024];
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                total += count;
                // For example, with fileLength 2048 and two 1024-byte reads, progress is 50 and
                // then 100; the cap below turns the 100 into 99, so 100 is sent only after the
                // unzip succeeds.
                int progress = (int) (total * 100 / fileLength);
                progress = progress >= 100 ? 99 : progress;
                bundle.putInt("progress", progress);
                // One progress message goes out per buffer read, before that buffer is written.
                receiver.send(8344, bundle);
                output.write(data, 0, count);
            }
            output.flush();
            // The streams are closed before unzipping so the whole archive is on disk when it is
            // read.
            output.close();
            input.close();
            try {
                FileUtils.unzipFile(zipFile.getPath());
            } catch (Exception e) {
                bundle.putInt("progress", -1);
                receiver.send(8344, bundle);
                if(zipFile != null){
                    zipFile.delete();
                }
                return;
            }
        } catch (SocketTimeoutException e) {
            bundle.putInt("progress", -1);
            receiver.send(8344, bundle);
            if(zipFile != null){
                zipFile.delete();
            }
            return;
        } catch (IOException e) {
            e.printStackTrace();
            bundle.putInt("progress", -1);
            receiver.send(8344, bundle);
            if(zipFile != null){
                zipFile.delete();
            }
            return;
        } finally {
            // Closes what a failed read or write left open; a second close does nothing.
            try {
                if (output != null) output.close();
                if (input != null) input.close();
            } catch (IOException e) {
            }
        }
        // The archive is deleted once unzipFile has returned without error, and then 100 reports
        // completion.
        if(zipFile != null){
            zipFile.delete();
        }
        bundle.putInt("progress", 100);
        receiver.send(8344, bundle);
    }
}
