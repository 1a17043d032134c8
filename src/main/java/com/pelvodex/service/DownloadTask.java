/*
 * Downloads one queued item into a file by splitting the byte range across several worker threads,
 * then reports progress, completion or failure to the service listener. `run` drives a retry loop
 * around `download`, which probes the URL, checks for a finished local copy, and starts one
 * `DownloadThread` per segment. `download` then polls the threads once per second to sum progress,
 * restart failed segments and stop the whole set after long stalls. `chooseFastestSource` records
 * the fastest URL in `params`, which restarts prefer. The MD5 helpers compare the finished file
 * with a server checksum held in `md5Map`, falling back to a package-archive check for `.apk`
 * files.
 */
package com.pelvodex.service;

import android.content.pm.PackageManager;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import com.pelvodex.model.DownloadItem;
import com.pelvodex.model.DownloadQueue;
import com.pelvodex.model.DownloadWorker;
import com.pelvodex.util.DownloadThread;
import com.pelvodex.util.HttpRequester;
import com.pelvodex.util.Md5Utils;
import com.pelvodex.util.NetworkUtils;
import org.json.JSONObject;

final class DownloadTask
	implements Runnable
{

	/**
	 * Returns the last index whose entry equals `serverUrl`, or 0 when none matches, so an unknown
	 * URL is treated like the first mirror.
	 */
	private static int indexOf(String serverUrl, String adArr[])
	{
		int sameIndex = 0;
		for(int index = 0; index < adArr.length; index++)
			if(serverUrl.equals(adArr[index]))
				sameIndex = index;

		return sameIndex;
	}

	/**
	 * Reads each thread's current speed, stores the fastest thread's URL under "url" in `map`, and
	 * stops and cancels threads that fall below 60% of that speed on a different URL.
	 */
	private void chooseFastestSource(DownloadWorker downWorkers[], Map map)
	{
		DownloadThread thread[] = new DownloadThread[downWorkers.length];
		for(int i = 0; i < downWorkers.length; i++)
			thread[i] = downWorkers[i].getThread();

		long fSpeedArr[] = new long[thread.length];
		for(int i = 0; i < thread.length; i++)
			fSpeedArr[i] = thread[i].getSpeed();

		// Slot 0 holds the top speed and slot 1 its index; if every speed is 0, index 0 stays
		// chosen.
		long fastestSpeed[] = new long[2];
		for(int i = 0; i < fSpeedArr.length; i++)
			if(fastestSpeed[0] < fSpeedArr[i])
			{
				fastestSpeed[0] = fSpeedArr[i];
				fastestSpeed[1] = i;
			}
		// 查看每个线程的连接速率，取出速率最高的thread
		service.logDebug(fastestSpeed[1] + " 号下载最快，下载数据为：" + fastestSpeed[0] + "  数据源：" + downWorkers[(int)fastestSpeed[1]].getThread().getUrl());

		// 保存最快的url
		map.put("url", thread[(int)fastestSpeed[1]].getUrl().toString());

		// Example: with a fastest speed of 1000, a thread at 500 is under 600 and is stopped,
		// unless it already uses the fastest URL.
		for(int index = 0; index < fSpeedArr.length; index++)
			if(fastestSpeed[0] * 0.6D > fSpeedArr[index])
			{
				if(!thread[index].getUrl().toString().equals(thread[(int)fastestSpeed[1]].getUrl().toString()))
				{
					thread[index].setStopped(true);
					thread[index].setCancelled(true);
					service.logDebug(index + " 号，下载速度不及格，暂停");
				} else
				{
					service.logDebug(index + "虽然下载不及格,但已经使用高速地址，无需暂停重启\n");
				}
			} else
			{
				service.logDebug((int)fastestSpeed[1] + " 号线程已经完成任务， " + index + "号线程下载速度及格，无需转用地址 \n");
			}

	}

	/**
	 * Returns 6 when a complete local copy is already verified, 1 when every segment finished, 4
	 * when the queue was stopped, 2 on any exception, and 0 if the loop ends any other way.
	 */
	private int download(int retry)
	{
		int errorCode = 1;
		DownloadItem downItem = queue.getItem();
		// Records this item's id as active for the task; the value is always null.
		activeIds.put(downItem.getId(), null);
		DownloadWorker downWorkers[] = null;
		try
		{
			HttpURLConnection conn = NetworkUtils.openConnection(downItem.getUrl());
			int resCode = conn.getResponseCode();
			// A non-200 reply or a non-positive length aborts the attempt; only a 404 marks the
			// item with error code 1.
			if(resCode != 200 || conn.getContentLength() <= 0)
			{
					if(resCode == 404) {
						downItem.setErrorCode(1);
					}
						conn.disconnect();
						throw new Exception(downItem.getId() + ": 请求地址：" + downItem.getUrl() + "\n返回状态码：" + resCode + "数据长度：" + conn.getContentLength());


			}

			// Uses the connection's final URL, so the path and mirror list are built from the
			// address after any redirect.
			URL url = conn.getURL();
			int contentLen = conn.getContentLength();
			conn.disconnect();
			downItem.setTotalSize(contentLen);
			File downDirFile = new File(downItem.getSaveDir());
			downDirFile.mkdirs();
			String serverUrl = url.toString();
			String path = url.getPath();

			// 获取服务器返回的真实下载地址
			service.logDebug(downItem.getId() + "   得到的长地址路径：" + path);
			service.logDebug(downItem.getId() + "   得到的长地址: " + serverUrl);
			service.logDebug(downItem.getId() + "   得到的数据大小：" + contentLen);

			// A path whose suffix fails the check aborts the attempt: error code 1 if it points at
			// a 404.html page, otherwise 4.
			if(!service.checkSuffix(path))
			{
				String mirrorUrl = (String)urlMap.get(downItem.getId());
				if(mirrorUrl != null && !mirrorUrl.equals(""))
					service.checkSuffix(mirrorUrl);

				if(path != null && path.contains("404.html")){
					downItem.setErrorCode(1);
				}

				else {
					downItem.setErrorCode(4);
				}

				throw new Exception(downItem.getId() + "   错误类型：后缀不匹配\n请求地址：" + downItem.getUrl() + "\n返回的长地址为：" + serverUrl);
			}
			// `createNewFile` leaves an existing file untouched, so `length()` below returns the
			// bytes from an earlier run, or 0 for a new file.
			File targetFile = new File(downDirFile, downItem.getFileName());
			targetFile.createNewFile();
			downItem.setFile(targetFile);
			long fileLen = targetFile.length();
			// An exact size match counts as finished only if MD5 or, without a server checksum,
			// the APK check passes; otherwise it falls through and downloads again.
			if(contentLen == fileLen)
			{
				service.logDebug(downItem.getId() + "   本地已经存在，该文件：" + targetFile.getAbsolutePath() + "\n,正在进行md5验证");
				if(fetchServerMd5(downItem, serverUrl))
				{
					if(verifyMd5(downItem, targetFile))
						return 6;
				} else
				if(downItem.getSuffix().equals(".apk") && isValidApk(targetFile))
				{
					service.logDebug(downItem.getId() + "   该文件：" + targetFile.getAbsolutePath() + "\n,无法获取服务端，md5值仅做简单 apk验证");
					return 6;
				}
			} else
			if(fileLen > contentLen)
			{
				// A local file longer than the server's content cannot be resumed, so both the
				// saved offsets and the file are discarded.
				service.downloadDao.deleteProgress(downItem.getId());
				targetFile.delete();
			} else
			if(fileLen == 0L)
				service.downloadDao.deleteProgress(downItem.getId());

			// A checksum already in `md5Map` from an earlier attempt is reused; otherwise it is
			// fetched in the background.
			String serverMd5 = (String)md5Map.get(downItem.getId());
			service.logDebug(downItem.getId() + ":  获取服务端md5");
			if(serverMd5 == null || serverMd5.equals(""))
			{
				// 异步获取服务端md5，不影响下载开始
				Md5FetchTask task = new Md5FetchTask(this, downItem, serverUrl);
				service.executor.execute(task);
			} else
			{
				service.logDebug("md5 已经有了,别在找阿明了");
			}
			String urlArr[] = buildMirrorUrls(serverUrl);
			// Saved per-segment offsets from an earlier attempt let each segment resume where it
			// stopped.
			long startPosArr[] = service.downloadDao.getStartPositions(downItem.getId());

			// 按文件大小(MB)决定线程数，第3次重试时只用一个线程
			int perDownThreadNum = contentLen / 1024 / 1024 <= 0 ? 1 : contentLen / 1024 / 1024 < 9 ? 3 : contentLen / 1024 / 1024 <= 10 ? 1 : 5;
			// Thread count by whole megabytes: 0 gives 1, 1 to 8 give 3, 9 or 10 give 1, above 10
			// gives 5. The fourth attempt (retry 3) always uses one thread.
			perDownThreadNum = retry == 3 ? 1 : perDownThreadNum;
			// Segment size is rounded up. Example: 10 bytes over 3 threads gives 4.
			int perDownDataSize = contentLen % perDownThreadNum == 0 ? contentLen / perDownThreadNum : contentLen / perDownThreadNum + 1;
			downWorkers = new DownloadWorker[perDownThreadNum];
			for(int index = 0; index < downWorkers.length; index++)
			{
				// Example with size 4 and length 10: segment 0 covers 0–4, segment 1 covers 5–8,
				// and segment 2 covers 9–10, because the last segment always ends at `contentLen`.
				long tem_startPosition = index == 0 ? 0 : index * perDownDataSize + 1;
				long startPosition = index == 0 ? 0 : index * perDownDataSize + 1;
				// A saved offset further along than the segment start wins, which resumes the
				// segment.
				startPosition = startPosArr[index] < startPosition ? startPosition : startPosArr[index];
				long endPosition = (index + 1) * perDownDataSize;
				endPosition = endPosition <= contentLen ? endPosition : contentLen;
				if(index == downWorkers.length - 1)
					endPosition = contentLen;
				service.logDebug(downItem.getId() + "   " + index + " 号，线程下载到的数据大小为 -> " + (startPosition - tem_startPosition) + "  tem_startPosition = " + tem_startPosition + "  startPosition =  " + startPosition + "    endPosition = " + endPosition);

				// Spreads segments over the mirrors and shifts them with each retry. Example: with
				// 3 mirrors, segment 1 on retry 2 uses mirror 0.
				String useDownUrl = urlArr[(index + retry) % urlArr.length];
				DownloadThread thread = new DownloadThread(service, downItem, index, new URL(useDownUrl), targetFile, startPosition, endPosition, startPosition);
				downWorkers[index] = new DownloadWorker(index, 0, thread);
				// A segment already fully downloaded is marked finished instead of started, so the
				// completion check still counts it.
				if(endPosition > startPosition)
					service.executor.execute(downWorkers[index].getThread());
				else
					downWorkers[index].getThread().setFinished(true);
				service.logDebug(downItem.getId() + "   " + index + "号线程，数据源  \n-> " + useDownUrl + "\n");
			}

			boolean isEnd = false;
			long downSize = 0;
			long oldSpot = 0;
			int timeSpot = 0;
			long reDownSize = 0L;
			int remainder = contentLen % perDownThreadNum;
			// Polls about once per second (see the sleep at the loop end); `oldSpot` keeps the
			// previous total so each pass can compute bytes per second.
			for(; !isEnd && !queue.isStopped(); oldSpot = downSize)
			{
				// Starts the total at the remainder of `contentLen` divided by the thread count,
				// before adding each segment's progress.
				downSize = remainder;

				// 定期选出最快的线程并保存其地址
				timeSpot++;
				// Equality, not a modulo, so this timed check runs only once per attempt, on the
				// 15th poll.
				if(timeSpot == checkInterval) {
					chooseFastestSource(downWorkers, this.params);
				}
				// 累计已下载大小，并重启提前停止的线程
				for(int index = 0; index < downWorkers.length; index++)
				{
					// Adds each thread's position past the previous segment's end; segment 0
					// counts from 0.
					downSize = (index - 1 < 0 ? downWorkers[index].getThread().getCurrentPosition() - 0L : downWorkers[index].getThread().getCurrentPosition() - downWorkers[index - 1].getThread().getEndPosition()) + downSize;
					// 重新开启提前停止的下载线程
					if(!NetworkUtils.isNetworkAvailable(service) || !downWorkers[index].getThread().isFailed() || downWorkers[index].getThread().isFinished())
						continue;
					// Re-reads saved offsets so a restarted segment resumes from its latest
					// persisted position.
					startPosArr = service.downloadDao.getStartPositions(downItem.getId());
					int id = downWorkers[index].getThread().getIndex();
					downWorkers[id].setErrorCount(downWorkers[id].getErrorCount() + 1);
					// More than 10 restarts of one segment abort the whole attempt through the
					// catch block.
					if(downWorkers[id].getErrorCount() > 10)
						throw new Exception(downItem.getId() + "   " + id + " 号线程，错误次数太多了，算了吧，放弃！！等待下轮下载吧!\n引用的下载地址：" + downWorkers[id].getThread().getUrl());
					// Recomputes the segment bounds with the same formula as the initial split.
					long startPosition = id == 0 ? 0 : (id * perDownDataSize) + 1;
					startPosition = startPosArr[id] < startPosition ? startPosition : startPosArr[id];
					long endPosition = (id + 1) * perDownDataSize;
					if(endPosition > contentLen)
						endPosition = contentLen;
					if(startPosition < endPosition)
					{
						service.logDebug(downItem.getId() + "   " + id + "号线程，错误次数： " + downWorkers[id].getErrorCount() + " 未完成分配的下载任务提前停止，现重新开启，继续下载..\n");
						String errUrl = downWorkers[id].getThread().getUrl().toString();
						// Moves to the mirror after the one that failed, wrapping to the first
						// mirror.
						String redoUrl = urlArr[(indexOf(errUrl, urlArr) + 1) % urlArr.length];
						// 优先使用最快线程的地址
						String oldUrl = (String)params.get("url");
						// The fastest URL from `params` replaces the next mirror unless it is the
						// URL that just failed.
						if(oldUrl != null && oldUrl.length() > 0 && !errUrl.equals(oldUrl))
						{
							service.logDebug(id + "号线程，使用高速地址...\n");
							redoUrl = oldUrl;
						}
						service.logDebug(downItem.getId() + "   " + id + "号线程，数据源 \n-> " + redoUrl + "\n");
						DownloadThread thread = new DownloadThread(service, downItem, id, new URL(redoUrl), targetFile, startPosition, endPosition, startPosition);
						downWorkers[id].setThread(thread);
						service.executor.execute(downWorkers[id].getThread());
						Thread.sleep(500L);
						continue;
					}
					// No bytes left in this segment, so it is marked finished and the fastest
					// source is chosen again from the updated threads.
					downWorkers[index].getThread().setFinished(true);
					chooseFastestSource(downWorkers, this.params);
				}

				// 全部线程下载完成则退出循环
				isEnd = true;
				for(int index = 0; index < downWorkers.length; index++)
					if(!downWorkers[index].getThread().isFinished())
					{
						isEnd = false;
						break;
					}

				if(isEnd)
				{
					service.downloadDao.updateState(2, downItem.getId());
					downItem.setState(1);
					break;
				}
				// Bytes gained since the previous poll, roughly bytes per second.
				int speed = (int)(downSize - oldSpot);
				// 求出速度的平均值
				int avgSpeed = timeSpot != 1 ? averageSpeed(timeSpot, speed, speedMap) : 0;

				// 连续20秒没有数据时，暂停全部线程
				if(speed == 0)
				{
					// `reDownSize` counts consecutive zero-progress polls and resets on any
					// progress.
					if(++reDownSize >= 20L)
					{

						// After 20 idle polls, every thread is stopped and cancelled, and the
						// speed history and fastest URL are cleared.
						for(int index = 0; index < downWorkers.length; index++)
						{
							Thread.sleep(100L);
							if(downWorkers[index] != null)
							{
								downWorkers[index].getThread().setStopped(true);
								downWorkers[index].getThread().setCancelled(true);
							}
						}
						reDownSize = 0L;
						speedMap.clear();
						params.clear();
						service.logDebug(downItem.getId() + ": 等了 20秒了，还是没有数据，暂停之前的下载，重新开启");
					}
				} else
				{
					reDownSize = 0L;
				}
				downItem.setDownloadedSize(downSize);
				downItem.setSpeed(avgSpeed);
				if(service.listener != null)
					service.listener.onProgress(downItem, avgSpeed, (int)downSize, contentLen);
				Thread.sleep(1000L);
			}

			service.logDebug(downItem.getId() + ": 消耗了：" + timeSpot + "秒");
			// State 1 is set only when every segment finished; a final full-progress callback
			// follows.
			if(downItem.getState() == 1)
			{
				errorCode = 1;
				if(service.listener != null)
					service.listener.onProgress(downItem, 0, contentLen, contentLen);
				return errorCode;
			}
			if(queue.isStopped())
			{
				errorCode = 4;
				for(DownloadWorker worker : downWorkers)
				{
					DownloadThread thread = worker.getThread();
					thread.setStopped(true);
					thread.setCancelled(true);
				}

				return errorCode;
			}
			// Reached only if the loop exits without completion or a queue stop; `run` treats 0
			// like a failure and retries.
			return 0;

		}
		catch(Exception e)
		{
			// Stops any started segment threads so they do not keep writing into the file a retry
			// will reuse.
			errorCode = 2;
			// 停掉已开启的下载线程，免得与重试的线程同时写同一个文件
			for(int index = 0; downWorkers != null && index < downWorkers.length; index++)
				if(downWorkers[index] != null)
				{
					downWorkers[index].getThread().setStopped(true);
					downWorkers[index].getThread().setCancelled(true);
				}
			service.logError(e);
		}
		return errorCode;
	}

	// 求出速度的平均值
	private synchronized int averageSpeed(int index, int speed, Map m)
	{
		// Averages up to 10 entries from a 20-slot ring keyed by poll number modulo 20; slots with
		// no entry count as 0.
		int velocityAvg = 0;
		long key = 0L;
		try
		{
			// Example: poll 23 overwrites slot "3", so the map never holds more than 20 entries.
			m.put(String.valueOf(index % 20), speed);
			long flag = m.size();
			int count = 0;
			int velocityCount = 0;
			// Reads keys counting down from the map size modulo 20. Example: size 4 reads keys 4,
			// 3, 2 and 1.
			for(; flag > 0L && count < 10; count++)
			{
				key = flag-- % 20L;
				Integer temp = (Integer)m.get(String.valueOf(key));
				int velocity = temp != null ? temp.intValue() : 0;
				if(temp == null)
					service.logDebug("************  ahahaahahahahahahah  ****************");
				velocityCount += velocity;
			}

			// Divides by the number of keys read, which is at most 10 and never 0.
			velocityAvg = velocityCount / (count != 0 ? count : 1);
		}
		catch(Exception e)
		{
			service.logDebug("出错的key = " + key);
			service.logError(e);
		}
		return velocityAvg;
	}

	// 验证MD5
	private boolean verifyMd5(DownloadItem item, File file)
	{
		// Stores both checksums on the item, so the listener can see them even when verification
		// fails.
		boolean ok = false;
		String serverMd5 = (String)md5Map.get(item.getId());
		String fileMd5 = Md5Utils.getFileMd5(file.getAbsolutePath());
		item.setFileMd5(fileMd5);
		item.setServerMd5(serverMd5);
		service.logDebug(item.getId() + ": serverMd5 = " + serverMd5 + "\nfileMd5 = " + fileMd5);
		// Only the file checksum is lowercased, so a server checksum given in uppercase never
		// matches.
		if(serverMd5 != null && fileMd5 != null && fileMd5.toLowerCase().equals(serverMd5))
			ok = true;
		else
		{
			service.logDebug("该文件：" + file.getAbsolutePath() + "\n,无法获取服务端，md5值仅做简单 apk验证");
			// The APK fallback is used only when no server checksum is known, not when the two
			// checksums differ.
			if(serverMd5 == null && item.getSuffix().equals(".apk"))
				ok = isValidApk(file);
		}
		return ok;
	}

	// 获取MD5
	boolean fetchServerMd5(DownloadItem item, String url)
	{
		// Tries up to 5 requests, but only exceptions lead to another try; any parsed reply
		// returns at once.
		int i = 0;
		do
		{
			if(i >= 5)
				break;
			try
			{
				String nameArr[] = {
						"id", "url"
				};
				String valueArr[] = {
						item.getId(), url
				};
				String result = HttpRequester.getInstance().request(DownService.md5Url, nameArr, valueArr);
				JSONObject json = new JSONObject(result);
				service.logDebug(item.getId() + ":  获取服务端md5,结果：" + result);
				// Status 1 means the checksum is in `data.md5`.
				if(json.getInt("status") == 1)
				{
					String md5 = json.getJSONObject("data").getString("md5");
					md5Map.put(item.getId(), md5);
					return true;
				} else
				{
					// Stores null for any other status, so `verifyMd5` can still use the APK
					// fallback.
					md5Map.put(item.getId(), null);
					return false;
				}
			}
			catch(Exception e) { service.logError(e); }
			i++;
		} while(true);
		return false;
	}

	/**
	 * Counts a file as a valid APK when the package manager can read its archive info; any
	 * exception counts as invalid.
	 */
	private boolean isValidApk(File file)
	{
		try
		{
			// `GET_ACTIVITIES` also parses activity data, but only a non-null result is checked.
			if(service.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_ACTIVITIES) != null)
				return true;
		}
		catch(Exception e) { service.logError(e); }
		return false;
	}

	/**
	 * Builds the mirror list by putting the server URL's path on each host in
	 * `service.mirrorHosts`, with the host matching the server URL first.
	 */
	private String[] buildMirrorUrls(String serverUrl)
	{
		String mirrorUrlArr[];
		boolean isGold = false;
		if(serverUrl.indexOf("apkegg") == 7)
		{
			isGold = true;
			service.logDebug("下载地址类型为 （金蛋）： " + serverUrl);
		} else
		{
			service.logDebug("下载地址类型为 （正常资源）： " + serverUrl);
		}
		if(!isGold)
		{
			String mirrorUrls[] = service.mirrorHosts;
			mirrorUrlArr = new String[mirrorUrls.length];
			String dlUrl = serverUrl.substring(serverUrl.indexOf("/", 10), serverUrl.length());
			int sameIndex = 0;
			// 每个镜像地址拼上原地址的路径
			for(int index = 0; index < mirrorUrlArr.length; index++)
			{
				// Hosts are trimmed and concatenated directly, so each should hold the scheme and
				// host without a trailing slash.
				mirrorUrlArr[index] = mirrorUrls[index].trim() + dlUrl;
				if(mirrorUrlArr[index].equals(serverUrl))
					sameIndex = index;
			}

			// 与原地址相同的镜像放在首位
			if(sameIndex != 0)
			{
				String tmpUrl = mirrorUrlArr[sameIndex];
				mirrorUrlArr[sameIndex] = mirrorUrlArr[0];
				mirrorUrlArr[0] = tmpUrl;
			}
		} else
		{
			mirrorUrlArr = (new String[] {
				serverUrl
			});
		}
		return mirrorUrlArr;
	}

	/**
	 * Runs one queue slot: announces the start, then repeats `download` until the item completes,
	 * fails for good, or the queue stops.
	 */
	public final void run()
	{
		// Start is announced only for items whose download flag is nonzero.
		if(queue.getItem().getDownloadFlag() != 0 && service.listener != null)
			service.listener.onStart(queue);
		// A queue already stopped skips downloading and goes straight to the status 7 report
		// below.
		if(!queue.isStopped())
		{
			while(true)
			{
				service.logDebug(queue.getIndex() + " 号下载空间，下载开始下载，重复次数为：" + retryCount);
				int code = download(retryCount);
				DownloadItem item = queue.getItem();
				// Every `break` in this switch leads to the return after it; only `continue`
				// starts another attempt.
				switch(code)
				{
				// The copy already on disk was verified, so the saved progress is dropped and the
				// item completes.
				case 6:
					service.downloadDao.deleteProgress(item.getId());
					queue.setItem(null);
					queue.setRunning(false);
					service.logDebug(queue.getIndex() + " 号下载空间，下载元素：" + item.getId() + " 完成，验证成功");
					if(service.listener != null)
						service.listener.onComplete(item);
					break;
				// Every segment finished, so the file is verified before the item is reported
				// complete; a mismatch reports error code 2.
				case 1:
					service.logDebug(queue.getIndex() + " 号下载空间，下载元素：" + item.getId() + " 完成,正在进行md5验证...");
					if(verifyMd5(item, item.getFile()))
					{
						service.logDebug(queue.getIndex() + " 号下载空间，下载元素：" + item.getId() + " 完成，验证成功");
						service.downloadDao.deleteProgress(item.getId());
						queue.setItem(null);
						queue.setRunning(false);
						if(service.listener != null)
							service.listener.onComplete(item);
						break;
					} else
					{
						service.downloadDao.deleteProgress(item.getId());
						service.logDebug(queue.getIndex() + " 号下载空间，下载元素：" + item.getId() + " 完成，md5验证失败");
						queue.setItem(null);
						queue.setRunning(false);
						if(service.listener != null)
						{
							item.setErrorCode(2);
							service.listener.onError(item, item.getErrorCode());
						}
						break;
					}

				// The queue was stopped while downloading; status 7 is reported as at the end of
				// `run`.
				case 4:
					queue.setRunning(false);
					if(service.listener != null)
						service.listener.onQueueStatus(queue, 7);
					queue.setItem(null);
					break;

				case 2:
				case 3:
				default:
					// With a network, up to 4 attempts are made; `retryCount` reaching 3 also
					// switches `download` to a single thread.
					if(NetworkUtils.isNetworkAvailable(service))
					{
						retryCount++;
						String message = "下载错误类为：" + queue.getItem().getErrorCode() + " 重复下载次数为: " + retryCount + "  资源id： " + queue.getItem().getId();
						service.logDebug(message);
						// After the fourth failure the item is dropped, and a message is posted
						// through the service handler.
						if(retryCount >= 4)
						{
							queue.setItem(null);
							queue.setRunning(false);
							if(service.listener != null)
								service.listener.onError(item, item.getErrorCode());
							service.handler.post(new ErrorMessageTask(this, message));
							service.logDebug(message);
							break;
						}
						continue;
					}
					// Without a network, attempts are not counted; the task waits 3 seconds and
					// tries again, up to 100 times or until interrupted.
					failCount++;
					try
					{
						Thread.sleep(3000L);
					}
					catch(InterruptedException e) { Thread.currentThread().interrupt(); }
					if(failCount >= 100 || Thread.currentThread().isInterrupted())
					{
						queue.setItem(null);
						queue.setRunning(false);
						if(service.listener != null)
							service.listener.onError(item, item.getErrorCode());
						break;
					}
					continue;
				}
				// Reached after a final outcome; the code after this loop runs only for a queue
				// that was stopped at the start.
				queue.setRunning(false);
				return;
			}
		}

		if(service.listener != null)
			service.listener.onQueueStatus(queue, 7);
		queue.setRunning(false);
		queue.setItem(null);
	}

	/**
	 * Owner service supplying the executor, DAO, listener, handler, logging and mirror hosts.
	 */
	final DownService service;
	private DownloadQueue queue;
	/**
	 * Server checksums keyed by item id; a null value means the server gave none.
	 */
	private Map md5Map;
	private Map activeIds;
	private Map urlMap;
	/**
	 * Per-poll speeds keyed by poll number modulo 20, read by `averageSpeed`.
	 */
	private Map speedMap;
	// 定时检测时间
	private int checkInterval;
	/**
	 * Holds the fastest URL under "url" for restarts; cleared after a long stall.
	 */
	private Map params;
	/**
	 * Counts failed attempts made with a network available; never reset, so it carries across
	 * attempts for this task.
	 */
	private int retryCount;
	/**
	 * Counts 3-second waits made without a network; 100 ends the task.
	 */
	private int failCount;

	/**
	 * Starts with empty maps; `checkInterval` of 15 sets the poll on which the fastest source is
	 * chosen.
	 */
	public DownloadTask(DownService service, DownloadQueue queue)
	{
		this.service = service;
		md5Map = new HashMap();
		activeIds = new HashMap();
		urlMap = new HashMap();
		speedMap = new HashMap();
		// 设定 最快下载url算法 检测时间
		checkInterval = 15;
		params = new HashMap();
		this.queue = queue;
	}
}
