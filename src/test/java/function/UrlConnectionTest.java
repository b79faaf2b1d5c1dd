/*
 * Checks UrlConnection's two fetches against the local server. Each result comes from the listener
 * through a one-slot queue, which the test waits on for up to 20 seconds. A listener call gives
 * its status and content; a poll that times out returns null, and the asserts then throw
 * NullPointerException.
 */
package function;

import android.graphics.Bitmap;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class UrlConnectionTest extends RuntimeCase {
	/**
	 * Capacity one: a second callback in the same test makes add throw IllegalStateException.
	 */
	private final BlockingQueue<Object[]> results = new ArrayBlockingQueue<Object[]>(1);
	private final UrlConnection.UrlConnectionListener listener = (status, exeID, content) -> results
			.add(new Object[] { status, content });

	private Object[] getString(String url) throws InterruptedException {
		new UrlConnection(runtime.activity, runtime.context).getString(url, listener);
		return results.poll(20, TimeUnit.SECONDS);
	}

	@Test
	public void getStringGivesTheTextOfAnOkAnswer() throws Exception {
		Object[] result = getString(serve(200, "reach\n1".getBytes(StandardCharsets.UTF_8)));
		assertEquals(200, result[0]);
		// The body "reach\n1" comes back as "reach1", so its line breaks are dropped.
		assertEquals("reach1", result[1]);
	}

	@Test
	public void getStringGivesNoContentForAnotherStatus() throws Exception {
		Object[] result = getString(serve(404, "missing".getBytes(StandardCharsets.UTF_8)));
		assertEquals(404, result[0]);
		assertNull(result[1]);
	}

	@Test
	public void getStringGivesNoContentWhenTheBodyCannotBeHad() throws Exception {
		String url = serve(200, "1".getBytes(StandardCharsets.UTF_8));
		// A cookie handler that fails on every response makes the body unreadable while the status
		// is still 200; the finally removes it, so later tests run without one.
		CookieHandler.setDefault(new CookieManager() {
			@Override
			public void put(URI uri, Map<String, List<String>> headers) throws IOException {
				throw new IOException("cookie store failed");
			}
		});
		try {
			Object[] result = getString(url);
			assertEquals(200, result[0]);
			assertNull(result[1]);
		} finally {
			CookieHandler.setDefault(null);
		}
	}

	@Test
	public void getStringGivesNoStatusForAMalformedUrl() throws Exception {
		Object[] result = getString("no url");
		// A string that is not a URL gives status -1 and no content.
		assertEquals(-1, result[0]);
		assertNull(result[1]);
	}

	@Test
	public void getBitmapDecodesAPng() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 3x2 RGB PNG is encoded and served, and must decode back to a 3x2 bitmap.
		ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
		new UrlConnection(runtime.activity, runtime.context).getBitmap(serve(200, png.toByteArray()), listener);
		Object[] result = results.poll(20, TimeUnit.SECONDS);
		assertEquals(200, result[0]);
		assertEquals(3, ((Bitmap) result[1]).getWidth());
		assertEquals(2, ((Bitmap) result[1]).getHeight());
	}
}
