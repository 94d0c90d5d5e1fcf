/*
 * Fetches the AI SDK API list for a listener. On some runs it downloads the list and its .sha256
 * file, checks the hash, and updates a cached copy in the temp directory. Every run then parses
 * the cached copy and passes its "list" array to the listener. The static run counter is shared by
 * all instances, so refresh timing depends on the total number of runs. Results reach the listener
 * through requestSuccessed with the list or requestFaild with a message.
 */
package com.huawei.ide.aisdk.task;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.ide.common.IdeProperties;
import com.huawei.ide.remotetest.task.HttpRequestListener;
import com.huawei.ide.util.CommonUtils;
import com.huawei.ide.util.FileHash;
import com.huawei.ide.util.Vmall;
import com.intellij.openapi.diagnostic.Logger;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.io.FileUtils;

public class APIsTask implements Runnable {

    private HttpRequestListener listener;
    private static final Logger logger = Logger.getInstance(APIsTask.class.getName());
    /**
     * Fixed cache location under java.io.tmpdir that persists between runs and is the only source
     * the list is parsed from.
     */
    private String cachePath;
    private SecureRandom random;
    private Vmall vmall;

    /**
     * Counts runs since the last refresh across all instances: runs 1, 12, 23 and so on download,
     * because the 12th run sees 11, resets to 0 and increments back to 1.
     */
    private static AtomicInteger runCount = new AtomicInteger(0);

    public APIsTask(HttpRequestListener listener) {
        this.cachePath = System.getProperty("java.io.tmpdir") + File.separator + "huawei-aisdk" + File.separator + "APIList_ch.txt";
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            // The remote list is refreshed only once every eleven runs
            if (runCount.get() > 10) {
                runCount.set(0);
            }

            random = new SecureRandom();
            File localCache = FileUtils.getFile(cachePath);
            // Only the run that brings the counter to 1 downloads; every other run reads the cache
            // as earlier runs left it.
            if (runCount.incrementAndGet() == 1) {
                try {
                    String apiUrl;
                    // The locale picks which configured URL property is used, and the hash file is
                    // expected at that URL with .sha256 appended.
                    if (CommonUtils.isChineseSystem()) {
                        apiUrl = IdeProperties.getProperty("hiai.api.cn.url");
                    } else {
                        apiUrl = IdeProperties.getProperty("hiai.api.url");
                    }
                    vmall = CommonUtils.getVmall();

                    // The download goes to a fresh temp file, so the cache is touched only after
                    // the hash check below passes.
                    File fileNew = File.createTempFile(UUID.randomUUID().toString() + "_api", ".txt");
                    vmall.downloadFile(apiUrl, fileNew, null, null, null, vmall.getRequestConfig(false, false));

                    File fileSha256 = File.createTempFile(UUID.randomUUID().toString() + "_api.txt", ".sha256");
                    vmall.downloadFile(apiUrl + ".sha256", fileSha256, null, null, null, vmall.getRequestConfig(false, false));
                    String webSha256 = FileHash.getSHA256FromExpectFile(fileSha256.getCanonicalPath());
                    String netSha256 = FileHash.getSHA256ForTargetFile(fileNew.getCanonicalPath());
                    FileUtils.deleteQuietly(fileSha256);
                    // The expected hash is lower-cased before comparison, and a missing hash on
                    // either side counts as a mismatch.
                    if (webSha256 == null || netSha256 == null || !webSha256.toLowerCase().equals(netSha256)) {
                        FileUtils.deleteQuietly(fileNew);
                        throw new IOException("SHA-256 check of the API list failed"); // falls back to the cache
                    }

                    // An empty download is not copied, and an existing cache is rewritten only
                    // when its content differs.
                    if (fileNew.exists() && fileNew.length() != 0) {
                        if (!localCache.exists()) {
                            FileUtils.copyFile(fileNew, localCache);
                        } else {
                            if (!FileUtils.contentEquals(localCache, fileNew)) {
                                FileUtils.copyFile(fileNew, localCache);
                            }
                        }
                    }
                    FileUtils.deleteQuietly(fileNew);
                } catch (Exception ex) {
                    logger.error(ex);
                }
            }

            // A missing or empty cache, for example on a first run with no network, fails the
            // request here.
            if (!localCache.exists() || localCache.length() == 0) {
                listener.requestFaild("无法获取api相关内容");
                return;
            }

            final String apiStr = FileUtils.readFileToString(localCache, Charset.forName("utf-8"));
            JSONObject json = JSONObject.parseObject(apiStr);
            // An absent count is accepted; only an explicit count of zero or less is treated as an
            // empty list.
            if (json.getInteger("count") != null && json.getInteger("count") <= 0) {
                listener.requestFaild("empty list!");
                return;
            }

            JSONArray list = json.getJSONArray("list");

            // Entries without userNumber get a random string from 0 to 999, and those without
            // recommendedIndex get one from 0 to 99. These values go only into the list handed to
            // the listener, not into the cache.
            for (int i = 0; i < list.size(); ++i) {
                JSONObject item = list.getJSONObject(i);
                if (item.getString("userNumber") == null) {
                    item.put("userNumber", String.valueOf(random.nextInt(1000)));
                }
                if (item.getString("recommendedIndex") == null) {
                    item.put("recommendedIndex", String.valueOf(random.nextInt(100)));
                }
            }
            listener.requestSuccessed(list);
        } catch (Exception e) {
            logger.info(e.getMessage());
            listener.requestFaild(e.getMessage());
        }
    }
}
