/*
 * Tests LadderFeed against a local HTTP server that serves a two-team ladder at /ladder, or an
 * empty response with whatever status the test sets. Each test points a feed at the server,
 * registers one Observer that queues every notify argument, and blocks on that queue for the
 * result. The request counter lets a test check how many loads a feed made before giving up.
 */
package au.com.evvafen.sports.model;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The feed job: a feed loads over HTTP, parses, reports failures, retries and falls back to its cache. */
@RunWith(RobolectricTestRunner.class)
public class LadderFeedTest {
    /**
     * Rank 2 comes before rank 1 here, so finding team 3 first in the loaded ladder shows the feed
     * reorders by Rank.
     */
    private static final String LADDER = "[{\"Team\":{\"Id\":7,\"Name\":\"Storm\"},\"Rank\":2,\"Won\":5},"
            + "{\"Team\":{\"Id\":3,\"Name\":\"Panthers\"},\"Rank\":1,\"Won\":6}]";

    private HttpServer server;
    private final AtomicInteger requests = new AtomicInteger();
    /**
     * Volatile because the server thread reads it while the test thread changes it between loads.
     */
    private volatile int status = 200;
    /**
     * Hands each notify argument from whichever thread the feed notifies on to the waiting test
     * thread.
     */
    private final LinkedBlockingQueue<Object> notified = new LinkedBlockingQueue<>();
    private final Observer observer = new Observer() {
        @Override
        public void update(Observable feed, Object arg) {
            notified.add(arg);
        }
    };

    @Before
    public void startServer() throws IOException {
        // Port 0 binds any free port; ladderFeed reads the real port back from the server address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ladder", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                requests.incrementAndGet();
                byte[] body = LADDER.getBytes("UTF-8");
                // A length of -1 tells HttpExchange there is no body, so failure statuses send
                // headers only.
                exchange.sendResponseHeaders(status, status == 200 ? body.length : -1);
                if (status == 200) {
                    OutputStream out = exchange.getResponseBody();
                    out.write(body);
                }
                exchange.close();
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private LadderFeed ladderFeed(String path) {
        LadderFeed feed = new LadderFeed();
        feed.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + path);
        feed.addObserver(observer);
        return feed;
    }

    private Object next() throws InterruptedException {
        // Returns null after the 10 second timeout, so a feed that never notifies fails the test
        // instead of hanging it.
        Object arg = notified.poll(10, TimeUnit.SECONDS);
        assertTrue("the feed notified", arg != null);
        return arg;
    }

    @Test
    public void loadsTheLadderSortedByRank() throws Exception {
        LadderFeed feed = ladderFeed("/ladder");
        feed.startFeed();

        List<?> ladder = (List<?>) next();
        assertEquals(2, ladder.size());
        assertEquals(3, feed.getLadder().get(0).team.getTeamId());
        assertEquals(7, feed.getTeam(7).team.getTeamId());
        feed.stopFeed();
    }

    @Test
    public void anUnreachableUrlNotifiesAnException() throws Exception {
        LadderFeed feed = ladderFeed("/none");
        // Replaces the URL with port 1 on localhost, where the test expects nothing to answer.
        feed.setUrl("http://127.0.0.1:1/ladder");
        feed.startFeed();

        assertTrue(next() instanceof Exception);
        assertNull(feed.getLadder());
    }

    @Test
    public void aOneShotFeedRetriesUntilItsMaximumOfErrors() throws Exception {
        status = 500;
        LadderFeed feed = ladderFeed("/ladder");
        feed.setMaxLoadErrors(3);
        feed.startFeed();

        assertTrue(next() instanceof Exception);
        // A status of 500 fails every load, so all three attempts reach the handler before the
        // exception is notified.
        assertEquals(3, requests.get());
    }

    @Test
    public void aFailedLoadParsesTheCachedBody() throws Exception {
        LadderFeed feed = ladderFeed("/ladder");
        feed.setCache(RuntimeEnvironment.getApplication(), true);
        feed.startFeed();
        assertTrue(next() instanceof ArrayList);

        // Set before the restart so the second load fails and only the body cached by the first
        // load can yield two entries.
        status = 503;
        feed.stopFeed();
        feed.startFeed();
        assertEquals(2, ((List<?>) next()).size());
    }
}
