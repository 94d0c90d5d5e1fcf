/*
 * Callback interface that receives a single File from its caller.
 */
package com.huawei.ide.aisdk.base;

import java.io.File;

public interface AcceptDropFile {
    void accept(File file);
}
