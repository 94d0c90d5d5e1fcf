/*
 * Builds the path of the project's first listed module as the base path, a slash, the module name
 * and a trailing slash.
 */
package com.huawei.ide.util;

import com.intellij.openapi.project.Project;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 此处获取module路径目前不适应多module场景
 */
public class ModuleMgr {
    private static final Logger logger = LoggerFactory.getLogger(ModuleMgr.class);
    public static String getCurrentModuleBase(Project project) {
        String moduleBase = "";
        try {
            moduleBase = project.getBasePath()+"/"+CommonUtils.getModuleNames(project).get(0)+"/";
        }catch (IOException e){
            // Only IOException is caught here. It is logged and the empty string is returned, so
            // callers should test for empty before appending file names.
            logger.error(e.getMessage());
        }
       return moduleBase;
    }
}
