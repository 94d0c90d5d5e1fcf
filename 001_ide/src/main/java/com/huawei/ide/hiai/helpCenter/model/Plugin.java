/*
 * Persisted component holding a user id and an agreement flag in HuaweiIde.xml. It follows the
 * same pattern: getState returns the instance for serialization, and loadState copies stored
 * values into it. It can be looked up at application or project level.
 */
package com.huawei.ide.hiai.helpCenter.model;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;
import com.intellij.util.xmlb.XmlSerializerUtil;

import org.jetbrains.annotations.Nullable;

@State(
    name = "Plugin",
    storages = {
        @Storage(id = "Plugin", file = "HuaweiIde.xml")
    }
)
public class Plugin implements PersistentStateComponent<Plugin> {

    // userId is volatile, so a value set on one thread is visible to readers on other threads.
    private volatile String userId;
    // The boxed Boolean lets null mean no answer has been stored yet, as distinct from an explicit
    // false.
    private Boolean agree;

    private Plugin() {
    }

    public static Plugin getInstance() {
        return ServiceManager.getService(Plugin.class);
    }

    public static Plugin getInstance(Project project) {
        return ServiceManager.getService(project, Plugin.class);
    }

    @Override
    public void loadState(Plugin plugin) {
        // Copies the stored properties into this instance rather than swapping objects, so
        // existing references see the loaded values.
        XmlSerializerUtil.copyBean(plugin, this);
    }

    @Nullable
    @Override
    public Plugin getState() {
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Boolean getAgree() {
        return agree;
    }

    public void setAgree(Boolean agree) {
        this.agree = agree;
    }
}
