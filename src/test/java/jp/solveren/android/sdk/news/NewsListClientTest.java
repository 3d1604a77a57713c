package jp.solveren.android.sdk.news;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.solveren.android.sdk.core.network.service.ServiceEndpoint;
import jp.solveren.android.sdk.network.HttpClientFactory;
import jp.solveren.android.sdk.network.TestServices;
import standin.ServiceServer;

@RunWith(RobolectricTestRunner.class)
public class NewsListClientTest {

    private ServiceServer server;

    @Before
    public void setUp() throws Exception {
        server = new ServiceServer("client1", "secret1", 0).start();
        System.setProperty(ServiceEndpoint.PROPERTY, server.getBaseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(ServiceEndpoint.PROPERTY);
    }

    @Test
    public void theServersNewsAreParsedIntoItems() throws Exception {
        server.users.addNews(2, "Maintenance", "2024-05-01", "<p>Tonight</p>");
        server.users.addNews(1, "Welcome", "2024-04-01", "<p>Hello</p>");

        List<NewsItem> news = new NewsListClient(new HttpClientFactory(), new TestServices("client1", "secret1"),
                new ClientInfoValue("android", "1.13", "live", "client1", "ja")).fetchNews();

        assertEquals(2, news.size());
        assertEquals(2, news.get(0).getId());
        assertEquals("Maintenance", news.get(0).getTitle());
        assertEquals("2024-05-01", news.get(0).getUpdateDate());
        assertEquals("<p>Hello</p>", news.get(1).getBody());
    }
}
