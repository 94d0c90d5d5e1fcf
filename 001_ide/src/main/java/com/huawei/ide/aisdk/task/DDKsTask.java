/*
 * Keeps one shared DDK version list in a DDKVersionEntity. The single instance, built when the
 * class initializes, runs loadDdkList from its constructor. That method refreshes a cached JSON
 * file in the temp directory, then copies its version, language, default_ddk and list entries into
 * the entity. A downloaded copy is used only after a SHA-256 check, and it replaces the cache when
 * the cache is missing or unversioned, when the remote version is higher, or when the languages
 * differ. setDefaultVersion changes the default DDK and writes the whole entity back to the same
 * file, so the next load sees the choice.
 */
package com.huawei.ide.aisdk.task;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.ide.aisdk.model.DDKSupportEntity;
import com.huawei.ide.aisdk.model.DDKVersionEntity;
import com.huawei.ide.common.IdeProperties;
import com.huawei.ide.util.CommonUtils;
import com.huawei.ide.util.FileHash;
import com.huawei.ide.util.Vmall;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.io.FileUtils;

public class DDKsTask {
    private String listPath;
    private static final Logger logger = Logger.getInstance(DDKsTask.class.getName());

    private static DDKsTask instance = new DDKsTask();
    /**
     * Filled in place by loadDdkList; callers of getDdkVersionEntity get this same object, so
     * later changes from setDefaultVersion are visible to them.
     */
    private DDKVersionEntity ddkVersionEntity = new DDKVersionEntity();
    private Vmall vmall;

    /**
     * Per-instance counter with the same wrap rule as the API task: a download happens when it
     * reaches 1, and it resets once it passes 10.
     */
    private AtomicInteger runCount = new AtomicInteger(0);

    public static DDKsTask getInstance() {
        return instance;
    }

    public DDKVersionEntity getDdkVersionEntity() {
        return ddkVersionEntity;
    }

    private DDKsTask() {
        listPath = System.getProperty("java.io.tmpdir") + File.separator + "huawei-aisdk" + File.separator + "DDKList.txt";
        loadDdkList();
    }

    private void loadDdkList() {
        try {
            // The inner try keeps refresh failures apart, so the cached file is still read below
            // whatever goes wrong in downloading or merging.
            try {
                File localDDKCache = FileUtils.getFile(listPath);
                if (runCount.get() > 10) {
                    runCount.set(0);
                }

                if (runCount.incrementAndGet() == 1) {
                    try {
                        String ddkUrl;
                        if (CommonUtils.isChineseSystem()) {
                            ddkUrl = IdeProperties.getProperty("hiai.ddk.cn.url");
                        } else {
                            ddkUrl = IdeProperties.getProperty("hiai.ddk.url");
                        }
                        vmall = CommonUtils.getVmall();

                        // Both downloads land in temp files, and on a hash mismatch the cache is
                        // left as it was.
                        File fileNew = File.createTempFile(UUID.randomUUID().toString() + "_ddk", ".txt");
                        vmall.downloadFile(ddkUrl, fileNew, null, null, null, vmall.getRequestConfig(false, false));
                        File fileSha256 = File.createTempFile(UUID.randomUUID().toString() + "_ddk.txt", ".sha256");
                        vmall.downloadFile(ddkUrl + ".sha256", fileSha256, null, null, null, vmall.getRequestConfig(false, false));
                        String webSha256 = FileHash.getSHA256FromExpectFile(fileSha256.getCanonicalPath());
                        String netSha256 = FileHash.getSHA256ForTargetFile(fileNew.getCanonicalPath());
                        if (webSha256 != null && netSha256 != null && webSha256.toLowerCase().equals(netSha256)) {
                            if (!localDDKCache.exists()) {
                                FileUtils.copyFile(fileNew, localDDKCache);
                            } else {
                                final String remoteDdkStr = FileUtils.readFileToString(fileNew, Charset.forName("utf-8"));
                                JSONObject remoteDdks = JSONObject.parseObject(remoteDdkStr);
                                final String localDdkStr = FileUtils.readFileToString(localDDKCache, Charset.forName("utf-8"));
                                JSONObject localDdks = JSONObject.parseObject(localDdkStr);
                                // A cache that does not parse to an object, or that has no version
                                // field, is simply overwritten with the download.
                                if (localDdks == null || localDdks.getString("version") == null) {
                                    FileUtils.copyFile(fileNew, localDDKCache);
                                } else {
                                    if (remoteDdks != null &&
                                            (remoteDdks.getString("version") != null)) {
                                        // compareVersionNumbers compares dot-separated parts
                                        // numerically, so remote 1.10.0 beats local 1.2.0 and is
                                        // copied over the cache.
                                        if (StringUtil.compareVersionNumbers(remoteDdks.getString("version"), localDdks.getString("version")) > 0) {
                                            FileUtils.copyFile(fileNew, localDDKCache);
                                        }
                                        // When the languages differ, or the cache has no language,
                                        // the remote JSON is written with the cached default_ddk
                                        // carried over. This keeps the chosen default while taking
                                        // the new list, and the write replaces any copy made just
                                        // above.
                                        if ((remoteDdks.getString("language") != null && localDdks.getString("language") != null && !remoteDdks.getString("language").equals(localDdks.getString("language")))
                                                || localDdks.getString("language") == null) {
                                            remoteDdks.put("default_ddk", localDdks.getString("default_ddk"));
                                            FileUtils.writeStringToFile(localDDKCache, JSONObject.toJSONString(remoteDdks), "utf-8");
                                        }
                                    }
                                }
                            }
                        }

                    } catch (Exception ex) {
                        logger.error(ex);
                    }
                }

            } catch (Exception ex) {
                logger.error(ex);
            }

            // The file is fetched again because the refresh above may have created or replaced it.
            File localCache = FileUtils.getFile(listPath);
            if (!localCache.exists()) {
                return;
            }
            final String ddkStr = FileUtils.readFileToString(localCache, Charset.forName("utf-8"));
            JSONObject json = JSONObject.parseObject(ddkStr);
            // A null parse result leaves the entity as it was.
            if (json == null) {
                return;
            }
            // These fields are set before the list is parsed, so a missing list or support_phone
            // array, caught below, leaves them updated while the list keeps its earlier value.
            this.ddkVersionEntity.setVersion(json.getString("version"));
            this.ddkVersionEntity.setDefault_ddk(json.getString("default_ddk"));
            this.ddkVersionEntity.setLanguage(json.getString("language"));
            JSONArray list = json.getJSONArray("list");
            List<DDKSupportEntity> ddkList = new ArrayList<>();
            // Each entry becomes a DDKSupportEntity holding its ddk_name and its support_phone
            // array as a list of strings.
            for (int i = 0; i < list.size(); ++i) {
                DDKSupportEntity ent = new DDKSupportEntity();
                ent.setDdk_name(list.getJSONObject(i).getString("ddk_name"));
                ent.setSupport_phone(list.getJSONObject(i).getJSONArray("support_phone").toJavaList(String.class));
                ddkList.add(ent);
            }
            ddkVersionEntity.setList(ddkList);
        } catch (Exception e) {
            logger.info(e.getMessage());
        }
    }

    /**
     * The fastjson form of the entity replaces the cache file. A write failure is only logged,
     * which leaves the in-memory default changed but the file unchanged.
     */
    public void setDefaultVersion(String version) {
        ddkVersionEntity.setDefault_ddk(version);
        try {
            File localCache = FileUtils.getFile(listPath);
            FileUtils.writeStringToFile(localCache, JSONObject.toJSONString(ddkVersionEntity), "utf-8");
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }
}
