package west.api;

import android.content.Context;
import android.net.Uri;

import com.editor.beauty.photo.effect.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import beauty.ui.BaseApplication;
import retrofit2.http.parcelable.Resource;
import server.ContentServer;
import west.model.CategoryItem;
import west.model.HomeResponse;
import west.model.QuizItem;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ApiServicesTest {
    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int port = Uri.parse(context.getString(R.string.server_url)).getPort();
        server = new ContentServer(new File("stubs/server/data"), port);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void stickerHomeListsThePacksAndQuizDetailComesById() throws Exception {
        HomeResponse home = ApiServices.getCityService().goMiami().execute().body();
        List<String> packs = new ArrayList<>();
        for (CategoryItem category : home.getData().getLists()) {
            for (Resource pack : category.getPkgList()) {
                packs.add(category.getCateName() + "/" + pack.getName());
            }
        }
        assertEquals(Arrays.asList("Cute/Cats", "Cute/Dogs", "Party/Balloons"), packs);

        QuizItem quiz = ApiServices.getCityService().goWashingtonDetail("103").execute().body().getData();
        assertEquals(103, quiz.getQuizId());
        assertEquals("Which animal are you?", quiz.getTitle());
        assertEquals("180,150", quiz.getResult().getHeadCoord());
    }
}
