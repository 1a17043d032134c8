/*
 * Robolectric tests that run DownService against the local AdServer, which each test starts
 * through Env.startServer and stops afterwards. Each test builds the service through create, which
 * wraps its listener in a proxy. The proxy records every callback name, with the second argument
 * when there are two, into calls, and remembers the last DownloadItem or DownloadQueue it was
 * passed. run then starts the command and waits for the callback that ends the download. Results
 * are read from calls, from the service's log lines, from files in the external files directory
 * and from downloadDao's saved positions.
 */
package com.pelvodex.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import com.mobile.app.utils.DownloadReporter;
import com.pelvodex.model.DownloadItem;
import com.pelvodex.model.DownloadQueue;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import testsupport.Env;

@RunWith(RobolectricTestRunner.class)
public class DownServiceTest {
	private AdServer server;
	private Application app;
	private ServiceController<DownService> controller;
	private DownService s;
	/**
	 * Entries look like "onStart" or "onError 2"; a copy-on-write list lets the proxy append while
	 * the test thread reads.
	 */
	private final List<String> calls = new CopyOnWriteArrayList<>();
	/**
	 * Set by the proxy from the listener's first argument; volatile so a value written on another
	 * thread is seen by the test thread.
	 */
	private volatile DownloadItem item;
	private volatile DownloadQueue queue;

