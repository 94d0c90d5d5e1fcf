/*
 * Reads version information for this plugin from the installed copy and from a remote plugin
 * repository list. The repository URL comes from a property chosen by system language.
 * getLatestPluginDescriptor() loads that list, keeps the entries with this plugin's id and returns
 * the highest version. getLatestVersion and getCurrentVersion fall back to 0.0.0, and
 * hasNewVersion compares the two.
 */
package com.huawei.ide.util.version;

import com.huawei.ide.common.IdeProperties;
import com.huawei.ide.util.CommonUtils;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.ide.plugins.RepositoryHelper;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.util.text.StringUtil;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class VersionUtil {
    private static final Logger LOG = Logger.getInstance(VersionUtil.class.getName());

    public static String getLatestVersion() {
        IdeaPluginDescriptor latestPluginDescriptor = getLatestPluginDescriptor();
        return latestPluginDescriptor != null ? latestPluginDescriptor.getVersion() : "0.0.0";
    }

    public static String getCurrentVersion() {
        IdeaPluginDescriptor install = PluginManager.getPlugin(PluginId.getId("com.huawei.ide"));
        return install != null ? install.getVersion() : "0.0.0";
    }

    /**
     * Makes a network request through getLatestVersion; if the list cannot be loaded, the 0.0.0
     * fallback is never newer than the installed version, so the result is false.
     */
    public static boolean hasNewVersion() {
        return StringUtil.compareVersionNumbers(getLatestVersion(), getCurrentVersion()) == 1;
    }

    public static IdeaPluginDescriptor getLatestPluginDescriptor() {
        try {
            String url =
                    CommonUtils.isChineseSystem()?IdeProperties.getProperty("hiai.version.xml.cn"):IdeProperties.getProperty("hiai.version.xml");
            List<IdeaPluginDescriptor> ideaPluginDescriptors;
            // A malformed URL raises MalformedURLException, which is an IOException, so it is
            // caught below and yields null.
            if ((ideaPluginDescriptors = RepositoryHelper.loadPlugins((new URL(url)).toString(),
                    null)).size() <= 0) {
                return null;
            }
            List<IdeaPluginDescriptor> list=new ArrayList<>();
            for(IdeaPluginDescriptor ideaPluginDescriptor:ideaPluginDescriptors){
                PluginId pluginId=ideaPluginDescriptor.getPluginId();
                if(null!=pluginId&& "com.huawei.ide".equals(pluginId.getIdString())){
                    list.add(ideaPluginDescriptor);
                }
            }
            // Comparing p2 to p1 sorts newest first, so index 0 holds the highest version; numeric
            // parts compare as numbers, so 1.10.0 comes before 1.9.0.
            list.sort((p1,p2)->StringUtil.compareVersionNumbers(p2.getVersion(), p1.getVersion()));
            // The list can still be empty when the repository holds only other plugins.
            if (list.size() <= 0) {
                return null;
            }
            return list.get(0);
        } catch (IOException e) {
            // Load failures are logged at info level and treated like an empty list.
            LOG.info(e);
            return null;
        }
    }
}
