/*
 * Persisted component holding a user name and a token, which IntelliJ's state mechanism stores in
 * LoginAccount.xml. getState hands the instance itself to the serializer, which writes its bean
 * properties. loadState copies the properties of a deserialized instance back into the live one,
 * so callers of either getInstance keep seeing the same object.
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
        name = "LoginAccount"
        , storages = {
        @Storage(
                id = "LoginAccount"
                , file = "LoginAccount.xml"
        )}
)
public class LoginAccount implements PersistentStateComponent<LoginAccount> {

    private String userName;
    private String token;

    // Private constructor: instances are obtained through ServiceManager rather than created by
    // callers.
    private LoginAccount() {
    }

    // This lookup returns the application-level service, while the overload below asks the given
    // project; which one yields an instance depends on how the component is registered.
    public static LoginAccount getInstance() {
        return ServiceManager.getService(LoginAccount.class);
    }

    public static LoginAccount getInstance(Project project) {
        return ServiceManager.getService(project, LoginAccount.class);
    }

    @Override
    public void loadState(LoginAccount loginAccount) {
        // copyBean copies the properties field by field into this object instead of replacing it,
        // so references already held to the service stay valid.
        XmlSerializerUtil.copyBean(loginAccount, this);
    }

    @Nullable
    @Override
    public LoginAccount getState() {
        return this;
    }

    // property name is used by the XML serializer for the stored user name
    public String getHdxHDXwv() {
        return userName;
    }

    public void setHdxHDXwv(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    // The token is saved with the user name through the same getState path.
    public void setToken(String token) {
        this.token = token;
    }
}
