/*
 * A Robolectric test in which a received file message opens OpenFileAct, which downloads the file
 * and hands it to a viewer. The test seeds an object and a type "300" message into the local
 * server, opens group g20001 as u10001 and clicks the row. It waits for the page's progress to
 * reach "100%", then compares the downloaded bytes and checks the started view intent. Reopening
 * the message must find the local copy and offer to open it. setUp marks shared storage as mounted
 * before anything runs.
 */
package com.dalvadex.sychat.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.chat.ChatAct;
import com.dalvadex.sychat.ui.func.file.OpenFileAct;
import com.dalvadex.sychat.ui.utils.FileUitl;
import com.zenbetec.server.ChatServer;
import com.zenbetec.server.MediaSeed;
import com.zenbetec.testsupport.AppTestSupport;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A file message opens its page, which downloads the file and hands it to a viewer app. */
@RunWith(RobolectricTestRunner.class)
public class FileMessageTest {

    private Application app;
    private ChatServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AppTestSupport.startServer();
        MediaTestSupport.login(app, "u10001");
        // the device's shared storage is mounted
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() throws Exception {
        MediaTestSupport.stopServices();
        AppTestSupport.reset();
    }

    @Test
    public void aFileMessageDownloadsAndOpensInAViewer() throws Exception {
        // Known bytes, compared byte for byte after the download.
        byte[] pdf = "%PDF-1.4 体检须知".getBytes("UTF-8");
        MediaSeed.addObject(server, "notice2026.pdf", pdf, "application/pdf");
        // The object is served from the server's object endpoint under the name it was added with.
        String url = server.getOssEndpoint() + "/notice2026.pdf";
        // The message is from u10002, so it renders on the left. Its urlName is also the local
        // file name that the download is expected to use.
        MediaSeed.addMessage(server, "g20001", "u10002", "300", "{\"nm\":\"体检须知.pdf\",\"ext\":\"pdf\",\"tp\":\"pdf\","
                + "\"urlName\":\"notice2026.pdf\",\"size\":\"1KB\",\"url\":\"" + url + "\"}");
        ChatAct chat = MediaTestSupport.openChat(app, "g20001");
        RecyclerView list = chat.findViewById(R.id.lv_group);
        View row = MediaTestSupport.scrollToRow(list, "体检须知.pdf");
        row.findViewById(R.id.ll_left_item).performClick();
        OpenFileAct page = MediaTestSupport.show(OpenFileAct.class, MediaTestSupport.nextStarted(app, OpenFileAct.class));
        assertEquals("体检须知.pdf", ((TextView) page.findViewById(R.id.tv_name)).getText().toString());

        // downloaded into the app's files, then handed to a PDF viewer through the file provider
        File local = new File(FileUitl.getTempFilePath(app), "notice2026.pdf");
        // The size label reading "100%" marks the download as finished. The test waits up to 10 s
        // for it.
        AppTestSupport.pumpUntil(() -> "100%".contentEquals(((TextView) page.findViewById(R.id.tv_size)).getText()), 10000);
        assertTrue(java.util.Arrays.equals(pdf, Files.readAllBytes(local.toPath())));
        // The viewer receives a content URI with read permission granted, not a raw file path.
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("content", view.getData().getScheme());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // the page then offers to open it again
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_down).getVisibility());

        // a second opening finds the copy and offers to open it
        page.finish();
        row.findViewById(R.id.ll_left_item).performClick();
        OpenFileAct again = MediaTestSupport.show(OpenFileAct.class, MediaTestSupport.nextStarted(app, OpenFileAct.class));
        TextView open = again.findViewById(R.id.tv_down);
        assertEquals(View.VISIBLE, open.getVisibility());
        // Because the copy already exists, the button shows the open-file label instead of
        // starting another download.
        assertEquals(again.getString(R.string.tv_open_file), open.getText().toString());
        open.performClick();
        // Clicking it opens the file again in a PDF viewer.
        assertEquals("application/pdf", shadowOf(app).getNextStartedActivity().getType());
    }
}