	@Before
	public void setUp() throws Exception {
		server = Env.startServer();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	// 建立服务；监听器换成记录每次调用再交给服务自己监听器的代理
	private void create(Intent intent) {
		controller = Robolectric.buildService(DownService.class, intent).create();
		s = controller.get();
		DownloadListener own = s.listener;
		s.listener = (DownloadListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { DownloadListener.class }, (p, m, a) -> {
			if (a[0] instanceof DownloadQueue) queue = (DownloadQueue) a[0]; else item = (DownloadItem) a[0];
			calls.add(m.getName() + (a.length == 2 ? " " + a[1] : ""));
			// Forwarding to the service's own listener keeps its normal reactions, so the tests
			// observe them rather than a replacement.
			return m.invoke(own, a);
		});
	}

	private void create(String id, String path) {
		// The id is the key that downloadDao positions are stored under, as the saveProgress calls
		// with the same id show.
		create(new Intent(app, DownService.class).putExtra("id", id).putExtra("url", server.baseUrl() + path).putExtra("name", path));
	}

	// 开始下载，等到结束的调用（onComplete/onError/onQueueStatus），返回它
	private String run() throws InterruptedException {
		controller.startCommand(0, 1);
		// The pattern matches onComplete, onError and onQueueStatus but not onStart or onProgress;
		// calls is not cleared here, so a test that runs twice must clear it itself.
		Env.until(() -> calls.stream().anyMatch(c -> c.matches("on[CEQ].*")));
		return calls.get(calls.size() - 1);
	}

	private File file(String name) {
		return new File(s.getExternalFilesDir(null), name);
	}

	private List<String> logs(String part) {
		// Messages keep their trailing newline, which the mirror check's endsWith depends on.
		return ShadowLog.getLogsForTag("DownService").stream().map(l -> l.msg).filter(m -> m.contains(part)).collect(Collectors.toList());
	}

	@Test
	public void reportedDownloadComesDownInThreePartsFromTheMirrorsAndOpensTheInstaller() throws Exception {
		// Reporting starts the service; create builds from the intent captured by the shadow
		// application, and the later lookup under "7" matches the 7 passed here.
		new DownloadReporter(app, "幸运转盘", "", server.baseUrl() + "files/luckywheel.apk", null, "com.example.luckywheel", 7).report();
		create(shadowOf(app).getNextStartedService());
		assertEquals("onComplete", run());
		List<String> parts = logs("号线程，数据源");
		assertEquals(3, parts.size());
		for (int i = 0; i < 3; i++) {
			// Parts alternate between the two mirrors: parts 0 and 2 use mirrorHosts()[0], part 1
			// uses mirrorHosts()[1].
			assertTrue(parts.get(i).endsWith(server.mirrorHosts()[i % 2] + "/files/luckywheel.apk\n"));
		}
		assertArrayEquals(server.content("luckywheel.apk"), Files.readAllBytes(item.getFile().toPath()));
		assertTrue(item.getServerMd5().equals(item.getFileMd5()));
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Uri.fromFile(item.getFile()), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// After completion, all five saved start positions for id 7 read back as zero, even though
		// only three parts ran.
		assertArrayEquals(new long[5], s.downloadDao.getStartPositions("7"));
	}

	@Test
	public void partlyDownloadedFileResumesFromTheSavedPositions() throws Exception {
		create("8", "files/luckywheel.apk");
		byte[] data = server.content("luckywheel.apk");
		int p = data.length / 3;
		// The file holds exactly the first p+1001 bytes, so both saved positions point into real
		// data; for a length of 3000, p is 1000 and the saves are 1001 and 2001.
		Files.write(file("luckywheel.apk").toPath(), Arrays.copyOf(data, p + 1001));
		s.downloadDao.saveProgress("8", 0, p + 1);
		s.downloadDao.saveProgress("8", 1, p + 1001);
		assertEquals("onComplete", run());
		List<String> done = logs("数据大小为");
		// Each part's log line must show these amounts after "-> ", in part order; part 2 had
		// nothing saved, so it shows 0.
		int[] resumed = { p + 1, 1000, 0 };
		for (int i = 0; i < 3; i++) {
			assertTrue(done.get(i).contains("-> " + resumed[i] + " "));
		}
		assertArrayEquals(data, Files.readAllBytes(item.getFile().toPath()));
	}

	@Test
	public void completeFileWithTheServerMd5CompletesWithoutDownloading() throws Exception {
		create("9", "files/puzzle.apk");
		Files.write(file("puzzle.apk").toPath(), server.content("puzzle.apk"));
		run();
		// No onProgress and no per-part log: a full file matching the server MD5 completes without
		// fetching anything.
		assertEquals(Arrays.asList("onStart", "onComplete"), calls);
		assertTrue(logs("号线程").isEmpty());
	}

	@Test
	public void failedDownloadsSetTheirCodeAndAreToastedAfterTheRetries() throws Exception {
		// Adding notes.txt makes the second case reach a served file, so its error code differs
		// from the two missing-file cases.
		server.files.put("notes.txt", 100);
		// Each row pairs the expected error code with a path; a missing file under files/ and
		// under go/ both give 1.
		String[][] cases = { { "1", "files/missing.apk" }, { "4", "files/notes.txt" }, { "1", "go/missing.apk" } };
		for (int i = 0; i < cases.length; i++) {
			calls.clear();
			create(String.valueOf(i), cases[i][1]);
			assertEquals("onError " + cases[i][0], run());
			// The id in the text is the loop index i, since create received String.valueOf(i).
			String text = "下载错误类为：" + cases[i][0] + " 重复下载次数为: 4  资源id： " + i;
			Env.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		}
	}

	@Test
	public void fileWithAnotherMd5EndsInError2() throws Exception {
		create("10", "files/puzzle.apk");
		// A zero-filled file, with part 0's progress saved at its full length, cannot match the
		// server MD5, so the service ends with error code 2.
		Files.write(file("puzzle.apk").toPath(), new byte[204800]);
		s.downloadDao.saveProgress("10", 0, 204800);
		assertEquals("onError 2", run());
	}

	@Test
	public void queueStoppedDuringTheDownloadEndsWithStatus7() throws Exception {
		create("11", "files/puzzle.apk");
		// Replacing downloadDao after create but before run makes the service use this one; queue
		// is already set by the proxy's onStart call when the lookup stops it.
		s.downloadDao = new DownloadDao(s) {
			public long[] getStartPositions(String id) {
				queue.setStopped(true);
				return super.getStartPositions(id);
			}
		};
		assertEquals("onQueueStatus 7", run());
		assertEquals(Arrays.asList("onStart", "onQueueStatus 7"), calls);
		// A single elapsed-time line is logged even though the download stops early.
		assertEquals(1, logs("消耗了").size());
	}

	@Test
	public void failedAttemptStopsItsThreadsBeforeTheRetry() throws Exception {
		create("12", "files/luckywheel.apk");
		AtomicInteger saves = new AtomicInteger(), starts = new AtomicInteger();
		s.downloadDao = new DownloadDao(s) {
			public long[] getStartPositions(String id) {
				// Only the second lookup, made by the retry after the failed first attempt, stops
				// the queue.
				queue.setStopped(starts.incrementAndGet() == 2);
				return super.getStartPositions(id);
			}

			public void saveProgress(String id, int index, long position) {
				saves.incrementAndGet();
				try {
					// Slowing each save by 20 ms keeps threads from the failed attempt busy saving
					// if they were not stopped.
					Thread.sleep(20);
				} catch (InterruptedException e) {
				}
				super.saveProgress(id, index, position);
			}
		};
		DownloadListener recorded = s.listener;
		s.listener = (DownloadListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { DownloadListener.class }, (p, m, a) -> {
			// Throwing on every onProgress makes the first attempt fail; all other calls still
			// reach the recording proxy.
			if (m.getName().equals("onProgress")) throw new IllegalStateException("进度出错");
			return m.invoke(recorded, a);
		});
		assertEquals("onQueueStatus 7", run());
		int saved = saves.get();
		Thread.sleep(500);
		// At 20 ms per save, a thread still running would add about 25 saves in 500 ms, so at most
		// 6 shows the first attempt's threads have stopped.
		assertTrue(saves.get() - saved <= 6);
	}
}
